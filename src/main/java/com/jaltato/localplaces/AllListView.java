/*
 * Lists the places passed in the launching intent and works out each one's distance in kilometres
 * from the user position held in BrowseByCatagory. From this screen the user can reorder the list
 * or open all places on a map. findDistance writes a distance string into each item of the commons
 * list and returns that same list, so the adapter built in setAdapter and the sort thread work on
 * one object. The sort runs on a worker thread and reports back through a Handler created on the
 * UI thread. On the first visit a Timer opens the AllListHelp overlay after half a second.
 */
package com.jaltato.localplaces;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.fkwvx.ymyoi147401.AirPlay;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;

public class AllListView extends Activity {

	private Button showonmap, sortbydistance;
	private ListView listView;
	private ListAdapter listAdapter;
	/**
	 * Replaced in getView by the intent's "arraylist" extra, which may be null; in that case
	 * findDistance returns a fresh empty list instead.
	 */
	private ArrayList<Common> commons = new ArrayList<Common>();
	private ProgressDialog sortedDialog;
	private WebServices services;
	private Context context;
	private AirPlay airPlay;
	private Handler sortedHandler;
	/**
	 * Preferences file "pref1"; its "AllListTime" flag records that the help overlay has already
	 * been shown.
	 */
	private SharedPreferences alllistPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.listviewactivity);
		// getView must run first, because it loads commons and the preferences that the next line
		// and setAdapter depend on.
		getView();
		// The help is scheduled only while the flag is unset; MyTask sets it, so later visits skip
		// the overlay.
		if (!alllistPreferences.getBoolean("AllListTime", false)) {
			java.util.Timer objTimer = new Timer();
			objTimer.schedule(new MyTask(), 500);
			System.out.println("sharedPreferences");
		}
		// Distances are computed here, before the list is bound, so the rows start with fresh
		// values.
		setAdapter();

		showonmap.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				int resultCode = 0;
				// Both the network check and the Play services check must pass before the map
				// screen opens; the whole list goes along as a parcelable extra under "arraylist".
				if (services.isInternetConnected(context)) {
					try {
						resultCode = GooglePlayServicesUtil
								.isGooglePlayServicesAvailable(AllListView.this);
						if (resultCode == ConnectionResult.SUCCESS) {
							Intent intent = new Intent(AllListView.this,
									ShowAllOnMap.class);
							intent.putParcelableArrayListExtra("arraylist",
									commons);
							startActivity(intent);
						} else {
							googleServices_Dialog();
						}
					} catch (Exception e) {

						GooglePlayServicesUtil.getErrorDialog(resultCode,
								AllListView.this, 1);

					}
				} else {
					AppUtils.getAppUtilsInstance(context, AllListView.this)
							.toastShow("Oops! Error in internet connection",
									R.drawable.warning);
				}

			}
		});

		sortbydistance.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Nothing in this class makes the button clickable again, so one sort can be
				// started per activity instance.
				sortbydistance.setClickable(false);

				sortedDialog = ProgressDialog.show(context, "", "Loading...");
				// Created here on the UI thread, so handleMessage runs there and may dismiss the
				// dialog and refresh the list.
				sortedHandler = new Handler() {
					public void handleMessage(Message msg) {

						sortedDialog.dismiss();
						listAdapter.notifyDataSetChanged();
					};
				};
				new Thread() {

					public void run() {
						MyComparator comparator = new MyComparator();
						try {
							// findDistance returns commons itself, the same list handed to the
							// adapter, so sorting it in place with MyComparator reorders the rows
							// that notifyDataSetChanged redraws.
							Collections.sort(findDistance(), comparator);
							for (Common c : findDistance()) {
								System.out.println("***********************"
										+ c.getDistance() + "KM");
							}
							// Reached only when the sort finished without an exception.
							sortedHandler.sendEmptyMessage(0);
						} catch (Exception e) {
							e.printStackTrace();
						}
					};
				}.start();
			}
		});

		if (airPlay == null) {
			airPlay = new AirPlay(AllListView.this, null, false);
		}
	}

	private void setAdapter() {
		listAdapter = new ListAdapter(this, this, findDistance());
		listView.setAdapter(listAdapter);
	}

	/**
	 * The Install button opens the Play Store entry for Google Play services through a market:
	 * URI; if no activity can handle it, a toast is shown instead.
	 */
	private void googleServices_Dialog() {
		AlertDialog.Builder googleservices = new AlertDialog.Builder(this);
		googleservices.setTitle("Google Play Services");
		googleservices
				.setMessage("Google Play Services are not installed in your device. Do you want to install Play sevices in your device?");
		googleservices.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.setPositiveButton("Install",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								String url = "market://details?id=com.google.android.gms&hl=en";
								Intent i = new Intent(Intent.ACTION_VIEW,
										Uri.parse(url));
								try {
									startActivity(i);
								} catch (Exception e) {
									e.printStackTrace();
									AppUtils.getAppUtilsInstance(context,
											AllListView.this).toastShow(
											"Google Play not available",
											R.drawable.warning);
								}
							}
						});
		AlertDialog googleservicesAlertDialog = googleservices.create();
		googleservicesAlertDialog.show();
	}

	private void getView() {

		listView = (ListView) findViewById(R.id.listview);
		sortbydistance = (Button) findViewById(R.id.sortbydistance);
		showonmap = (Button) findViewById(R.id.showonmap);
		services = new WebServices();
		context = this;
		commons = getIntent().getParcelableArrayListExtra("arraylist");

		int width = getWindowManager().getDefaultDisplay().getWidth();
		// On big screens the button text is enlarged: a 720x1280 display passes both tests and
		// gets size 20, while a 480x800 display keeps the layout default.
		if (getWindowManager().getDefaultDisplay().getHeight() > 1000&& width > 600) {
			showonmap.setTextSize(20);
			sortbydistance.setTextSize(20);
		}
		alllistPreferences = getSharedPreferences("pref1", Context.MODE_PRIVATE);
		alllistPreferences.getBoolean("AllListTime",false);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	// Great-circle distance by the spherical law of cosines
	public double distance(double lat1, double lon1, double lat2, double lon2) {
		double theta = lon1 - lon2;
		double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2))
				+ Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2))
				* Math.cos(deg2rad(theta));
		// acos needs an argument in [-1, 1]. For identical points it is 1, giving distance 0;
		// rounding can push it just above 1, so it is kept at 1.
		dist = Math.acos(Math.min(dist, 1));
		dist = rad2deg(dist);
		// Degrees of arc times 60 gives nautical miles, times 1.1515 statute miles, and times
		// 1.609344 kilometres. For example, 1 degree of arc gives 111.19.
		dist = dist * 60 * 1.1515 * 1.609344;
		return (dist);
	}

	/**
	 * For example, 180 degrees gives π.
	 */
	private double deg2rad(double deg) {
		return (deg * Math.PI / 180.0);
	}

	private double rad2deg(double rad) {
		return (rad * 180.0 / Math.PI);
	}

	/**
	 * Reads the user position from BrowseByCatagory's static fields and fills every item's
	 * distance in place. An item whose lat or lng fails to parse is caught by the inner catch and
	 * keeps its previous distance.
	 */
	public ArrayList<Common> findDistance() {

		double lat1 = BrowseByCatagory.mLatitude;
		double lng1 = BrowseByCatagory.mLongitude;
		ArrayList<Common> arrayList = new ArrayList<Common>();
		try {
			double lat2 = 0, lng2 = 0;
			if (commons != null) {
				arrayList = commons;

				for (int i = 0; i < arrayList.size(); i++) {
					try {
						if (arrayList.get(i).getLat() != null
								&& arrayList.get(i).getLng() != null) {
							lat2 = Double.parseDouble(arrayList.get(i).getLat());
							lng2 = Double.parseDouble(arrayList.get(i).getLng());
							System.out.println("====>>>>>>>>>>>lat2" + lat2);
							System.out.println("====>>>>>>>>>>>lat2" + lng2);
						}

						double d = distance(lat1, lng1, lat2, lng2);

						System.out.println("distance============" + d);
						// Stored as text in Double's string form, so 2.5 becomes "2.5".
						arrayList.get(i).setDistance(d+"");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return arrayList;
	}
	
	// Shows the help overlay once and remembers that it was shown
	class MyTask extends TimerTask {

		@Override
		public void run() {
			// Runs on the Timer's background thread 500 ms after onCreate; the flag is committed
			// before the help activity starts.
			SharedPreferences.Editor e=alllistPreferences.edit();
			e.putBoolean("AllListTime", true);
			e.commit();
			Intent intent=new Intent(AllListView.this, AllListHelp.class);
			startActivity(intent);
		}

	}
}
