/*
 * Checks the place list, the all-places map, the details screen and the route map. Each screen is
 * driven by clicks, and the next activity is built from the intent the previous one started. The
 * expected names, vicinities, phone numbers, hours and photos are those of the place data the test
 * server answers with. The GoogleMap class in use draws nothing but keeps the markers, polylines,
 * camera and map type the app set, and the assertions read these.
 */
package com.jaltato.localplaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlacesTest extends Host {

	@Test
	public void theRowsShowEachPlaceAndSortByDistance() {
		AllListView list = list();
		ListView rows = rows(list);
		// Rows keep the order of the search reply, so North Cafe, 10 km away, comes before a place
		// only 0.5 km away; that order is what makes the later sort observable.
		View north = rows.getChildAt(0);
		assertEquals("North Cafe", text(north, R.id.location));
		assertEquals("3 Hampstead Lane", text(north, R.id.address));
		assertEquals("10.00Km/6.254Miles Away", text(north, R.id.listdistance));
		assertEquals("0.500Km/0.312Miles Away", text(rows.getChildAt(1), R.id.listdistance));
		// Polls until the row's icon ImageView holds a drawable.
		waitFor(() -> ((ImageView) north.findViewById(R.id.img)).getDrawable() != null);
		started(AllListHelp.class);

		// After sortbydistance, the nearest place, Central Cafe at 0.500 km, heads the list with
		// Night Owl Cafe next, and the latest dialog must by then be dismissed.
		list.findViewById(R.id.sortbydistance).performClick();
		waitFor(() -> text(rows.getChildAt(0), R.id.location).equals("Central Cafe"));
		assertEquals("Night Owl Cafe", text(rows.getChildAt(1), R.id.location));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void showOnMapPinsEveryPlace() {
		AllListView list = list();
		list.findViewById(R.id.showonmap).performClick();
		ShowAllOnMap all = Robolectric.buildActivity(ShowAllOnMap.class, started(ShowAllOnMap.class)).setup().get();
		GoogleMap map = map(all, R.id.maps);
		List<String> pins = new ArrayList<String>();
		for (Marker marker : map.getMarkers()) {
			pins.add(marker.getTitle() + " / " + marker.getSnippet());
		}
		assertEquals(List.of("North Cafe / 3 Hampstead Lane", "Central Cafe / 1 Bridge Street",
				"Night Owl Cafe / 5 Horse Guards Road"), pins);
		assertEquals(LAT, map.getCamera().target.latitude, 0);

		all.findViewById(R.id.showallbtn).performClick();
		assertEquals(GoogleMap.MAP_TYPE_HYBRID, map.getMapType());
		all.findViewById(R.id.showallbtn).performClick();
		assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.getMapType());
		// Two toggles still leave 3 markers: this map keeps every addMarker until clear(), so
		// switching the map type neither adds nor drops pins.
		assertEquals(3, map.getMarkers().size());
	}

	@Test
	public void aRowOpensItsDetailsAndTheCallButtonCalls() {
		Details details = details(list(), 1);
		View screen = details.findViewById(android.R.id.content);
		assertEquals("Central Cafe", text(screen, R.id.detail_name));
		assertEquals("0.500 Km Away", text(screen, R.id.detail_distance));
		assertEquals("1 Bridge Street, London SW1A 2JR", text(screen, R.id.detail_address));
		assertEquals("08:00", text(screen, R.id.detail_otime1));
		assertEquals("18:00", text(screen, R.id.detail_ctime1));
		// The parent row of detail_otime1 is labelled Sunday, which ties that id to a day name
		// independently of the id's number.
		ViewGroup sunday = (ViewGroup) screen.findViewById(R.id.detail_otime1).getParent();
		assertEquals("Sunday", ((TextView) sunday.getChildAt(0)).getText().toString());
		assertEquals("20:00", text(screen, R.id.detail_ctime6));
		Gallery photos = (Gallery) details.findViewById(R.id.ga);
		// Waits until the gallery has an adapter and the main image a drawable; the 2 photos then
		// back 2 gallery items, and Details.downloadImage holds an entry at index 1.
		waitFor(() -> photos.getAdapter() != null && ((ImageView) details.findViewById(R.id.img)).getDrawable() != null);
		assertEquals(2, photos.getAdapter().getCount());
		assertNotNull(Details.downloadImage.get(1));
		started(DetailsHelp.class);
		// Tapping the first photo opens Gallary, which lists the same 2 photos.
		photos.performItemClick(photos.getAdapter().getView(0, null, photos), 0, 0);
		Gallary full = Robolectric.buildActivity(Gallary.class, started(Gallary.class)).setup().get();
		assertEquals(2, ((Gallery) full.findViewById(R.id.gallary)).getAdapter().getCount());

		assertEquals(View.VISIBLE, details.findViewById(R.id.call_btn).getVisibility());
		// With a phone number the call button is visible and calls at once with ACTION_CALL and a
		// tel: URI, not ACTION_DIAL.
		details.findViewById(R.id.call_btn).performClick();
		Intent call = shadowOf(details).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals(Uri.parse("tel:+442079460101"), call.getData());
	}

	@Test
	public void aPlaceWithoutPhoneOrPhotosKeepsTheirTexts() {
		fix(LAT, LNG);
		find("tea", 5);
		AllListView list = Robolectric.buildActivity(AllListView.class, started(AllListView.class)).setup().get();
		Details details = details(list, 0);
		// The tea place has no phone or photos, so the details reply lacks
		// international_phone_number and photos; the screen keeps its own texts and hides the call
		// button.
		assertEquals(" No phone no", text(details.findViewById(android.R.id.content), R.id.detail_isd));
		assertEquals(View.GONE, details.findViewById(R.id.call_btn).getVisibility());
		assertEquals("No Available Images", text(details.findViewById(android.R.id.content), R.id.noavailableimg));
	}

	@Test
	public void aPlaceTheServiceDoesNotKnowSaysNoResults() {
		fix(LAT, LNG);
		Common gone = new Common();
		gone.setName("Gone Cafe");
		gone.setRefernce("ref-gone");
		// The list is built straight from an intent holding one Common whose reference the test
		// server is expected not to know, so the details request sent from imageView1 finds
		// nothing and a No Results Found toast appears.
		ArrayList<Common> places = new ArrayList<Common>(List.of(gone));
		AllListView list = Robolectric.buildActivity(AllListView.class,
				new Intent(app, AllListView.class).putParcelableArrayListExtra("arraylist", places)).setup().get();
		rows(list).getChildAt(0).findViewById(R.id.imageView1).performClick();
		waitFor(() -> "No Results Found".equals(toast()));
	}

	@Test
	public void theMapOptionDrawsTheRouteAndNavigationHandsOn() {
		AllListView list = list();
		rows(list).getChildAt(1).findViewById(R.id.showmap).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.googlemap).performClick();
		Show_Map route = Robolectric.buildActivity(Show_Map.class, started(Show_Map.class)).setup().get();
		GoogleMap map = map(route, R.id.map);
		// Polls until the route is drawn. The server's directions are one straight step, so the
		// polyline runs from the fix (LAT, LNG) to the place at 51.5052, LNG.
		waitFor(() -> !map.getPolylines().isEmpty());
		List<LatLng> points = map.getPolylines().get(0).getPoints();
		assertEquals(List.of(LAT, LNG, 51.5052, LNG), List.of(points.get(0).latitude, points.get(0).longitude,
				points.get(points.size() - 1).latitude, points.get(points.size() - 1).longitude));
		assertEquals("Central Cafe", map.getMarkers().get(0).getTitle());
		route.findViewById(R.id.button1).performClick();
		assertEquals(GoogleMap.MAP_TYPE_HYBRID, map.getMapType());
		Dialog loading = ShadowDialog.getLatestDialog();
		waitFor(() -> !loading.isShowing());

		rows(list).getChildAt(1).findViewById(R.id.showmap).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.navigation).performClick();
		// The navigation option hands the place's coordinates to google.navigation in an
		// ACTION_VIEW intent instead of drawing a route.
		assertEquals(Uri.parse("google.navigation:ll=51.5052,-0.1246"), started(Intent.ACTION_VIEW).getData());

		// the far place is shown zoomed out; without a distance the map takes the near zoom
		rows(list).getChildAt(0).findViewById(R.id.showmap).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.googlemap).performClick();
		Intent far = started(Show_Map.class);
		assertEquals(10, map(Robolectric.buildActivity(Show_Map.class, far).setup().get(), R.id.map).getCamera().zoom, 0);
		// The same intent is reused with only the distance extra removed, so the zoom change from
		// 10 to 12 comes from that extra alone.
		far.removeExtra("distance");
		assertEquals(12, map(Robolectric.buildActivity(Show_Map.class, far).setup().get(), R.id.map).getCamera().zoom, 0);
	}
}
