/* Stand-in for the hualong framework's MapKit: great-circle distance between two lat/lon points, in metres. */
package com.hualong.framework.kit;

public class MapKit {

	private static final double EARTH_RADIUS = 6378137.0;

	public static long getDistance(double lat1, double lon1, double lat2, double lon2) {
		double rLat1 = Math.toRadians(lat1);
		double rLat2 = Math.toRadians(lat2);
		double dLat = rLat1 - rLat2;
		double dLon = Math.toRadians(lon1) - Math.toRadians(lon2);
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(rLat1) * Math.cos(rLat2) * Math.pow(Math.sin(dLon / 2), 2)));
		return Math.round(s * EARTH_RADIUS);
	}
}
