package com.jaltato.localplaces;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;


import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import placesstub.PlacesServer;

/**
 * What the tests play of the host: the Places stand-in on this machine, the device's GPS fix, the
 * passing of time for worker threads, and a fresh process for each test.
 */
public abstract class Host {

	/** The point the stand-in's places lie around. */
	static final double LAT = 51.5007, LNG = -0.1246;

	PlacesServer server;
	Application app;

	@Before
	public void startHost() throws Exception {
		server = new PlacesServer();
		System.setProperty("localplaces.server", server.url());
		app = RuntimeEnvironment.getApplication();
		// a fresh process: the app's statics as a new start has them
		BrowseByCatagory.mLatitude = BrowseByCatagory.mLongitude = 0;
		BrowseByCatagory.manualGetLocation = false;
		LocationService.statename = LocationService.address = null;
	}

	@After
	public void stopHost() {
		System.clearProperty("localplaces.server");
		server.stop();
	}

	/** The location provider reports a fix, and LocationManagerService, as started, takes it. */
	void fix(double lat, double lng) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lng);
		location.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
		Robolectric.buildService(LocationManagerService.class).create().startCommand(0, 1);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, while worker threads do their part. */
	static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The next activity the app starts of that class, passing over others. */
	Intent started(Class<? extends Activity> activity) {
		return started(i -> i.getComponent() != null && i.getComponent().getClassName().equals(activity.getName()));
	}

	/** The next intent the app starts with that action, passing over others such as a timed help screen. */
	Intent started(String action) {
		return started(i -> action.equals(i.getAction()));
	}

	private Intent started(Predicate<Intent> wanted) {
		Intent[] found = new Intent[1];
		waitFor(() -> {
			for (Intent i; found[0] == null && (i = shadowOf(app).getNextStartedActivity()) != null;) {
				if (wanted.test(i)) {
					found[0] = i;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** MainActivity, with a keyword typed, the radius set and Find tapped. */
	static MainActivity find(String keyword, int km) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((EditText) main.findViewById(R.id.listenedt)).setText(keyword);
		((SeekBar) main.findViewById(R.id.seekbar1)).setProgress(km);
		main.findViewById(R.id.find_btn).performClick();
		return main;
	}

	static List<String> names(Intent intent) {
		List<String> names = new ArrayList<String>();
		for (Common c : intent.<Common>getParcelableArrayListExtra("arraylist")) {
			names.add(c.getName());
		}
		return names;
	}

	/** AllListView as a search for cafes within 15 km of the fix opens it. */
	AllListView list() {
		fix(LAT, LNG);
		find("cafe", 15);
		return Robolectric.buildActivity(AllListView.class, started(AllListView.class)).setup().get();
	}

	static ListView rows(AllListView list) {
		return (ListView) list.findViewById(R.id.listview);
	}

	static GoogleMap map(android.support.v4.app.FragmentActivity activity, int id) {
		return ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(id)).getMap();
	}

	/** Details, opened by a tap on the row of that place. */
	Details details(AllListView list, int row) {
		rows(list).getChildAt(row).findViewById(R.id.listlinear).performClick();
		return Robolectric.buildActivity(Details.class, started(Details.class)).setup().get();
	}

	/** The text of the app's latest toast. */
	static String toast() {
		Toast toast = ShadowToast.getLatestToast();
		return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.text)).getText().toString();
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
