import DataStructure.GSMMap;
import DataStructure.GoogleOut;

import Parse.NMEAParse;
import Parse.sqlreader;

import java.io.IOException;
import java.sql.SQLException;

public class Interpolate {

	/**
	 * @param args
	 */
	public static void main(String[] args) {
		try {
			sqlreader sql = new sqlreader(new NMEAParse("nachGPN.log"), 262026003662195L, 3000);
			
			GSMMap map = new GSMMap(sql, 0.00004 );
			 map.average();
			 map.removeOutlier();
			 
			// The averaged map is written before extrapolation, so this file keeps the state prior
			// to the 15 extrapolate passes below.
			GoogleOut average = new GoogleOut(map, "average-all.kml");
			average.write();
			
			int size = 3;
				for (int i=0; i<15; i++){
					map.extrapolate(size);
				}
				
				GoogleOut google = new GoogleOut(map, "tiles-average-all.kml");
				google.write();
		} catch (ClassNotFoundException e) {

			e.printStackTrace();
		} catch (SQLException e) {

			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
