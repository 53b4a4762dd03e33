import DataStructure.GPScoordinate;
import DataStructure.GSMMap;
import DataStructure.SingleBTS;

import Parse.NMEAParse;
import Parse.sqlreader;

import java.sql.SQLException;
import java.util.LinkedList;

import lookup.GSMLut;

public class CreateLUT {

	/**
	 * calculates a one dimensional Lookuptable and searches GSM measurements in it
	 * 
	 * @throws SQLException 
	 * @throws ClassNotFoundException 
	 */
	public static void main(String[] args) throws ClassNotFoundException, SQLException {
		LinkedList<Integer> intlist = new LinkedList<Integer>();
		intlist.add(1);
		intlist.add(2);
		System.out.print("First: " +intlist.getFirst());
		
		
		NMEAParse nmea = new NMEAParse("campusall.log");
		sqlreader sql = new sqlreader(nmea, 262026003662195L, 3000);
		
		GSMMap map = new GSMMap(sql, 0.00004 ); 
		 map.average();
		 // Each pass works on the map left by the previous one, so the result depends on the pass
		 // count as well as on the size argument.
		 for (int times=0; times < 8 ;times++){
		
		 	map.extrapolate(3);
		 }
		 GSMLut lut = new GSMLut(map);
		 // The measurements come from MapSearch, so editing getMR_greenhouse changes what this
		 // lookup searches for.
		 LinkedList<SingleBTS> MRlist = MapSearch.getMR_greenhouse();
		 LinkedList<GPScoordinate> result = lut.find(MRlist);
		 
		 for (GPScoordinate element : result){
			 System.out.println("Koordinate: " + element);
		 }
		
	

	}

}
