/*
 * Reads one IMSI's GSM measurement reports from a MySQL logging database and pairs each kept
 * report with the nearest GPS fix from an NMEA track. The constructor fixes everything in order:
 * it takes the GPS list, widens its time span by a minute each side, opens the connection, loads
 * the ARFCN-to-location table, loads the IMSI's serving-cell timestamps, and turns measurement
 * rows into SingleBTS entries. It then closes the connection and matches entries to GPS points.
 * The results are the public btsarray and gpsarray, which are index-aligned pairs, and merge can
 * append a second reader's pairs.
 */
package Parse;

import DataStructure.GPScoordinate;
import DataStructure.SingleBTS;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;

public class sqlreader {
	
	private LinkedList<GPScoordinate> gpslist;
	/**
	 * After construction, btsarray[i] was measured nearest in time to gpsarray[i].
	 */
	public SingleBTS[] btsarray;
	public GPScoordinate[] gpsarray;
	
	private ResultSet MR_rs;
	private ResultSet usedBTS_rs;
	
	private Statement st;
	
	private Date start;
	private Date end;
	public long IMSI;

	public SingleBTS[] BtsNames;
	public sqlreader (NMEAParse nmea, long IMSI, long matchtime) throws ClassNotFoundException, SQLException{
		this.IMSI=IMSI;
		gpslist = nmea.getGPSList();
		 // The query window runs from 60000 ms before the first GPS fix to 60000 ms after the
		 // last, so reports just outside the track are still fetched.
		 start = new Date(gpslist.getFirst().time.getTime()-60000);
		 end = new Date(gpslist.getLast().time.getTime()+60000);
		openSQL();
		BtsNames = getBTSnames();
		
		SingleBTS[] usedBTStimestamps = getBTSlist();
		SingleBTS[] BTSarray = parseMR(usedBTStimestamps,BtsNames);
		// Closing the statement's connection here means every query must run before this point,
		// and only the in-memory arrays are used afterwards.
		st.getConnection().close();
		System.out.println("Valid SQL-Entries: " + BTSarray.length);
		
		// matchtime is compared against differences of Date.getTime() values, so it is in
		// milliseconds.
		searchCorrespondingCoords(gpslist,BTSarray,matchtime);
		
	}
	
	public void openSQL() throws ClassNotFoundException, SQLException{
		
			Class.forName("com.mysql.jdbc.Driver");
			Connection cn=DriverManager.getConnection(System.getProperty("sqlreader.url", "jdbc:mysql://203.0.113.10:3306/logging"),"dbuser","DB_PASSWORD");
			cn.setReadOnly(true);
			System.out.println("Connected to SQL");
			st=cn.createStatement();
			// Each query on this shared statement is given 20 seconds; a timeout surfaces as an
			// SQLException.
			st.setQueryTimeout(20);
		}

	private void fillMR_rs() throws SQLException{
		String query = queryMR();
		try{
		MR_rs = st.executeQuery(query);
		}
		catch (SQLException e){
			System.out.println("Timeout. SQL query hasn't finished within time");
			e.printStackTrace();
			throw e;
		}
	}
	
	
	
