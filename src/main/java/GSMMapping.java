import DataStructure.GSMMap;
import DataStructure.GoogleOut;

import Parse.NMEAParse;
import Parse.sqlreader;

import java.io.IOException;
import java.sql.SQLException;
import java.text.ParseException;

public class GSMMapping {

	private double[] CoordsNS;
	private double[] CoordsEW;
	private double[][] bla;
	/**
	 * Settings to create accurate GSM Maps
	 * 
	 * @param args
	 * @throws SQLException
	 * @throws ClassNotFoundException
	 * @throws IOException
	 * @throws ParseException
	 */
	public static void main(String[] args) throws SQLException,
			ClassNotFoundException, IOException, ParseException {
		String file = "varianz3-4.log";

		System.out.println("GPS-File?");

		long IMSI = 262230000000010L;

		NMEAParse gpslog = new NMEAParse(file);
		sqlreader testing = new sqlreader(gpslog, 262230000000010L, 3000);

		GSMMap testingmap = new GSMMap(testing, 0.00004);

		GoogleOut testingout = new GoogleOut(testingmap, "testing.kml");
		testingout.write();

		long[] IMSIs = { 262012430041708L, 262026003662195L, 262026550055616L,
				262073958646614L, 262123456789177L, 262230000000010L };
		sqlreader sql = new sqlreader(gpslog, IMSI, 3000);

		int count = 0;
		// Each iteration parses the same log again and builds its own reader for one IMSI.
		for (long l : IMSIs) {
			sqlreader current = new sqlreader(new NMEAParse(file), l, 3000);
			// An exception for one IMSI is printed and the loop moves on. count rises only when
			// every step succeeded, so the index given to gnuPlotSignalStrength runs 0, 1, 2… over
			// successful IMSIs only.
			try {
				GSMMap map = new GSMMap(current, 0.00008);
				System.out.println("Average");
				map.average();
				System.out.println("Outlier");
				map.removeOutlier();
				System.out.println("Gnuplot Signal");
				map.gnuPlotSignalStrength(877, count);
				System.out.println("Gnuplot Delta");
				map.gnuPlotDeltaBTS(877, 880);
				GoogleOut out = new GoogleOut(map, "varianz/GSM-" + l
						+ "-varianz.kml");
				out.write();
				count++;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
