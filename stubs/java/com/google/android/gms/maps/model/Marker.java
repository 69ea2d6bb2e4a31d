/*
 * Stand-in for Google Play services' Marker: a pin that GoogleMap placed; no info window is drawn.
 */
package com.google.android.gms.maps.model;

public class Marker {

	private final LatLng position;
	private final String title, snippet;

	public Marker(LatLng position, String title, String snippet) {
		this.position = position;
		this.title = title;
		this.snippet = snippet;
	}

	public void showInfoWindow() {
	}

	public LatLng getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}
}
