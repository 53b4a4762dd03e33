package DataStructure;

import java.io.Serializable;
import java.util.Date;

/**
 * One GPS fix: the time, the latitude (coord1) with its 'N'/'S', the longitude (coord2) with its
 * 'E'/'W', and whether the fix is valid. Two coordinates are equal when their position is.
 */
public class GPScoordinate implements Serializable, Comparable<Object>{
	private static final long serialVersionUID = 1L;

	public Date time;
	public double coord1;
	public char NS;
	public double coord2;
	public char EW;
	public boolean valid;

	public GPScoordinate(Date time, double coord1, char NS, double coord2, char EW, boolean valid){
		this.time = time;
		this.coord1 = coord1;
		this.NS = NS;
		this.coord2 = coord2;
		this.EW = EW;
		this.valid = valid;
	}

	/**
	 * Orders by time. A Date is taken as well, so a fix array can be binary-searched with one.
	 */
	@Override
	public int compareTo(Object o){
		Date other = (o instanceof Date) ? (Date) o : ((GPScoordinate) o).time;
		return time.compareTo(other);
	}

	@Override
	public boolean equals(Object o){
		if(!(o instanceof GPScoordinate)) return false;
		GPScoordinate other = (GPScoordinate) o;
		return coord1 == other.coord1 && coord2 == other.coord2;
	}

	@Override
	public int hashCode(){
		return Double.hashCode(coord1) * 31 + Double.hashCode(coord2);
	}

	@Override
	public String toString(){
		return coord1 + " " + NS + ", " + coord2 + " " + EW + (time == null ? "" : " at " + time);
	}
}
