/*
 * Tests the Voronoi partition of measured sites and the natural-neighbour interpolation on maps
 * read from the sample database, with their cells replaced so each test places its own
 * measurements. grid overwrites the coordinate arrays and the cell array of any GSMMap subtype and
 * gives every cell an empty list. bts builds one entry with a single DL quality value. The first
 * test checks areas, neighbours and nearest sites on a one-row strip; the second checks the
 * inverse-distance values that interpolation writes into empty cells.
 */
package voronoi;

import static org.junit.Assert.*;

import DataStructure.GSMMap;
import DataStructure.Interpolator;
import DataStructure.SingleBTS;

import Parse.NMEAParse;
import Parse.sqlreader;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

/**
 * The maps come from the sample database; their grid is replaced by a small one.
 */
public class voronoi_2Test {

	private static sqlreader reader() throws Exception {
		return new sqlreader(new NMEAParse("campusall.log"), 262026003662195L, 3000);
	}

	/**
	 * new ArrayList[w][h] is a raw generic array, hence the suppression.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends GSMMap> T grid(T map, int w, int h){
		map.Xcoords = new double[w];
		map.Ycoords = new double[h];
		map.map = new ArrayList[w][h];
		for (int x = 0; x < w; x++) for (int y = 0; y < h; y++) map.map[x][y] = new ArrayList<SingleBTS>();
		return map;
	}

	/**
	 * The arguments come as dl then ul, while the constructor takes ul before dl.
	 */
	private static SingleBTS bts(int arfcn, double dl, double ul, double dlQsub){
		SingleBTS bts = new SingleBTS(arfcn, ul, dl, false, null, "a");
		bts.dlQsub.add(dlQsub);
		return bts;
	}

	@Test
	public void cellsNeighboursAndAreasOfSitesClippedToTheBox() throws Exception {
		GSMMap map = grid(new GSMMap(reader(), 0.00004), 4, 1);
		map.map[0][0].add(bts(1, -60, 0, 0));
		map.map[2][0].add(bts(2, -60, 0, 0));
		map.map[3][0].add(bts(1, -60, 0, 0));
		voronoi_2 vor = new voronoi_2();
		// sites (0,0), (2,0) placed, (6,0); every shared edge ends on the box
		vor.sortNode(map, 1, 2, 1, 0);
		// The sites lie on y = 0 at x 0, 2 and 6, so the bisectors are x = 1 and x = 4, and the
		// box is 2 high.
		vor.generateVoronoi(0, 6, -1, 1);
		// Widths 1, 3 and 2 times height 2 give the areas 2, 6 and 4.
		assertEquals(2, vor.area(vor.getPoly(0, 0)), 1e-9);
		assertEquals(6, vor.area(vor.getPoly(2, 0)), 1e-9);
		assertEquals(4, vor.area(vor.getPoly(6, 0)), 1e-9);
		// (4, 0) is no site, so it has no polygon.
		assertNull(vor.getPoly(4, 0));
		assertEquals(new HashSet<Point2D>(Arrays.asList(new Point(0, 0), new Point(6, 0))), new HashSet<Point2D>(vor.getDirectNeighbors(2, 0)));
		assertEquals(Arrays.asList(new Point(2, 0)), vor.getDirectNeighbors(0, 0));
		// (5, 1) is √2 from (6, 0) and √10 from (2, 0).
		assertEquals(new Point(6, 0), vor.getNearestPoint(5, 1));
	}

	@Test
	public void interpolateVRWeighsTheNaturalNeighboursByInverseDistance() throws Exception {
		Interpolator map = grid(new Interpolator(reader(), 0.00004), 3, 2);
		int arfcn = map.content()[0].ARFCN;
		map.map[0][0].add(bts(arfcn, -60, -80, 2));
		map.map[2][1].add(bts(arfcn, -90, 0, 5));
		map.interpolateVR();
		// (0,1) is 1 from (0,0) and 2 from (2,1); only (0,0) has an UL
		SingleBTS cell = map.map[0][1].get(0);
		assertTrue(cell.newlyInterpolated());
		// With weights 1 and 1/2, (-60 - 90/2) / 1.5 = -70.
		assertEquals(-70, cell.getStrictDLdBAverage(), 1e-9);
		assertEquals(-80, cell.getUldB(), 1e-9);
		// The DL quality is weighted the same way: (2 + 5/2) / 1.5 = 3.
		assertEquals(3, cell.getDLQsub(), 1e-9);
		assertTrue(cell.ulQsub.isEmpty());
		// 1 and sqrt 2 away; the estimate of (0,1), made before, must not feed in
		assertEquals((-60 - 90 / Math.sqrt(2)) / (1 + 1 / Math.sqrt(2)), map.map[1][0].get(0).getStrictDLdBAverage(), 1e-9);
		// The measured cell keeps its single entry, which is not marked interpolated.
		assertEquals(1, map.map[0][0].size());
		assertFalse(map.map[0][0].get(0).isInterpolated());
	}
}
