/*
 * Shows a place on a Google map and draws a driving route to it from the user's position. onCreate
 * reads the place's coordinates and distance from the intent and calls getMap, which sets the map
 * type, zooms on the place and starts a GetRouteTask. The toggle button calls getMap again with
 * the other type, so each switch also fetches the route again. GetRouteTask loads the route
 * document off the UI thread into the shared document field, then draws the red route line and the
 * markers on the UI thread.
 */
package com.jaltato.localplaces;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;

import org.w3c.dom.Document;

/**
 * This Activity used to show map once tap on Start How To go on that place
 * perform option how to go their place. two option is available.
 * 
 * 1. Calculate the car route from the current location and draw it on the map.
 * 2. Option to switch normal and hybrid view
 */
@SuppressLint("NewApi")
public class Show_Map extends FragmentActivity {

	private GoogleMap mMap;
	private Button tagglebtn;
	private CameraUpdate update;
	/**
	 * latLng is the destination and currentloc the start of the route; getMap sets both before it
	 * starts the route task.
	 */
	private LatLng latLng, currentloc;
	/**
	 * The alternate map type, hybrid, is the one shown when the button switches to "Normal View"
	 * text.
	 */
	private int mapname, mapname1 = GoogleMap.MAP_TYPE_HYBRID;
	private boolean isNormalView = true;
	private double lat, lng;
	private MarkerOptions markerOptions;
	private String dis;
    private GMapV2GetRouteDirection v2GetRouteDirection;
    /**
     * Written by the background task and read back in onPostExecute.
     */
    private Document document;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_map);
		tagglebtn = (Button) findViewById(R.id.button1);
		v2GetRouteDirection = new GMapV2GetRouteDirection();
		// The caller sends the coordinates as strings, so they are parsed here.
		lat = Double.parseDouble(getIntent().getStringExtra("latitude"));
		lng = Double.parseDouble(getIntent().getStringExtra("longitude"));
		getIntent().getStringExtra("title");
		mapname = GoogleMap.MAP_TYPE_NORMAL;
		markerOptions = new MarkerOptions();
		// Parsed and reformatted so getMap can parse dis again; a missing or bad value falls back
		// to "0.0", which takes the closer zoom.
		try {
			dis = String.valueOf(Double.parseDouble(getIntent().getStringExtra("distance")));
		} catch (Exception e) {
			dis = "0.0";
			e.printStackTrace();
		}
		System.out.println("========dis" + dis);
		getMap(mapname);
		tagglebtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// isNormalView tracks the type shown; the button text names the type the next
				// press switches to.
				if (isNormalView) {
					tagglebtn.setText("Normal View");
					getMap(mapname1);
					isNormalView = false;
				} else {
					tagglebtn.setText("Satellite View");
					getMap(mapname);
					isNormalView = true;
				}
			}
		});
	}

	/**
	 * Sets the map type, moves the camera to the place and loads the route to it.
	 */
	public void getMap(int n) {
		mMap = ((SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.map)).getMap();
		mMap.setMapType(n);
		latLng = new LatLng(lat, lng);
		// Zoom depends on screen size and distance: a 480x752 display gets 12 beyond 1.5 and 14
		// otherwise, any other size 10 or 12. Example: dis "2.3" on a 720x1280 screen gives zoom
		// 10.
		int width = getWindowManager().getDefaultDisplay().getWidth();
		int higth = getWindowManager().getDefaultDisplay().getHeight();
		System.out.println("width===" + width + "hight===" + higth);
		if (width == 480 && higth == 752) {
			if (Double.parseDouble(dis) > 1.5) {
				update = CameraUpdateFactory.newLatLngZoom(latLng, 12.0f);
			} else {
				update = CameraUpdateFactory.newLatLngZoom(latLng, 14.0f);
			}
		} else {
			if (Double.parseDouble(dis) > 1.5) {
				update = CameraUpdateFactory.newLatLngZoom(latLng, 10.0f);
			} else {
				update = CameraUpdateFactory.newLatLngZoom(latLng, 12.0f);
			}
		}

		// The start point falls back to BrowseByCatagory's stored position when the intent has no
		// curr_lat or curr_long.
		currentloc = new LatLng(getIntent().getDoubleExtra("curr_lat",
				BrowseByCatagory.mLatitude), getIntent().getDoubleExtra(
				"curr_long", BrowseByCatagory.mLongitude));
		mMap.moveCamera(update);
		mMap.animateCamera(update);

		// A new task runs on every getMap call, including each toggle.
		GetRouteTask getRoute = new GetRouteTask();
        getRoute.execute();
    }
	
	
	
	
	private class GetRouteTask extends AsyncTask<String, Void, String> {

		private ProgressDialog Dialog;
		String response = "";
		@Override
		protected void onPreExecute() {
			Dialog = new ProgressDialog(Show_Map.this);
			Dialog.setMessage("Loading route...");
			Dialog.show();
		}
		@Override
		protected String doInBackground(String... urls) {
			//Get All Route values
			document = v2GetRouteDirection.getDocument(currentloc, latLng,
					"driving");
			// response is always "Success", so whether anything is drawn depends only on
			// getDirection finding a route in the document.
			response = "Success";
			return response;

		}
		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(String result) {
			// Clearing first removes markers and lines left by an earlier run.
			mMap.clear();
			if(response.equalsIgnoreCase("Success")
					&& v2GetRouteDirection.getDirection(document) != null){
					ArrayList<LatLng> directionPoint = v2GetRouteDirection
							.getDirection(document);
					PolylineOptions rectLine = new PolylineOptions().width(5)
							.color(Color.RED);

					for (int i = 0; i < directionPoint.size(); i++) {
						rectLine.add(directionPoint.get(i));
					}

					// Adding route on the map
					mMap.addPolyline(rectLine);
					// The destination gets a marker titled with the intent's title and address;
					// the plain markers added next sit on the same two points.
					mMap.addMarker(
							new MarkerOptions()
									.position(latLng)
									.title(getIntent().getStringExtra("title"))
									.snippet(getIntent().getStringExtra("address")))
									.showInfoWindow();

					mMap.addMarker(new MarkerOptions().position(currentloc));
					mMap.addMarker(new MarkerOptions().position(latLng));
					try{
					// The start marker gets a label only when LocationService holds both a state
					// name and an address, and its info window is then opened.
					if(LocationService.statename!=null && LocationService.address !=null){
						System.out.println("=====current address==="+LocationService.statename);
					mMap.addMarker(new MarkerOptions().position(currentloc)
							.title(LocationService.statename)
							.snippet(LocationService.address)).showInfoWindow();
					}
					}catch(Exception e){
						e.printStackTrace();
					}
			}
			// The progress dialog is dismissed whether or not a route was drawn.
			Dialog.dismiss();
		}

	}
}
