/*
 * Lets the user pick one point on a Google map and hands it back to the activity that opened this
 * screen. Each tap on the map stores the coordinates in the latitude and longitude fields, moves
 * the camera to that point and replaces the single marker. OK sets
 * BrowseByCatagory.manualGetLocation, returns the stored pair as strings under result code 2000
 * and closes the screen; Cancel only closes it. onResume checks Google Play services whenever the
 * screen comes to the front.
 */
package com.jaltato.localplaces;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.OnMapClickListener;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class SearchLocationManual extends FragmentActivity implements OnMapClickListener 
{
	private Button manualcancel, manualok;
	private MarkerOptions options;
	private GoogleMap myMap;
	/**
	 * Hold the last tapped point; they stay 0.0 until the first tap, so pressing OK before tapping
	 * returns "0.0" for both.
	 */
	private double latitude, longitude;
	final int RQS_GooglePlayServices = 1;
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manuallocation);
		
		manualcancel = (Button) findViewById(R.id.manualcancelbtn);
		manualok = (Button) findViewById(R.id.manualokbtn);
		
		options = new MarkerOptions();

		SupportMapFragment m = (SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.manuallocationmap);
		
		// All later map calls use this map; passing this activity as the click listener routes
		// taps to onMapClick.
		myMap = m.getMap ();
		myMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		myMap.setOnMapClickListener(this);
		
		manualcancel.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				finish();	
			}
		});
		
		manualok.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				BrowseByCatagory.manualGetLocation = true;
				
				Intent i = new Intent();
				// Coordinates travel as strings, for example a tap at 12.5, 77.6 gives searchlat
				// "12.5" and searchlong "77.6".
				i.putExtra("searchlat", String.valueOf(latitude));
				i.putExtra("searchlong", String.valueOf(longitude));
				setResult(2000, i);
				
				finish();
			}
		});
	}

	public void drawPin(LatLng latlong) 
	{
		// Clearing first keeps at most one marker on the map; the one options object is
		// repositioned on each call, not rebuilt.
		myMap.clear();
		
		Marker puraniMarker = myMap.addMarker(options.position(latlong));

		puraniMarker.showInfoWindow();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		 int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext());    
	       
        
        if (resultCode != ConnectionResult.SUCCESS) 
        {
            Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(resultCode, this, RQS_GooglePlayServices);
            // getErrorDialog can return null, so a dialog is shown only when one exists.
            if (errorDialog != null)
            {
                errorDialog.show();
            }
        }
	}


	@Override
	public void onMapClick(LatLng point) 
	{
		latitude = point.latitude;
		longitude = point.longitude;
		
		myMap.animateCamera(CameraUpdateFactory.newLatLng(point));
		
		drawPin(point);
	}

}
