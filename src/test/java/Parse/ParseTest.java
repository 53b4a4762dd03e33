/*
 * Checks NMEAParse on a written log and the matching of reports to fixes in the sample data.
 */
package Parse;

import static org.junit.Assert.*;

import DataStructure.GPScoordinate;
import DataStructure.SingleBTS;

import java.io.File;
import java.nio.file.Files;
import java.util.LinkedList;

import org.junit.Test;

public class ParseTest {

	@Test
	public void nmeaKeepsTheValidRmcFixesInDecimalDegrees() throws Exception {
		File log = File.createTempFile("fixes", ".log");
		log.deleteOnExit();
		// The GGA line and the RMC line with status V are skipped, leaving two fixes.
		Files.write(log.toPath(), ("$GPGGA,120000,4800.6000,N,00750.3000,E,1,05,,,M,,M,,*00\r\n"
				+ "$GPRMC,120000.50,A,4800.6000,N,00748.3000,W,,,311226,,*00\r\n"
				+ "$GPRMC,120001,V,,,,,,,311226,,*00\r\n"
				+ "$GPRMC,120002,A,3330.0000,S,01500.0000,E,,,311226,,*00\r\n").getBytes());
		NMEAParse nmea = new NMEAParse(log.getPath());
		LinkedList<GPScoordinate> fixes = nmea.getGPSList();
		assertEquals(2, fixes.size());
		// The .50 seconds add 500 ms, and 311226 reads as day, month, two-digit year.
		assertEquals(sqlreader.stringToDate("2026-12-31 12:00:00.500"), fixes.get(0).time);
		// 48 + 0.6 / 60 = 48.01.
		assertEquals(48.01, fixes.get(0).coord1, 1e-9);
		// 7 + 48.3 / 60 = 7.805, made negative for W.
		assertEquals(-7.805, fixes.get(0).coord2, 1e-9);
		// 33 + 30 / 60 = 33.5, made negative for S.
		assertEquals(-33.5, fixes.get(1).coord1, 1e-9);
		// getGPSList returns a new list, so clearing it leaves the parser's fixes in place.
		fixes.clear();
		assertEquals(2, nmea.getGPSList().size());
	}

	@Test
	public void readerMatchesEachReportWithTheNearestFixWithinTheMatchTime() throws Exception {
		// the sample has four reports around each fix, 240 and 720 ms away
		sqlreader sql = new sqlreader(new NMEAParse("campusall.log"), 262026003662195L, 500);
		// Fixes and BTS entries are parallel arrays, matched by index.
		assertEquals(sql.gpsarray.length, sql.btsarray.length);
		int full = 0;
		for (int i = 0; i < sql.btsarray.length; i++) {
			SingleBTS bts = sql.btsarray[i];
			if (!bts.fullBTS) continue;
			full++;
			assertTrue(Math.abs(sql.gpsarray[i].time.getTime() - bts.time.getTime()) < 500);
			// 880 serves from 10:02:29 on
			assertEquals(bts.time.before(sqlreader.stringToDate("2026-08-01 10:02:29.0")) ? 877 : 880, bts.ARFCN);
			// the sample gives both sub qualities one value and the full-set DL quality another
			assertEquals(bts.ulQsub, bts.dlQsub);
		}
		assertEquals(300, full);
		// A match time of 3000 ms yields twice as many full entries in the sample as 500 ms.
		assertEquals(600, countFull(new sqlreader(new NMEAParse("campusall.log"), 262026003662195L, 3000)));
	}

	private static int countFull(sqlreader sql) {
		int full = 0;
		for (SingleBTS bts : sql.btsarray) if (bts.fullBTS) full++;
		return full;
	}
}
