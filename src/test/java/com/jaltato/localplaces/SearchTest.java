/*
 * Checks MainActivity's search form end to end: the keyword box, the checks made before a search,
 * the fall-back to a hand-picked point when there is no fix, and speech input. A successful search
 * starts AllListView with the found places and saves the trimmed keyword in SearchHistoryDataBase.
 * It also sends a keyword report, which the test server records as the keyword followed by a
 * result flag.
 */
package com.jaltato.localplaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.speech.RecognitionService;
import android.speech.RecognizerIntent;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchTest extends Host {

	@Test
	public void findOpensThePlacesAroundTheFixAndSavesTheKeyword() {
		fix(LAT, LNG);
		// The keyword is trimmed before it is searched and saved, and a search that finds places
		// is reported with flag 1.
		MainActivity main = find(" cafe ", 15);

		assertEquals(List.of("North Cafe", "Central Cafe", "Night Owl Cafe"), names(started(AllListView.class)));
		assertEquals(List.of("cafe"), new SearchHistoryDataBase(main).getAll_Keyword());
		waitFor(() -> server.reports().contains("cafe 1"));
	}

	@Test
	public void findHonoursRadiusOpenNowAndTheWordsOfTheKeyword() {
		fix(LAT, LNG);
		// Runs of spaces inside the keyword collapse to one, both in what is saved and in what is
		// reported.
		MainActivity main = find("coffee   shop", 5);
		assertEquals(List.of("Corner Coffee Shop"), names(started(AllListView.class)));
		assertEquals(List.of("coffee shop"), new SearchHistoryDataBase(main).getAll_Keyword());
		waitFor(() -> server.reports().contains("coffee shop 1"));

		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((EditText) main.findViewById(R.id.listenedt)).setText("cafe");
		// With no_btn pressed before find, "cafe" matches Central Cafe alone.
		main.findViewById(R.id.no_btn).performClick();
		main.findViewById(R.id.find_btn).performClick();
		assertEquals(List.of("Central Cafe"), names(started(AllListView.class)));
	}

	@Test
	public void findWithNoMatchSaysNoResultsAndReportsFlagZero() {
		fix(LAT, LNG);
		MainActivity main = find("zoo", 5);
		// Zero results bring an alert titled No Results Found and a report with flag 0, and the
		// keyword is not saved to the history.
		waitFor(() -> "No Results Found".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
		waitFor(() -> server.reports().contains("zoo 0"));
		assertTrue(new SearchHistoryDataBase(main).getAll_Keyword().isEmpty());
	}

	@Test
	public void findChecksKeywordThenConnection() {
		fix(LAT, LNG);
		find("  ", 5);
		// A blank keyword is rejected with a custom toast whose view shows the warning drawable.
		assertEquals("Please enter keyword or location name", toast());
		ImageView warning = (ImageView) ShadowToast.getLatestToast().getView().findViewById(R.id.image);
		assertEquals(R.drawable.warning, shadowOf(warning.getDrawable()).getCreatedFromResId());

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((EditText) main.findViewById(R.id.listenedt)).setText("cafe");
		// Removing the active network makes a valid keyword fail with the connection toast.
		shadowOf(main.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
		main.findViewById(R.id.find_btn).performClick();
		assertEquals("Oops! Error in internet connection", toast());
	}

	@Test
	public void withNoFixTheSearchRunsAtAHandPickedPoint() {
		// Without fix() the app has no location, so find asks through the Search Location dialog;
		// its positive button opens SearchLocationManual for a result.
		MainActivity main = find("cafe", 5);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Search Location", shadowOf(ask).getTitle());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent pick = started(SearchLocationManual.class);

		SearchLocationManual manual = Robolectric.buildActivity(SearchLocationManual.class, pick).setup().get();
		// A map click drops a marker at that point; OK returns result code 2000 with the latitude
		// as the string extra searchlat.
		manual.onMapClick(new LatLng(51.5907, -0.1246));
		assertEquals(51.5907, map(manual, R.id.manuallocationmap).getMarkers().get(0).getPosition().latitude, 0);
		manual.findViewById(R.id.manualokbtn).performClick();
		assertEquals(2000, shadowOf(manual).getResultCode());
		Intent picked = shadowOf(manual).getResultIntent();
		assertEquals("51.5907", picked.getStringExtra("searchlat"));

		// Delivering that result back to MainActivity runs the search at the picked point, where
		// only North Cafe is found.
		shadowOf(main).receiveResult(pick, 2000, picked);
		assertEquals(List.of("North Cafe"), names(started(AllListView.class)));

		// a hand-picked point is offered again before the next search
		main.findViewById(R.id.find_btn).performClick();
		ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Search Location", shadowOf(ask).getTitle());
		// The negative button keeps the earlier pick instead of asking for a new one, so the
		// search again finds North Cafe.
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertEquals(List.of("North Cafe"), names(started(AllListView.class)));
	}

	@Test
	public void speechFillsTheBoxOrOffersTheAlternatives() {
		ResolveInfo recognizer = new ResolveInfo();
		recognizer.serviceInfo = new ServiceInfo();
		recognizer.serviceInfo.packageName = "speech.recognizer";
		recognizer.serviceInfo.name = "speech.recognizer.Service";
		// Registers a RecognitionService with the package manager, so the app finds a speech
		// recognizer and enables the microphone.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(
				new Intent(RecognitionService.SERVICE_INTERFACE), recognizer);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		EditText box = (EditText) main.findViewById(R.id.listenedt);

		main.findViewById(R.id.speckerbtn).performClick();
		Intent ask = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, ask.getAction());
		shadowOf(main).receiveResult(ask, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
				RecognizerIntent.EXTRA_RESULTS, new ArrayList<String>(List.of("pizza"))));
		// A single recognized phrase goes straight into the box. Several phrases open a choice
		// dialog listing them, where radiobtn2 holds the second.
		assertEquals("pizza", box.getText().toString());

		main.findViewById(R.id.speckerbtn).performClick();
		ask = shadowOf(main).getNextStartedActivityForResult().intent;
		shadowOf(main).receiveResult(ask, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
				RecognizerIntent.EXTRA_RESULTS, new ArrayList<String>(List.of("pizza", "plaza", "piazza"))));
		Dialog choice = ShadowDialog.getLatestDialog();
		assertEquals("plaza", text(choice.getWindow().getDecorView(), R.id.listendialogtxt2));
		choice.findViewById(R.id.radiobtn2).performClick();
		assertEquals("plaza", box.getText().toString());
	}

	@Test
	public void withoutARecognizerTheMicrophoneIsDisabled() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ImageButton mic = (ImageButton) main.findViewById(R.id.speckerbtn);
		// Without a registered recognizer the microphone shows micdisabled, and a tap only gives a
		// toast.
		assertEquals(R.drawable.micdisabled, shadowOf(mic.getDrawable()).getCreatedFromResId());
		mic.performClick();
		assertEquals("Oops! Your device doesn't support Speech to Text", toast());
	}
}
