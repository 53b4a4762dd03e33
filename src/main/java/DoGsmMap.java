import DataStructure.GSMMap;
import DataStructure.GoogleOut;
import DataStructure.Interpolator;

import Parse.NMEAParse;
import Parse.sqlreader;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.sql.SQLException;

public class DoGsmMap {

	/**
	 * @param args
	 * @throws SQLException 
	 * @throws ClassNotFoundException 
	 * @throws IOException 
	 */
	public static void main(String[] args) throws ClassNotFoundException, SQLException, IOException {
		// Durchschnitt:
		NMEAParse nmeaR = new NMEAParse("Messungen/tomas.log");
		long IMSI = 262026003662195L;
		
		sqlreader sqlR = new sqlreader(nmeaR, IMSI, 2000);
		
		// merge folds each further log into sqlR, so every map built later from sqlR includes all
		// four logs.
		sqlR.merge(new sqlreader(new NMEAParse("Messungen/tomas2.log"),IMSI,2000));
		sqlR.merge(new sqlreader(new NMEAParse("Messungen/tomas4.log"),IMSI,2000));
		sqlR.merge(new sqlreader(new NMEAParse("Messungen/tomas5.log"),IMSI,2000));
		
		// create Gsm Map and write to kml
		GSMMap map_yesterday = new GSMMap(new sqlreader(new NMEAParse("Messungen/tomas5.log"), IMSI, 3000 ), 0.00008);
		 map_yesterday.average();
		 map_yesterday.removeOutlier();
		 
		GoogleOut yesterdayOut = new GoogleOut(map_yesterday, "tomas-gestern.kml");
		yesterdayOut.write();
		
		GSMMap map_richy = new GSMMap(sqlR, 0.00004);
		map_richy.average();
		map_richy.removeOutlier();
		
		GoogleOut out = new GoogleOut(map_richy, "tomas.kml");
		out.write();
		
		// Durchschnitt 
		NMEAParse nmeaK = new NMEAParse("Messungen/lena.log");
		long IMSIK = 262032733192317L;
		sqlreader sqlK = new sqlreader(nmeaK, IMSIK, 2000);
		
		// create Gsm Map and write to kml
		GSMMap map_kerstin = new GSMMap(sqlK, 0.00004);
		map_kerstin.average();
		 map_kerstin.removeOutlier();
		
		GoogleOut outK = new GoogleOut(map_kerstin, "lena.kml");
		outK.write();
		
		// merge both measurement sets
		sqlR.merge(sqlK);
		
		GSMMap richyUndKerstin = new GSMMap(sqlR, 0.00004);
		richyUndKerstin.average();
		richyUndKerstin.removeOutlier();
		
		GoogleOut richyUndKerstinOut = new GoogleOut(richyUndKerstin, "TomasUndLena.kml");
		richyUndKerstinOut.write();
		
		// interpolateVR runs only after averaging and outlier removal, so it sees the cleaned
		// cells rather than raw readings.
		Interpolator RuKI = new Interpolator(sqlR, 0.00008 );
		RuKI.average();
		RuKI.removeOutlier();
		RuKI.interpolateVR();
		
		GoogleOut interpolationOut = new GoogleOut(RuKI,"parallel-strictDB.kml");
		interpolationOut.write();
		
		FileOutputStream fos = new FileOutputStream("D:/parallel-strictdB-BER.obj");
		ObjectOutputStream oos = new ObjectOutputStream(fos);
		
		System.gc();
		// writeObject throws NotSerializableException if any object reachable from the
		// Interpolator is not Serializable. The file is closed either way.
		try {
			oos.writeObject(RuKI);
		} finally {
			oos.close();
		}
		System.out.println("gespeichert");
		
		
	}

}
