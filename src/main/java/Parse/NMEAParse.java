package Parse;

import DataStructure.GPScoordinate;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.TimeZone;

/**
 * Reads the valid $GPRMC fixes of an NMEA log: UTC date and time, and the position in decimal
 * degrees (negative for S and W).
 */
public class NMEAParse {
	private ArrayList<GPScoordinate> fixes = new ArrayList<GPScoordinate>();

	public NMEAParse(String file){
		SimpleDateFormat format = new SimpleDateFormat("ddMMyyHHmmss");
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
			String line;
			while ((line = reader.readLine()) != null) {
				// $GPRMC,hhmmss.ss,status,lat,N/S,lon,E/W,speed,course,ddmmyy,...
				String[] field = line.trim().split(",");
				if(!field[0].equals("$GPRMC") || field.length < 10 || !field[2].equals("A")) continue;
				long millis = Math.round(Double.parseDouble("0" + field[1].substring(6)) * 1000);
				char NS = field[4].charAt(0);
				char EW = field[6].charAt(0);
				double lat = degrees(field[3], 2) * (NS == 'S' ? -1 : 1);
				double lon = degrees(field[5], 3) * (EW == 'W' ? -1 : 1);
				Date time = new Date(format.parse(field[9] + field[1].substring(0, 6)).getTime() + millis);
				fixes.add(new GPScoordinate(time, lat, NS, lon, EW, true));
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (ParseException e) {
			throw new IllegalArgumentException("Cannot parse NMEA time in " + file, e);
		}
	}

	/** ddmm.mmmm (or dddmm.mmmm) to decimal degrees. */
	private static double degrees(String value, int degreeDigits){
		return Integer.parseInt(value.substring(0, degreeDigits)) + Double.parseDouble(value.substring(degreeDigits)) / 60;
	}

	/** The fixes in file order, as a new list each call. */
	public LinkedList<GPScoordinate> getGPSList(){
		return new LinkedList<GPScoordinate>(fixes);
	}
}
