import DataStructure.GSMMap;
import DataStructure.SingleBTS;

import Parse.NMEAParse;
import Parse.sqlreader;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;

import lookup.ResultScore;
import lookup.ScoreElement;

/**
 *  searches in a two dimensional Lookup Table for measurements
 * 
 *  
 */
public class MapSearch {

	/**
	 * calculates 2-d Lookuptable and searches a set of measurements in it
	 * 
	 * @throws SQLException 
	 * @throws ClassNotFoundException 
	 */
	public static void main(String[] args) throws ClassNotFoundException, SQLException {
		String trace = "campus7 - E-Plus.log";
		
		NMEAParse nmea = new NMEAParse(trace);
		sqlreader sql = new sqlreader(nmea, 262026003662195L, 3000);
		// create GSM map
		GSMMap map = new GSMMap(sql, 0.00004);
		map.average();
		
		 for (int times=0; times < 9 ;times++){
					
				 	map.extrapolate(3);
				 }

		// create Lookup
		 	ResultScore score = new ResultScore(map);
		// search list of real MR ( greenhouse)
			LinkedList<SingleBTS> MR = MapSearch.getMR_greenhouse();
			// Only the find call is timed. Building the map and the lookup happens before start.
			Date start = new Date();
			ArrayList<ScoreElement> hits = score.find(MR, 15);
			Date stop = new Date();
			// Hits are printed in the natural order of ScoreElement.
			Collections.sort(hits);
			for (int i=0; i<hits.size(); i++){
				System.out.println(hits.get(i));
			}
			for (int j= hits.size()-1; j>=0; j--){
			}
			// Date-based timing has millisecond resolution, so very short searches can show 0.
			System.out.println("Time for search in ms: "+(stop.getTime()-start.getTime()));
			
	}

	/**
	 * Fixed test set of eight readings: four built with 880 as first argument, then four with 877.
	 * Each entry is a new object stamped with the current time. Here the second value of every 877
	 * entry is 0, while the 880 entries carry nonzero values.
	 */
	public static LinkedList<SingleBTS>getMR_greenhouse(){
		LinkedList<SingleBTS> testlist = new LinkedList<SingleBTS>();
		SingleBTS bts1 = new SingleBTS(880, -62, -77, false, new Date(), "Tf. Geb. 78");
		testlist.add(bts1);
		 bts1 = new SingleBTS(880, -63, -77, false, new Date(), "Tf. Geb. 78");
		testlist.add(bts1);
		 bts1 = new SingleBTS(880, -67, -77, false, new Date(), "Tf. Geb. 78");
		testlist.add(bts1);
		 bts1 = new SingleBTS(880, -69, -74, false, new Date(), "Tf. Geb. 78");
		testlist.add(bts1);
		
		SingleBTS bts2 = new SingleBTS(877, 0, -79, false, new Date(), "Tf. Geb. 101");
		testlist.add(bts2);
		bts2 = new SingleBTS(877, 0, -82, false, new Date(), "Tf. Geb. 101");
		testlist.add(bts2);
		bts2 = new SingleBTS(877, 0, -82, false, new Date(), "Tf. Geb. 101");
		testlist.add(bts2);
		bts2 = new SingleBTS(877, 0, -82, false, new Date(), "Tf. Geb. 101");
		testlist.add(bts2);

		return testlist;
	}
	
	/**
	 * Same layout as getMR_greenhouse, but here the 880 entries have 0 as second value and the 877
	 * entries carry nonzero values.
	 */
	public static LinkedList<SingleBTS>getMR_Mensa(){
		LinkedList<SingleBTS> testlist = new LinkedList<SingleBTS>();
		SingleBTS bts1 = new SingleBTS(880, 0, -80, false, new Date(), "Tf. Geb. 78");
		testlist.add(bts1);
		bts1 = new SingleBTS(880, 0, -82, false, new Date(), "Tf. Geb. 78");
		testlist.add(bts1);
		bts1 = new SingleBTS(880,0, -77, false, new Date(), "Tf. Geb. 78");
		testlist.add(bts1);
		bts1 = new SingleBTS(880, 0, -78, false, new Date(), "Tf. Geb. 78");
		testlist.add(bts1);

		SingleBTS bts2 = new SingleBTS(877, -66, -77, false, new Date(), "Tf. Geb. 101");
		testlist.add(bts2);
		bts2 = new SingleBTS(877, -69, -76, false, new Date(), "Tf. Geb. 101");
		testlist.add(bts2);
		bts2 = new SingleBTS(877, -74, -77, false, new Date(), "Tf. Geb. 101");
		testlist.add(bts2);
		bts2 = new SingleBTS(877, -76, -81, false, new Date(), "Tf. Geb. 101");
		testlist.add(bts2);
		
		
		
		return testlist;
	}
	/**
	 * Same layout again: the 880 entries have 0 as second value and much lower third values, from
	 * -107 to -110.
	 */
	public static LinkedList<SingleBTS>getMR_Door51(){
		LinkedList<SingleBTS> testlist = new LinkedList<SingleBTS>();
		SingleBTS bts1 = new SingleBTS(880, 0, -107, false, new Date(), "Tf. Geb. 78");
		testlist.add(bts1);
		 bts1 = new SingleBTS(880, 0, -108, false, new Date(), "Tf. Geb. 78");
		testlist.add(bts1);
		 bts1 = new SingleBTS(880, 0, -108, false, new Date(), "Tf. Geb. 78");
		testlist.add(bts1);
		 bts1 = new SingleBTS(880, 0, -110, false, new Date(), "Tf. Geb. 78");
		testlist.add(bts1);
		
		SingleBTS bts2 = new SingleBTS(877, -47, -49, false, new Date(), "Tf. Geb. 101");
		testlist.add(bts2);
		bts2 = new SingleBTS(877, -47, -48, false, new Date(), "Tf. Geb. 101");
		testlist.add(bts2);
		bts2 = new SingleBTS(877, -47, -48, false, new Date(), "Tf. Geb. 101");
		testlist.add(bts2);
		bts2 = new SingleBTS(877, -47, -48, false, new Date(), "Tf. Geb. 101");
		testlist.add(bts2);

		return testlist;
	}
}