	/**
	 * Only rows whose actionID is 2 produce output. Each such row yields one serving-cell entry
	 * marked fullBTS, followed by one entry per neighbour whose rxlev is above -116. Neighbour
	 * entries carry only a downlink level.
	 */
	private SingleBTS[] parseMR(SingleBTS[] btsTimestamp, SingleBTS[] btsNames) throws SQLException{ 
		
		fillMR_rs();
		MR_rs.beforeFirst();
		
		LinkedList<SingleBTS> btslist = new LinkedList<SingleBTS>();
		while (MR_rs.next()){
			
			Date timestamp = MR_rs.getTimestamp("cur_timestamp");
			// The serving cell's ARFCN and name come from the latest usedBTS row at or before this
			// report. If none precedes it, index 0 is used instead.
			int hit = searchForUsedBTS(btsTimestamp,timestamp);
			if (hit <0){
				System.out.println("corresponding BTS not found for " + IMSI + " !");
				hit = 0;
			}
			
			int ARFCN = btsTimestamp[hit].ARFCN;
			int RXul = MR_rs.getInt("RXL_FULL_ul");
			int RXdl = MR_rs.getInt("RXL_FULL_dl");
			boolean interpolated = false;
			String name = btsTimestamp[hit].name;
			int TA =  	MR_rs.getInt("L1_TA");
			int BS_POWER = MR_rs.getInt("BS_POWER");
			int MS_TO = MR_rs.getInt("MS_TO");
			int MS_PWR = 	MR_rs.getInt("L1_MS_PWR");
			int reason = MR_rs.getInt("actionID");
			
			int rxQualsubDL = MR_rs.getInt("RXQ_SUB_dl");
			int rxQualsubUL = MR_rs.getInt("RXQ_SUB_ul");
			
			SingleBTS current;
			if (reason == 2){
				current = new SingleBTS(ARFCN,RXul,RXdl,interpolated,timestamp,name,TA,BS_POWER,MS_TO,MS_PWR);
				current.fullBTS = true;
				current.reason = reason;
				current.ulQsub.add((double) rxQualsubUL);	current.dlQsub.add((double) rxQualsubDL);
					btslist.add(current);
					
					int neigh = MR_rs.getInt("NUM_NEIGH");
					// A neighbour count of 7 is treated as no neighbours. The query selects
					// neighbour columns only for indices 0 to 5.
					if (neigh==7){
						neigh = 0;
					}
					for (int i=0;i<neigh;i++){
						RXdl = MR_rs.getInt("rxlev_"+i);
						if (RXdl>-116){
							ARFCN = 	MR_rs.getInt("ARFCN_"+i);
							name = searchBTSName(btsNames,ARFCN);
							current = new SingleBTS(ARFCN,0.0,RXdl,false,timestamp,name);
							current.reason = reason;
							btslist.add(current);
						}
					}				
				}
				
		}	
	
		return btslist.toArray(new SingleBTS[btslist.size()]);
	}
	
	private SingleBTS[] getBTSlist() throws SQLException{
		usedBTS_rs=st.executeQuery(queryusedBTS());
		
		// getRowCount leaves the cursor before the first row, so the loop below still visits every
		// row; the array is sized exactly to the row count.
		int rows = getRowCount(usedBTS_rs);
		int n=0;
		SingleBTS[] BTSarray = new SingleBTS[rows];
		while (usedBTS_rs.next()){
			String name = usedBTS_rs.getString("location");
			Date time = usedBTS_rs.getTimestamp("cur_timestamp");
			int arfcn = usedBTS_rs.getInt("arfcn");
			BTSarray[n] = new SingleBTS (arfcn,0.0,0.0,false,time,name);
			n++;
		}
		return BTSarray;
	}

