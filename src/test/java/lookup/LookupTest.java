package lookup;

import static org.junit.Assert.*;

import DataStructure.GSMMap;
import DataStructure.SingleBTS;

import Parse.NMEAParse;
import Parse.sqlreader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;

import org.junit.Test;

public class LookupTest {

	/** The sample's averaged map with its cells emptied. */
	private static GSMMap emptyMap() throws Exception {
		GSMMap map = new GSMMap(new sqlreader(new NMEAParse("campusall.log"), 262026003662195L, 3000), 0.00004);
		map.average();
		for (ArrayList<SingleBTS>[] column : map.map) for (ArrayList<SingleBTS> cell : column) cell.clear();
		return map;
	}

	private static LinkedList<SingleBTS> report(SingleBTS... entries) {
		return new LinkedList<SingleBTS>(Arrays.asList(entries));
	}

	private static SingleBTS mr(int arfcn, double ul, double dl) {
		return new SingleBTS(arfcn, ul, dl, false, null, "a");
	}

	@Test
	public void btsLutFindsLevelsWithinTheTolerance() throws Exception {
		GSMMap map = emptyMap();
		map.map[2][3].add(mr(999, -70, -80));
		BTSLut lut = new BTSLut(999, map, 5, 3);
		assertEquals(Arrays.asList(map.getCoord(2, 3)), lut.get(report(mr(999, 0, -85))));
		assertTrue(lut.get(report(mr(999, 0, -85.5))).isEmpty());
		assertEquals(1, lut.get(report(mr(999, -73, -100))).size());
		assertTrue(lut.get(report(mr(999, -74, -100))).isEmpty());
		assertTrue(lut.get(report(mr(877, -70, -80))).isEmpty());
		assertEquals(2, lut.get(report(mr(999, -70, -80))).size());
	}

	@Test
	public void findWithScoreCountsHowOftenEachCoordinateWasFound() throws Exception {
		GSMMap map = emptyMap();
		map.map[1][1].add(mr(877, 0, -80));
		map.map[4][2].add(mr(877, 0, -80));
		map.map[4][2].add(mr(880, 0, -70));
		LinkedList<ScoreElement> scores = new GSMLut(map).findWithScore(report(mr(877, 0, -80), mr(880, 0, -70)));
		assertEquals(2, scores.size());
		for (ScoreElement score : scores)
			assertEquals(score.gps.equals(map.getCoord(4, 2)) ? 2 : 1, score.occurrence, 0);
		assertTrue(new GSMLut(map).findWithScore(report(mr(999, 0, -80))).isEmpty());
	}

	@Test
	public void ratioBoostRaisesTheScoreByTheRatioOfTheDifferences() throws Exception {
		GSMMap map = emptyMap();
		// 880 is 10 dB above 877 in one place and 10 dB below it in the other
		map.map[4][2].add(mr(877, 0, -80));
		map.map[4][2].add(mr(880, 0, -70));
		map.map[1][3].add(mr(877, 0, -70));
		map.map[1][3].add(mr(880, 0, -80));
		// the first pair is above -46 dBm and passed over; the others differ by 5 and by -5 dB
		LinkedList<SingleBTS> MR = report(mr(880, 0, -40), mr(877, 0, -40), mr(880, 0, -75), mr(877, 0, -80),
				mr(880, 0, -80), mr(877, 0, -75));
		ResultScore score = new ResultScore(map);
		score.find(MR, 15);
		ArrayList<ScoreElement> hits = score.find(MR, 15);
		assertEquals(2, hits.size());
		// each place: 10 matches (each entry's UL of 0 matches the map's) plus 5/10 of 100 for the
		// pair of the same sign and nothing for the other
		for (ScoreElement hit : hits) assertEquals(60, hit.occurrence, 1e-9);
		assertEquals(6, MR.size());
		assertTrue(score.find(report(mr(999, 0, -80)), 15).isEmpty());
	}
}
