package DataStructure;

/**
 * Bounds of a fix array and the cell centres of a grid. X is the longitude (coord2), Y the
 * latitude (coord1).
 */
public class MapHelper {

	public static double getMinX(GPScoordinate[] gps, int start){
		double min = gps[start].coord2;
		for (int i = start; i < gps.length; i++) min = Math.min(min, gps[i].coord2);
		return min;
	}

	public static double getMaxX(GPScoordinate[] gps, int start){
		double max = gps[start].coord2;
		for (int i = start; i < gps.length; i++) max = Math.max(max, gps[i].coord2);
		return max;
	}

	public static double getMinY(GPScoordinate[] gps, int start){
		double min = gps[start].coord1;
		for (int i = start; i < gps.length; i++) min = Math.min(min, gps[i].coord1);
		return min;
	}

	public static double getMaxY(GPScoordinate[] gps, int start){
		double max = gps[start].coord1;
		for (int i = start; i < gps.length; i++) max = Math.max(max, gps[i].coord1);
		return max;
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
