/*
 * Haversine great-circle distance on a sphere of radius 6371 km, from latitude coord1 and
 * longitude coord2 in decimal degrees.
 */
package helper;

import DataStructure.GPScoordinate;

/**
 * Great-circle distance in km.
 */
public class Distance {
	private static final double EARTH_RADIUS = 6371.0;

	public static double calc(GPScoordinate a, GPScoordinate b){
		return calc(a.coord1, a.coord2, b.coord1, b.coord2);
	}

	/**
	 * One degree of latitude at equal longitude gives about 111.2 km.
	 */
	public static double calc(double lat1, double lon1, double lat2, double lon2){
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double h = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
		return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(h));
	}
}
