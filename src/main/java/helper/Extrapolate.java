package helper;

import DataStructure.SingleBTS;

import java.util.List;

/**
 * Logarithmic path loss fit: level(d) = levelAt1m - slope * log10(d in m). The curve passes through
 * levelAt1m at 1 m from the tower; the slope is fitted by least squares to the surrounding entries.
 */
public class Extrapolate {

	public static SingleBTS extrapolateLogDL(List<SingleBTS> surrounding, double distance, SingleBTS bts, int levelAt1m){
		return extrapolateLog(surrounding, distance, bts, levelAt1m, false);
	}

	public static SingleBTS extrapolateLogUL(List<SingleBTS> surrounding, double distance, SingleBTS bts, int levelAt1m){
		return extrapolateLog(surrounding, distance, bts, levelAt1m, true);
	}

	/**
	 * A new SingleBTS of bts holding the estimate, null when nothing could be fitted.
	 */
	private static SingleBTS extrapolateLog(List<SingleBTS> surrounding, double distance, SingleBTS bts, int levelAt1m, boolean uplink){
		double level = fit(surrounding, distance, levelAt1m, uplink);
		if(Double.isNaN(level)) return null;
		SingleBTS result = new SingleBTS(bts.ARFCN, bts.name);
		if(uplink) result.addUl(level);
		else result.addDl(level);
		return result;
	}

	/**
	 * Entries without a distance, or without a value (a UL of 0), are not usable. NaN when none is.
	 */
	private static double fit(List<SingleBTS> surrounding, double distance, int levelAt1m, boolean uplink){
		if(surrounding == null) return Double.NaN;
		double sxy = 0, sxx = 0;
		for (SingleBTS element : surrounding) {
			double value = uplink ? element.getUldB() : element.getDldB();
			double x = Math.log10(element.distance * 1000);
			if(element.distance <= 0 || value == 0 || Double.isInfinite(value) || Double.isNaN(value)) continue;
			sxy += x * (levelAt1m - value);
			sxx += x * x;
		}
		if(sxx == 0) return Double.NaN;
		return levelAt1m - sxy / sxx * Math.log10(distance * 1000);
	}
}
