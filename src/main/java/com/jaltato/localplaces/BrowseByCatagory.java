package com.jaltato.localplaces;

/**
 * Holds the current fix that LocationManagerService keeps up to date (0 while there is none), and
 * whether the user last picked the search location by hand in SearchLocationManual.
 */
public class BrowseByCatagory {

	public static double mLatitude;
	public static double mLongitude;
	public static boolean manualGetLocation;
}
