package com.jaltato.localplaces;

/**
 * The Class Manifest  API for Google Map
 */
public final class Manifest {
	/**
	 * Holds the name of the map permission as a string constant.
	 */
	public static final class permission {
		public static final String MAPS_RECEIVE = "com.example.mapdemo.permission.MAPS_RECEIVE";
	}
}
