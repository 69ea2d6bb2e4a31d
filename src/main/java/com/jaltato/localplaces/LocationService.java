package com.jaltato.localplaces;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import java.util.List;
import java.util.Locale;

/**
 * Resolves the device's fix to its state name and address line with the Geocoder, at start and
 * again as the fix changes; it listens as LocationManagerService does. Show_Map titles the
 * current-location pin with them.
 */
public class LocationService extends LocationManagerService {

	public static String statename, address;

	@Override
	public void onLocationChanged(Location location) {
		try {
			List<Address> addresses = new Geocoder(this, Locale.getDefault()).getFromLocation(
					location.getLatitude(), location.getLongitude(), 1);
			if (addresses != null && !addresses.isEmpty()) {
				statename = addresses.get(0).getAdminArea();
				address = addresses.get(0).getAddressLine(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
