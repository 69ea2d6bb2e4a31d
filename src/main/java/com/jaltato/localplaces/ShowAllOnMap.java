/*
 * Shows each place passed in the "arraylist" intent extra as a titled marker on one Google map,
 * centred on BrowseByCatagory.mLatitude and mLongitude at zoom 11. getMap rebuilds the whole view
 * on every call: it sets the map type, clears the markers, moves the camera, and redraws one pin
 * per Common entry through drawPin. The button flips isNormalView and calls getMap with either the
 * normal or the hybrid type, so each switch redraws every pin.
 */
package com.jaltato.localplaces;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class ShowAllOnMap extends FragmentActivity 
{
	private GoogleMap mMap;
	private CameraUpdate update;
	/**
	 * map and mapname1 are the two map types the button switches between.
	 */
	private int map = GoogleMap.MAP_TYPE_NORMAL;
	private Button showmapsatellite;
	private boolean isNormalView = true;
	private int mapname1 = GoogleMap.MAP_TYPE_HYBRID;
	private ArrayList<Common> arrayList = new ArrayList<Common>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showallonmap);
		
		Intent intent = getIntent();
		
		// This is null when the extra is absent; getMap checks for that before drawing.
		arrayList = intent.getParcelableArrayListExtra("arraylist");
		
		showmapsatellite = (Button) findViewById(R.id.showallbtn);

		getMap(map);

		showmapsatellite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isNormalView records the type now shown, so each press redraws with the other
				// type and then flips the flag.
				if (isNormalView) {
					showmapsatellite.setText("Normal View");
					getMap(mapname1);
					isNormalView = false;
				} else {
					showmapsatellite.setText("Satellite View");
					// Back in normal view, the button offers the satellite view.
					getMap(map);
					isNormalView = true;
				}
			}
		});

	}

	public void getMap(int mapname) {
		mMap = ((SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.maps)).getMap();
		mMap.setMapType(mapname);
		// Clearing before redrawing keeps a type switch from stacking a second set of markers.
		mMap.clear();
		
		update = CameraUpdateFactory.newLatLngZoom(
				new LatLng(BrowseByCatagory.mLatitude, BrowseByCatagory.mLongitude), 11);
		mMap.moveCamera(update);
		mMap.animateCamera(update);
		
		try
		{
		  // An exception from any pin, such as a coordinate string that Double.parseDouble
		  // rejects, ends the loop, so no later place is drawn; only the stack trace is printed.
		  if(arrayList != null)
		  {
			for (int i = 0; i < arrayList.size(); i++) 
			{
				drawPin(arrayList.get(i).getLat(),
						arrayList.get(i).getLng(), i);
			}
		  }
		}
		
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
	}

	public void drawPin(String lat, String lon, int pos)
	{
		// Coordinates arrive as strings and are parsed here; pos indexes arrayList again for the
		// title and snippet, so pos 2 labels the third place with its name and vicinity.
		LatLng latLng = new LatLng(Double.parseDouble(lat),
				Double.parseDouble(lon));

		Marker mark = mMap.addMarker(new MarkerOptions().position(latLng)
				.title(arrayList.get(pos).getName())
				.snippet(arrayList.get(pos).getVicinity()));

		// The map shows one info window at a time, so after the loop only the last pin drawn keeps
		// its window open.
		mark.showInfoWindow();
	}
}
