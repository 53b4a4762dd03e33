package DataStructure;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * The measurements of one BTS (ARFCN): lists of UL and DL levels in dBm and of the sub qualities.
 * A UL of 0 means that there is no UL measurement. Ordered by time.
 */
public class SingleBTS implements Serializable, Comparable<SingleBTS>{
	private static final long serialVersionUID = 1L;

	public int ARFCN;
	public String name;
	public Date time;
	public boolean fullBTS = false;
	public int reason;
	/** The tower's position. */
	public GPScoordinate coordinate;
	/** Distance to the tower in km. */
	public double distance;
	/** History of interpolation passes: true for a pass that interpolated this entry. */
	public ArrayList<Boolean> interpolated = new ArrayList<Boolean>();
	public ArrayList<Double> ulQsub = new ArrayList<Double>();
	public ArrayList<Double> dlQsub = new ArrayList<Double>();
	public int TA, BS_POWER, MS_TO, MS_PWR;

	private ArrayList<Double> ul = new ArrayList<Double>();
	private ArrayList<Double> dl = new ArrayList<Double>();

	public SingleBTS(int ARFCN, String name){
		this.ARFCN = ARFCN;
		this.name = name;
	}

	public SingleBTS(int ARFCN, double RXul, double RXdl, boolean interpolated, Date time, String name){
		this(ARFCN, name);
		this.time = time;
		this.interpolated.add(interpolated);
		addUl(RXul);
		addDl(RXdl);
	}

	public SingleBTS(int ARFCN, int RXul, int RXdl, boolean interpolated, Date time, String name, int TA, int BS_POWER, int MS_TO, int MS_PWR){
		this(ARFCN, RXul, RXdl, interpolated, time, name);
		this.TA = TA;
		this.BS_POWER = BS_POWER;
		this.MS_TO = MS_TO;
		this.MS_PWR = MS_PWR;
	}

	/**
	 * Takes the values of measure, and its fullBTS, only when measure has the same ARFCN.
	 */
	public void addBTSMeasure(SingleBTS measure){
		if(measure.ARFCN != ARFCN) return;
		ul.addAll(measure.ul);
		dl.addAll(measure.dl);
		ulQsub.addAll(measure.ulQsub);
		dlQsub.addAll(measure.dlQsub);
		fullBTS |= measure.fullBTS;
	}

	/** Appends one DL value in dBm. */
	public void addDl(double dBm){
		dl.add(dBm);
	}

	/** Appends one UL value in dBm; 0 is no measurement and is not kept. */
	public void addUl(double dBm){
		if(dBm != 0) ul.add(dBm);
	}

	public double getDLmW(){
		return mean(toMW(dl));
	}

	public double getULmW(){
		return mean(toMW(ul));
	}

	/** The mW average of the DL values, in dBm. */
	public double getDldB(){
		return 10 * Math.log10(getDLmW());
	}

	/** The plain mean of the DL values in dBm. */
	public double getStrictDLdBAverage(){
		return mean(dl);
	}

	/** The plain mean of the UL values in dBm, 0 when there is none. */
	public double getUldB(){
		return mean(ul);
	}

	public double minULmW(){
		double min = Double.MAX_VALUE;
		for (double value : toMW(ul)) min = Math.min(min, value);
		return min;
	}

	public double maxULmW(){
		double max = 0;
		for (double value : toMW(ul)) max = Math.max(max, value);
		return max;
	}

	public double getVarianceULmW(){
		return variance(toMW(ul));
	}

	public double getTrueVarianceDLdB(){
		return variance(dl);
	}

	public double getULQsub(){
		return mean(ulQsub);
	}

	public double getDLQsub(){
		return mean(dlQsub);
	}

	/**
	 * Drops the UL and DL values that lie more than two standard deviations from their list's mean.
	 */
	public void removeOutlier(){
		removeOutlier(ul);
		removeOutlier(dl);
	}

	/** True when any pass interpolated this entry. */
	public boolean isInterpolated(){
		return interpolated.contains(true);
	}

	/** True when the last pass interpolated this entry. */
	public boolean newlyInterpolated(){
		return !interpolated.isEmpty() && interpolated.get(interpolated.size() - 1);
	}

	@Override
	public int compareTo(SingleBTS other){
		return time.compareTo(other.time);
	}

	private static void removeOutlier(List<Double> values){
		double mean = mean(values);
		double std = Math.sqrt(variance(values));
		for (Iterator<Double> itr = values.iterator(); itr.hasNext();) {
			if(Math.abs(itr.next() - mean) > 2 * std) itr.remove();
		}
	}

	private static List<Double> toMW(List<Double> dBm){
		ArrayList<Double> mW = new ArrayList<Double>(dBm.size());
		for (double value : dBm) mW.add(Math.pow(10, value / 10));
		return mW;
	}

	private static double mean(List<Double> values){
		if(values.isEmpty()) return 0;
		double sum = 0;
		for (double value : values) sum += value;
		return sum / values.size();
	}

	private static double variance(List<Double> values){
		double mean = mean(values);
		double sum = 0;
		for (double value : values) sum += (value - mean) * (value - mean);
		return values.isEmpty() ? 0 : sum / values.size();
	}
}
