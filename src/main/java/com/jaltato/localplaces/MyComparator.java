package com.jaltato.localplaces;

import java.util.Comparator;

/**
 * Comparator class used for sorting places by distance
 * 
 * With the help of MyComparator.class the list is arranged in ascending order.
 *
 */

class MyComparator implements Comparator<Common> {

/**
 * Compares the distance of two places and returns 1 or 0 or -1
 */
	@Override
	public int compare(Common row1, Common row2) {
		// Sorts places in ascending order of distance. Every comparison parses both distances, so
		// a non-numeric distance throws NumberFormatException and stops the sort. Equal values
		// return 0.
		return(Double.parseDouble(row1.getDistance()) > Double.parseDouble(row2.getDistance())) ? 1
				: (Double.parseDouble(row1.getDistance()) < Double.parseDouble(row2.getDistance())) ? -1 : 0;
	}
}
