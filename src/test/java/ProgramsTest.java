/*
 * Runs each command-line program against the sample data in the working directory and checks the
 * files and console text it leaves behind. output swaps System.out for an in-memory stream around
 * one run and restores it in a finally block, so a program that throws cannot leave later tests
 * printing into a dead buffer. read loads a written file whole, and count tallies how often a
 * pattern occurs in it. Tests that assert a file is absent delete it first, so a leftover from an
 * earlier run cannot hide a program that writes it. Two tests drive GUI code directly, one
 * painting a map overlay into an image and one clicking into a window.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.awt.Color;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.jdesktop.swingx.JXMapViewer;
import org.jdesktop.swingx.mapviewer.GeoPosition;
import org.jdesktop.swingx.mapviewer.TileFactoryInfo;
import org.jdesktop.swingx.mapviewer.empty.EmptyTileFactory;
import org.junit.Test;

import DataStructure.GSMMap;
import DataStructure.Interpolator;
import DataStructure.SingleBTS;
import Parse.NMEAParse;
import Parse.sqlreader;

/**
 * Each program started as the README says: in sample/, against the sample database.
 */
public class ProgramsTest {

	/**
	 * Unlike Runnable, this lets the lambdas passed to output throw checked exceptions.
	 */
	interface Program { void run() throws Exception; }

