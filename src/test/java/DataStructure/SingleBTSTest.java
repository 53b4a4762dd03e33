/*
 * Checks how SingleBTS merges measures, averages in dBm and mW, drops outliers and keeps its
 * interpolation history.
 */
package DataStructure;

import static org.junit.Assert.*;

import helper.ListBTS;

import java.util.ArrayList;

import org.junit.Test;

public class SingleBTSTest {

	@Test
	public void averagesTakeOnlyMeasuresOfTheSameArfcn() {
		SingleBTS bts = new SingleBTS(877, "a");
		SingleBTS full = new SingleBTS(877, -60, -70, false, null, "a");
		full.fullBTS = true;
		bts.addBTSMeasure(full);
		// Its UL of 0 is not stored, so the UL list keeps only -60.
		bts.addBTSMeasure(new SingleBTS(877, 0, -80, false, null, "a"));
		// ARFCN 880 differs, so this measure is ignored.
		bts.addBTSMeasure(new SingleBTS(880, -10, -10, false, null, "b"));
		assertTrue(bts.fullBTS);
		assertEquals(-75, bts.getStrictDLdBAverage(), 1e-9);
		// -70 dBm is 1e-7 mW and -80 dBm 1e-8 mW; their mean in dBm is about -72.6.
		assertEquals(10 * Math.log10((1e-7 + 1e-8) / 2), bts.getDldB(), 1e-9);
		// Both values are 5 from the mean of -75, so the variance is 25.
		assertEquals(25, bts.getTrueVarianceDLdB(), 1e-9);
		// a UL of 0 is no measurement
		assertEquals(-60, bts.getUldB(), 1e-9);
		assertEquals(1e-6, bts.getULmW(), 1e-15);
		assertEquals(0, new SingleBTS(877, 0, -80, false, null, "a").getUldB(), 0);
		assertTrue(ListBTS.generateAveragedList(new ArrayList<SingleBTS>()).isEmpty());
	}

	@Test
	public void removeOutlierDropsOnlyValuesBeyondTwoStandardDeviations() {
		SingleBTS bts = new SingleBTS(877, "a");
		for (int i = 0; i < 9; i++) bts.addDl(-70);
		bts.addDl(-100);
		// Mean -73, standard deviation 9: -100 is 27 away and dropped, each -70 is 3 away and
		// kept.
		bts.removeOutlier();
		assertEquals(-70, bts.getStrictDLdBAverage(), 1e-9);
		bts = new SingleBTS(877, -60, -70, false, null, "a");
		bts.addDl(-80);
		// With two values each lies exactly one deviation from the mean, so nothing is dropped;
		// the single UL has deviation 0 and is kept.
		bts.removeOutlier();
		assertEquals(-75, bts.getStrictDLdBAverage(), 1e-9);
		assertEquals(-60, bts.getUldB(), 1e-9);
	}

	@Test
	public void interpolationHistory() {
		SingleBTS bts = new SingleBTS(877, "a");
		assertFalse(bts.isInterpolated());
		bts.interpolated.add(true);
		assertTrue(bts.newlyInterpolated());
		bts.interpolated.add(false);
		assertTrue(bts.isInterpolated());
		assertFalse(bts.newlyInterpolated());
	}
}
