import DataStructure.GoogleOut;
import DataStructure.Interpolator;

import Parse.NMEAParse;
import Parse.sqlreader;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.sql.SQLException;

public class VoronoiInterpolate {

	/**
	 * @param args
	 */
	public static void main(String[] args) {
		try {
			sqlreader sql = new sqlreader(new NMEAParse("vorabbaubooster.log"), 262026003662195L, 3000);
			
			Interpolator map = new Interpolator(sql, 0.00004 );
			 map.average();
			 map.removeOutlier();
			 // The averaged map is written before interpolateVR, so average-all.kml holds the
			 // state without interpolation and the second file holds the interpolated one.
			 GoogleOut average = new GoogleOut(map, "average-all.kml");
				average.write();
			 map.interpolateVR();
				
				GoogleOut google = new GoogleOut(map, "voronoi-interpolation.kml");
				google.write();
				
				FileOutputStream fos = new FileOutputStream("interpolatedGSMMap.obj");
				ObjectOutputStream oos = new ObjectOutputStream(fos);

				// writeObject throws NotSerializableException if any object reachable from the map
				// is not Serializable. The file is closed either way.
				try {
					oos.writeObject(map);
				} finally {
					oos.close();
				}
		} catch (ClassNotFoundException e) {

			e.printStackTrace();
		} catch (SQLException e) {

			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
