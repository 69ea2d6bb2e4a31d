/*
 * Drives the app's location flow under Robolectric, with StreetGeocoder shadowing Geocoder.
 * MainActivity's setup starts LocationService and then LocationManagerService. Once both are
 * created and started, a simulated GPS fix must reach the static latitude and longitude of
 * BrowseByCatagory and, through the geocoder, LocationService's static statename and address. The
 * other tests check that a disabled GPS provider turns the service start into a settings prompt,
 * and that the main help is started only by the first MainActivity and closes on a touch but not
 * on back.
 */
package com.jaltato.localplaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationTest.StreetGeocoder.class)
public class LocationTest extends Host {

	/** The host's geocoder: knows one street, around the stand-in's point. */
	@Implements(Geocoder.class)
	public static class StreetGeocoder {
		@Implementation
		protected List<Address> getFromLocation(double lat, double lng, int max) {
			List<Address> found = new ArrayList<Address>();
			// Answers only for a point within 0.01 degree of both LAT and LNG, and ignores max in
			// every case; any other point gets an empty list, so it yields no address.
			if (Math.abs(lat - LAT) < 0.01 && Math.abs(lng - LNG) < 0.01) {
				Address address = new Address(Locale.UK);
				address.setAdminArea("England");
				address.setAddressLine(0, "Westminster Bridge, London");
				found.add(address);
			}
			return found;
		}
	}

	@Test
	public void theFixAndItsAddressFollowTheDevice() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent first = shadowOf(main).getNextStartedService();
		Intent second = shadowOf(main).getNextStartedService();
		assertEquals(LocationService.class.getName(), first.getComponent().getClassName());
		assertEquals(LocationManagerService.class.getName(), second.getComponent().getClassName());
		Robolectric.buildService(LocationService.class, first).create().startCommand(0, 1);
		ServiceController<LocationManagerService> fixes =
				Robolectric.buildService(LocationManagerService.class, second).create().startCommand(0, 1);
		// Before any fix the static latitude is still 0, so the values checked later can only come
		// from the simulated location.
		assertEquals(0, BrowseByCatagory.mLatitude, 0);

		LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(LAT);
		location.setLongitude(LNG);
		location.setTime(System.currentTimeMillis());
		shadowOf(manager).simulateLocation(location);
		// Polls for the address, the value filled through the geocoder, before any static field is
		// read.
		waitFor(() -> LocationService.address != null);
		assertEquals(LAT, BrowseByCatagory.mLatitude, 0);
		assertEquals(LNG, BrowseByCatagory.mLongitude, 0);
		assertEquals("England", LocationService.statename);
		assertEquals("Westminster Bridge, London", LocationService.address);
		// one listener each, however often MainActivity starts them
		fixes.startCommand(0, 2);
		assertEquals(2, shadowOf(manager).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
	}

	@Test
	public void withGpsOffTheAppAsksToEnableIt() {
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		// With GPS off, setup shows the "GPS Enabled" alert instead of starting either service;
		// its positive button opens the location-source settings once the looper is idle.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("GPS Enabled", shadowOf(dialog).getTitle());
		assertNull(shadowOf(main).getNextStartedService());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
	}

	@Test
	public void theMainHelpShowsOnceAndClosesOnATouch() throws Exception {
		Robolectric.buildActivity(MainActivity.class).setup();
		Intent help = started(MainHelp.class);
		Robolectric.buildActivity(MainActivity.class).setup();
		// Sleeps 600 ms of real time and then drains the main looper, so that a delayed launch of
		// MainHelp by the second MainActivity would already be queued for the loop below.
		Thread.sleep(600);
		idle();
		// Reads the application-wide queue of started activities, and none of them may be
		// MainHelp.
		for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null;) {
			assertTrue(!i.getComponent().getClassName().equals(MainHelp.class.getName()));
		}

		MainHelp screen = Robolectric.buildActivity(MainHelp.class, help).setup().get();
		// Back does not close the help screen; only a touch on its mainhelpll layout finishes it.
		screen.onBackPressed();
		assertTrue(!screen.isFinishing());
		screen.findViewById(R.id.mainhelpll).dispatchTouchEvent(
				MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertTrue(screen.isFinishing());
	}
}
