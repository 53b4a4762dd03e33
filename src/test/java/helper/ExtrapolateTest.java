/*
 * Checks that the log-distance fit extrapolates a tower's DL and UL levels from measurements at
 * known distances, keeps the tower's ARFCN, and returns null when no measurement is usable.
 */
package helper;

import static org.junit.Assert.*;

import DataStructure.SingleBTS;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class ExtrapolateTest {

	/**
	 * The entry's ARFCN is 877 with the given levels, and its distance is in km.
	 */
	private static SingleBTS at(double km, double ul, double dl) {
		SingleBTS bts = new SingleBTS(877, ul, dl, false, null, "a");
		bts.distance = km;
		return bts;
	}

	@Test
	public void logarithmicFitThroughTheLevelAtOneMetre() {
		SingleBTS tower = new SingleBTS(877, "a");
		// 62 dB a decade: -80 dBm DL at 100 m, -75 dBm UL; the entry at distance 0 and the UL of 0 are not usable
		ArrayList<SingleBTS> around = new ArrayList<SingleBTS>(Arrays.asList(
				at(0.01, 49 - 62, 44 - 62), at(1, 0, 44 - 186), at(0, -20, -20)));
		// From 0.01 km to 1 km, two decades, the DL drops from -18 to -142 dBm, so at 0.1 km it is
		// -18 - 62 = -80.
		assertEquals(-80, Extrapolate.extrapolateLogDL(around, 0.1, tower, 44).getDldB(), 1e-9);
		SingleBTS ul = Extrapolate.extrapolateLogUL(around, 0.1, tower, 49);
		assertEquals(-75, ul.getUldB(), 1e-9);
		assertEquals(877, ul.ARFCN);
	}

	@Test
	public void nothingToFit() {
		SingleBTS tower = new SingleBTS(877, "a");
		// A null list, an empty list and a list whose only UL is 0 all yield null.
		assertNull(Extrapolate.extrapolateLogDL(null, 0.1, tower, 44));
		assertNull(Extrapolate.extrapolateLogDL(new ArrayList<SingleBTS>(), 0.1, tower, 44));
		assertNull(Extrapolate.extrapolateLogUL(new ArrayList<SingleBTS>(Arrays.asList(at(0.1, 0, -80))), 0.1, tower, 49));
	}
}
