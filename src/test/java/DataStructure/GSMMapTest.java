/*
 * Checks GSMMap against the sample log: gnuplot label output, the averaging of a foreign ARFCN in
 * extrapolate, and the colour of strong levels.
 */
package DataStructure;

import static org.junit.Assert.*;

import Parse.NMEAParse;
import Parse.sqlreader;

import helper.ListBTS;

import java.awt.Color;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

public class GSMMapTest {

	/**
	 * Each test builds its own map, so changes to Xcoords or map.map do not leak between tests.
	 */
	private static GSMMap sampleMap() throws Exception {
		GSMMap map = new GSMMap(new sqlreader(new NMEAParse("campusall.log"), 262026003662195L, 3000), 0.00004);
		map.average();
		return map;
	}

	@Test
	public void gnuPlotDLAllLabelsEachCellOnceOnAGridTallerThanWide() throws Exception {
		GSMMap map = sampleMap();
		// Only Xcoords is cut to four columns; map.map keeps its size, and the loop below fills
		// just those four.
		map.Xcoords = Arrays.copyOf(map.Xcoords, 4);
		for (int x = 0; x < 4; x++)
			for (int y = 0; y < map.Ycoords.length; y++) map.map[x][y].add(new SingleBTS(877, -60, -70, false, null, "a"));
		map.gnuPlotDLAll(new int[] {877}, 877);
		List<String> lines = Files.readAllLines(Paths.get("delta262026003662195.dat"));
		HashSet<String> labels = new HashSet<String>();
		// The first two lines are skipped; the second space-separated field of each data line must
		// be unique.
		for (String line : lines.subList(2, lines.size())) assertTrue(line, labels.add(line.split(" ")[1]));
		// One label per cell: four columns times every row.
		assertEquals(4 * map.Ycoords.length, labels.size());
	}

	@Test
	public void foreignDLIsTheMeanOverTheDirectionsThatCarryIt() throws Exception {
		GSMMap map = sampleMap();
		// Emptying every cell leaves the four 870 entries as the only data.
		for (ArrayList<SingleBTS>[] column : map.map) for (ArrayList<SingleBTS> cell : column) cell.clear();
		// 870, which the arfcn table lacks, in the two cells up and the two up-left of cell (10, 5)
		for (int i = 1; i <= 2; i++) {
			map.map[10 + i][5].add(new SingleBTS(870, 0, -80, false, null, "a"));
			map.map[10 + i][5 - i].add(new SingleBTS(870, 0, -60, false, null, "a"));
		}
		map.extrapolate(2);
		// The two directions carry -80 and -60, whose mean is -70.
		assertEquals(-70, ListBTS.getARFCN(map.map[10][5], 870).getStrictDLdBAverage(), 1e-9);
	}

	@Test
	public void levelsAboveMinus47dBmAreFullGreen() throws Exception {
		assertEquals(new Color(0, 255, 0, 185), sampleMap().getColordB(-40));
	}
}
