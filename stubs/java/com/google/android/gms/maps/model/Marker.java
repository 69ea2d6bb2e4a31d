/*
 * Stand-in for Google Play services' Marker: a pin that GoogleMap placed, with the position, title
 * and snippet it was given; no info window is drawn.
 */
package com.google.android.gms.maps.model;

public class Marker extends MarkerOptions {

	public void showInfoWindow() {
	}
}
