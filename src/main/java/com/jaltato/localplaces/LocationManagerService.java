package com.jaltato.localplaces;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Keeps BrowseByCatagory.mLatitude and mLongitude at the device's fix while it runs: the last
 * known fix at start, then each update. The listener is registered once, in onCreate, so a second
 * startService does not add another.
 */
public class LocationManagerService extends Service implements LocationListener {

	private LocationManager locationManager;

	@Override
	public void onCreate() {
		super.onCreate();
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		try {
			Location last = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (last != null) {
				onLocationChanged(last);
			}
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10000, 10, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		BrowseByCatagory.mLatitude = location.getLatitude();
		BrowseByCatagory.mLongitude = location.getLongitude();
	}

	@Override
	public void onDestroy() {
		locationManager.removeUpdates(this);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
}