	/** Runs the program and returns what it printed. */
	static String output(Program program) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Autoflush pushes each println into the buffer as it happens.
		System.setOut(new PrintStream(printed, true));
		try {
			program.run();
		} finally {
			// Restored even when the program throws, so a failing program does not leave later
			// tests writing into the buffer.
			System.setOut(out);
		}
		return printed.toString();
	}

	static String read(String file) throws Exception {
		return new String(Files.readAllBytes(Paths.get(file)));
	}

	static int count(String text, String part) {
		// The limit of -1 keeps trailing empty pieces, so the piece count minus one is the number
		// of matches; for example "a\r\nb\r\n" splits into "a", "b" and "", giving 2. The pattern
		// is a regex, and the ones used here contain no special characters.
		return text.split(part, -1).length - 1;
	}

	@Test
	public void gsmMappingWritesThePlotsOfEachImsiWithData() throws Exception {
		// Deleted first so that the check at the end proves the program did not write this file.
		new File("262123456789177.dat").delete();
		GSMMapping.main(null);
		String signal = read("262026003662195.dat");
		assertTrue(signal.startsWith("#Uplink, Mobile Phone: 262026003662195"));
		// More than ten CRLF line ends means data rows follow the header.
		assertTrue(count(signal, "\r\n") > 10);
		assertTrue(count(read("delta262230000000010.dat"), "\r\n") > 10);
		assertFalse(new File("262123456789177.dat").exists());
	}

	@Test
	public void varianceWritesEachImsiOrSaysItIsNotAvailable() throws Exception {
		new File("varianz/GSM-262026550055616-varianz.kml").delete();
		String printed = output(() -> Variance.main(null));
		// The message has no space between the number and "not", so it is matched exactly as
		// printed.
		assertTrue(printed.contains("IMSI 262026550055616not available"));
		assertFalse(printed.contains("IMSI 262026003662195not available"));
		assertFalse(new File("varianz/GSM-262026550055616-varianz.kml").exists());
		assertTrue(read("varianz/GSM-262012430041708-varianz.kml").contains("<Placemark>"));
		assertTrue(read("delta262012430041708.dat").startsWith("#DL all BTS"));
	}

	@Test
	public void interpolateFillsCells() throws Exception {
		Interpolate.main(null);
		int measured = count(read("average-all.kml"), "<Placemark>");
		assertTrue(measured > 0);
		assertTrue(count(read("tiles-average-all.kml"), "<Placemark>") > measured);
	}

	@Test
	public void createLutFindsTheGreenhouse() throws Exception {
		assertTrue(output(() -> CreateLUT.main(null)).contains("Koordinate: 48.01"));
	}

	@Test
	public void mapSearchPrintsSortedScores() throws Exception {
		String printed = output(() -> MapSearch.main(null));
		double last = Double.NEGATIVE_INFINITY;
		int hits = 0;
		for (String line : printed.split("\n")) {
			if (!line.contains(" score: ")) continue;
			// 8 is the length of " score: ", so the rest of the line is the number.
			double score = Double.parseDouble(line.substring(line.indexOf(" score: ") + 8).trim());
			// Scores must never decrease from one printed line to the next.
			assertTrue(score >= last);
			last = score;
			hits++;
		}
		assertTrue(hits > 0);
		assertTrue(printed.contains("Time for search in ms: "));
	}

	@Test
	public void gsmMapPaintsItsCellsOnAMapViewerInEachMode() throws Exception {
		GSMMap map = new GSMMap(new sqlreader(new NMEAParse("campusall.log"), 262026003662195L, 3000), 0.00004);
		map.average();
		JXMapViewer viewer = new JXMapViewer();
		// about 7 pixels a cell at zoom 1
		viewer.setTileFactory(new EmptyTileFactory(new TileFactoryInfo(1, 15, 19, 256, true, true, "", "x", "y", "z")));
		viewer.setZoom(1);
		viewer.setSize(400, 400);
		// GeoPosition takes latitude first, so the Y coordinate comes before the X one.
		viewer.setCenterPosition(new GeoPosition(map.Ycoords[8], map.Xcoords[14]));
		viewer.setOverlayPainter(map);
		int[] centre = new int[GSMMap.PaintEnum.values().length];
		for (GSMMap.PaintEnum mode : GSMMap.PaintEnum.values()) {
			map.whatToPaint = mode;
			// A fresh transparent image for each mode keeps one mode's paint from showing through
			// in the next.
			BufferedImage image = new BufferedImage(400, 400, BufferedImage.TYPE_INT_ARGB);
			map.paint(image.createGraphics(), viewer, 400, 400);
			// (200, 200) is the middle of the 400 by 400 viewer, where the centre position was
			// placed.
			centre[mode.ordinal()] = image.getRGB(200, 200);
			// the cell at the centre is filled with the scale's alpha
			assertEquals(mode.toString(), 185, centre[mode.ordinal()] >>> 24);
		}
		// the UL, 5 dB above the DL in the sample, is painted on the DL's scale: red, with more green
		int ul = centre[GSMMap.PaintEnum.UL.ordinal()], dl = centre[GSMMap.PaintEnum.DL.ordinal()];
		assertEquals(new Color(dl).getRed(), new Color(ul).getRed());
		assertTrue(new Color(ul).getGreen() > new Color(dl).getGreen());
	}

	@Test
	public void voronoiInterpolateFillsTheEmptyCellsAndSavesTheMap() throws Exception {
		VoronoiInterpolate.main(null);
		int measured = count(read("average-all.kml"), "<Placemark>");
		assertTrue(count(read("voronoi-interpolation.kml"), "<Placemark>") > measured);
		ObjectInputStream in = new ObjectInputStream(new FileInputStream("interpolatedGSMMap.obj"));
		Interpolator map = (Interpolator) in.readObject();
		in.close();
		int interpolated = 0;
		for (int x = 0; x < map.Xcoords.length; x++)
			for (int y = 0; y < map.Ycoords.length; y++)
				for (SingleBTS bts : map.map[x][y]) if (bts.isInterpolated()) interpolated++;
		assertTrue(interpolated > 0);
	}

	@Test
	public void doGsmMapWritesTheMapsAndTheInterpolator() throws Exception {
		// Deleted first, so a non-empty file afterwards can only have come from this run.
		new File("D:/parallel-strictdB-BER.obj").delete();
		assertTrue(output(() -> DoGsmMap.main(null)).contains("gespeichert"));
		for (String kml : new String[] {"tomas-gestern", "tomas", "lena", "TomasUndLena", "parallel-strictDB"})
			assertTrue(kml, read(kml + ".kml").contains("<Placemark>"));
		assertTrue(new File("D:/parallel-strictdB-BER.obj").length() > 0);
	}

	@Test
	public void voronoiTestFillsTheClickedCell() throws Exception {
		// MouseEvent is loaded before the window shows, as its loading and the X toolkit's first
		// pointer event may otherwise wait on each other
		Class.forName(MouseEvent.class.getName());
		voronoiTest.main(null);
		Frame frame = null;
		// Picks the window that voronoiTest.main opened by its type; if none was opened, frame
		// stays null and the dispatch below throws.
		for (Frame each : Frame.getFrames()) if (each instanceof voronoiTest) frame = each;
		// the site of cell (10, 4), drawn at zoom 10
		frame.dispatchEvent(new MouseEvent(frame, MouseEvent.MOUSE_CLICKED, 0, 0, 101, 41, 1, false, MouseEvent.BUTTON1));
		BufferedImage image = new BufferedImage(750, 750, BufferedImage.TYPE_INT_RGB);
		final Frame shown = frame;
		// Painting into an offscreen image captures both the pixels and what paint prints.
		String printed = output(() -> shown.paint(image.getGraphics()));
		frame.dispose();
		// the rows are 40 apart and the cells 10
		assertTrue(printed, printed.contains("Mouse in polygon: true") && printed.contains("Fl\u00e4che: 400.0"));
		int magenta = 0;
		// The window spans 11 by 41 pixels, 451 in all, around the clicked site, and more than 200
		// must be magenta.
		for (int x = 95; x <= 105; x++)
			for (int y = 20; y <= 60; y++) if (image.getRGB(x, y) == Color.magenta.getRGB()) magenta++;
		assertTrue(magenta > 200);
	}
}