	/**
	 * The measurement rows are restricted to the widened GPS window and to actions of this IMSI.
	 * Dates are inserted as quoted strings in the dateToString format.
	 */
	private String queryMR (){
			
		String beginning = dateToString(start);
		String ending = dateToString(end);
		
		String query ="" +"SELECT MR.cur_timestamp, MR.RXL_FULL_ul, MR.RXL_FULL_dl, "
				+ "BS_POWER, MS_TO, L1_MS_PWR, L1_TA," 
				+"NUM_NEIGH,"
				+ "IDX_0, ARFCN_0,BSIC_0, rxlev_0,"
				+ "IDX_1, ARFCN_1,BSIC_1, rxlev_1,"
				+ "IDX_2, ARFCN_2,BSIC_2, rxlev_2,"
				+ "IDX_3, ARFCN_3,BSIC_3, rxlev_3,"
				+ "IDX_4, ARFCN_4,BSIC_4, rxlev_4,"
				+ "IDX_5, ARFCN_5,BSIC_5, rxlev_5,"
				+ "actionID, RXQ_FULL_dl, RXQ_SUB_dl, RXQ_FULL_ul, RXQ_SUB_ul "
				+"FROM measurementResults MR JOIN action ON MR.cur_timestamp BETWEEN " + "\"" + beginning +"\"" + " AND " + "\"" + ending +"\""
				+" AND action.IMSI = "+ IMSI+" AND MR.actionRefID = action.ID";
		System.out.println("Query for MR is: "+query);	
	
		return query;
	}
	private String queryusedBTS(){
		
		String beginning = dateToString(start);
		String ending = dateToString(end);
		
		// Results are ordered by bts.ID, and searchForUsedBTS binary-searches the resulting array,
		// so that order must agree with the ordering SingleBTS compares by.
		String query="" + "select bts.cur_timestamp, bts.bts, arfcn.arfcn, arfcn.location from usedBTS bts join action on imsi = "+IMSI+ " and " +
				"bts.cur_timestamp BETWEEN " + "\"" + beginning +"\"" + "AND " + "\"" + ending +"\" " 
				 +"AND bts.actionRefID = action.ID " +
				"JOIN arfcn ON bts.bts = arfcn.bts ORDER BY bts.ID"; 
		System.out.println("BTSQuery is: "+query);
		return query;
	}
	
	
		public static String dateToString(Date time){
	
	    	SimpleDateFormat sdf =
	    	new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");
	    	return sdf.format(time);
		}
		
		
		/**
		 * On a malformed string the whole JVM exits with status -1, so callers never see a null
		 * result.
		 */
		public static Date stringToDate(String s){			

	        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");
			Date d = null;
			try {
				d = df.parse(s);
			} catch (ParseException e) {
				System.out.println("Cannot parse SQL timestamp");
				e.printStackTrace();
				System.exit(-1);
			}
			return d;
	    }
		
		/**
		 * Arrays.binarySearch returns -(insertion point)-1 on a miss; abs minus 2 turns that into
		 * insertion point minus 1, the entry just before the timestamp. For example, insertion
		 * point 3 gives -4, then 4, then 2. Insertion point 0 gives -1, which the caller treats as
		 * not found.
		 */
		private int searchForUsedBTS(SingleBTS[] btsTimestamp, Date timestamp){

			SingleBTS searchelement = new SingleBTS(0,0.0,0.0,false,timestamp,"name");
			int between = Arrays.binarySearch(btsTimestamp, searchelement);
			if (between<0){
				between = Math.abs(between);
				between = between - 2;
			}
			return between;
		}
		
		/**
		 * This is a linear scan, and the first ARFCN match wins if ARFCNs repeat.
		 */
		private String searchBTSName(SingleBTS[] btsnames, int arfcn){
			for (int i=0;i<btsnames.length;i++){
				if (btsnames[i].ARFCN ==arfcn){
					return btsnames[i].name;
				}
			}
			return "unknown - possible foreign BTS";
		}
		
		/**
		 * Only fullBTS entries look up a GPS point. Each neighbour entry that follows reuses that
		 * entry's bestfit and insert decision, so a report and its neighbours are kept or dropped
		 * together. Neighbour entries seen before any full entry are discarded because insert
		 * starts false. The gpslist passed in is emptied and refilled with the chosen points.
		 */
		private void searchCorrespondingCoords(LinkedList<GPScoordinate> gpslist, SingleBTS[] btsarray,long matchtime){
			GPScoordinate[] gpsarray = new GPScoordinate[1];
			gpsarray = gpslist.toArray(gpsarray);
			LinkedList<SingleBTS> btslist = new LinkedList<SingleBTS>();
			gpslist.clear();
			
			boolean insert = false;
			GPScoordinate bestfit = new GPScoordinate(null,0.0,'N',0.0,'W',false);
			int discarded = 0;
			
			for (SingleBTS singleBTS : btsarray) {
				if (singleBTS.fullBTS){
					bestfit = getBestCoord(gpsarray,singleBTS);
					if (Math.abs(bestfit.time.getTime()-singleBTS.time.getTime())<matchtime) {insert = true;}
					else insert = false;
				}
				if(insert){gpslist.add(bestfit);btslist.add(singleBTS);}else discarded++;
			}
			System.out.println("Measurements without GPS point: " + discarded);
			this.btsarray = btslist.toArray(new SingleBTS[btslist.size()]);
			this.gpsarray = gpslist.toArray(new GPScoordinate[gpslist.size()]);
			if (this.btsarray.length!=this.gpsarray.length) System.out.println("Array sizes not correct: btsarray" + btsarray.length + "Elements, gpsarray: " + gpsarray.length +" Elements");
			
		}
		
