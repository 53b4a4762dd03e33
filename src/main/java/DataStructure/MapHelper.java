package DataStructure;

/**
 * Bounds of a fix array and the cell centres of a grid. X is the longitude (coord2), Y the
 * latitude (coord1).
 */
public class MapHelper {

	public static double getMinX(GPScoordinate[] gps, int start){
		return bound(gps, start, true, -1);
	}

	public static double getMaxX(GPScoordinate[] gps, int start){
		return bound(gps, start, true, 1);
	}

	public static double getMinY(GPScoordinate[] gps, int start){
		return bound(gps, start, false, -1);
	}

	public static double getMaxY(GPScoordinate[] gps, int start){
		return bound(gps, start, false, 1);
	}

	/** The largest (sign 1) or smallest (sign -1) longitude (x) or latitude from start on. */
	private static double bound(GPScoordinate[] gps, int start, boolean x, int sign){
		double bound = sign * (x ? gps[start].coord2 : gps[start].coord1);
		for (int i = start; i < gps.length; i++) bound = Math.max(bound, sign * (x ? gps[i].coord2 : gps[i].coord1));
		return sign * bound;
	}

	/**
	 * Cell centres min, min+accuracy, ... up to the first one that reaches max (rounded as
	 * GSMMap.searchBestX rounds), so every coordinate from min to max has its cell.
	 */
	public static double[] createArray(double min, double max, double accuracy){
		double[] result = new double[(int)Math.round((max - min) / accuracy) + 1];
		for (int i = 0; i < result.length; i++) result[i] = min + i * accuracy;
		return result;
	}
}