		private GPScoordinate getBestCoord (GPScoordinate[] gpsarray,SingleBTS singleBTS){
			// On a miss, adding 1 and taking abs yields the insertion point, e.g. -4 becomes 3.
			int hit = Arrays.binarySearch(gpsarray, singleBTS.time);
			if (hit <0){
				hit++;hit = Math.abs(hit);
			}
			if (hit==0) return gpsarray[hit];
			if (hit==gpsarray.length) return gpsarray[hit-1];
			else{
				long left = gpsarray[hit-1].time.getTime();
				long right = gpsarray[hit].time.getTime();
				long element = singleBTS.time.getTime();
				// This picks the closer of the two neighbouring fixes; on a tie the later fix at
				// hit is returned.
				if (Math.abs(left-element) < Math.abs(right-element)) return gpsarray[hit-1];
				else return gpsarray[hit];
			}
		}
		/**
		 * last() and beforeFirst() need a scrollable result set, and the cursor is rewound so
		 * callers can iterate from the start.
		 */
		private int getRowCount(ResultSet rs) throws SQLException{
		    rs.last();
		    int i = rs. getRow();
		    rs.beforeFirst();
		    return i;
		}

	private SingleBTS[] getBTSnames() throws SQLException{
		ResultSet bts_names = st.executeQuery("Select * from arfcn");
		LinkedList<SingleBTS> btslist = new LinkedList<SingleBTS>();
		SingleBTS currentBTS = null;
		while (bts_names.next()){
			int ARFCN = bts_names.getInt("arfcn");
			String name = bts_names.getString("location");
			currentBTS = new SingleBTS(ARFCN,0.0,0.0,false,null,name);
			double coord1 = bts_names.getDouble("CoordNS");
			double coord2 = bts_names.getDouble("CoordEW");
			// Coordinates from the arfcn table are stored with fixed N and E hemispheres.
			currentBTS.coordinate=new GPScoordinate(null,coord1,'N',coord2,'E',true);
			btslist.add(currentBTS);
		}
		SingleBTS[] instancearray = new SingleBTS[1];
		instancearray[0] = new SingleBTS(123,0.0,0.0,false,null,"unknown");
		return btslist.toArray(instancearray);
	}
	/**
	 * The other reader's pairs are appended after this reader's, so index alignment holds if both
	 * inputs were aligned. Capacities add 10 spare slots, and IMSI is set to 0 for the combined
	 * result.
	 */
	public void merge(sqlreader item){
		int totalsizeGPS = item.gpsarray.length + this.gpsarray.length +10;
		int totalsizeBTS = item.btsarray.length + this.btsarray.length +10;
		ArrayList<GPScoordinate> tempGPS = new ArrayList<GPScoordinate>(totalsizeGPS);
		for (int i=0;i<this.gpsarray.length;i++){
			tempGPS.add(this.gpsarray[i]);
		}
		for (int i=0;i<item.gpsarray.length;i++){
			tempGPS.add(item.gpsarray[i]);
		}
		ArrayList<SingleBTS> tempBTS = new ArrayList<SingleBTS>(totalsizeBTS);
		for (int i=0;i<this.btsarray.length;i++){
			tempBTS.add(this.btsarray[i]);
		}
		for (int i=0;i<item.btsarray.length;i++){
			tempBTS.add(item.btsarray[i]);
		}
		this.gpsarray = tempGPS.toArray(this.gpsarray);
		this.btsarray = tempBTS.toArray(this.btsarray);
		IMSI = 0;
	}
}
