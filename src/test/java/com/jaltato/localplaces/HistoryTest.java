/*
 * Tests the search-history settings. MainActivity's setting item opens a popup whose choices open
 * dialogs to switch saving on or off or to clear the history, or start Search_History to pick or
 * delete a keyword. searched() sets the fix and runs each keyword through Find, waiting for
 * AllListView to start before the next search. Each test then reads the keywords back from a new
 * SearchHistoryDataBase.
 */
package com.jaltato.localplaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * Robolectric runs each test in a simulated Android framework, with shared preferences and the
 * database starting empty.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest extends Host {

	/** The settings popup under the action bar's item, and a tap on one of its choices. */
	private Dialog settings(MainActivity main, int choice) {
		shadowOf(main).clickMenuItem(R.id.setting);
		// The popup is reached through the application's shadow; the dialog opened by the chosen
		// item is then the latest one shown.
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(choice).performClick();
		return ShadowDialog.getLatestDialog();
	}

	private void searched(String... keywords) {
		// The fix is set first, so Find has a location to search around.
		fix(LAT, LNG);
		for (String keyword : keywords) {
			find(keyword, 5);
			// Waiting for the AllListView start means this keyword's search has finished before
			// the next one begins.
			started(AllListView.class);
		}
	}

	@Test
	public void savingTheHistoryIsSwitchedAndStoredOnOkOnly() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		SharedPreferences pref2 = app.getSharedPreferences("pref2", Context.MODE_PRIVATE);

		Dialog save = settings(main, R.id.savesearchhistory);
		save.findViewById(R.id.savesearchhistory_togglebtn).performClick();
		save.findViewById(R.id.savesearchhis_cancelbtn).performClick();
		// A cancel after a toggle must write nothing: the preference key is still absent.
		assertFalse(pref2.contains("issaved"));

		save = settings(main, R.id.savesearchhistory);
		save.findViewById(R.id.savesearchhistory_togglebtn).performClick();
		save.findViewById(R.id.savesearchhis_okbtn).performClick();
		// One toggle followed by OK stores issaved as true.
		assertTrue(pref2.getBoolean("issaved", false));

		save = settings(main, R.id.savesearchhistory);
		save.findViewById(R.id.savesearchhistory_togglebtn).performClick();
		save.findViewById(R.id.savesearchhis_okbtn).performClick();
		// The default of true makes this pass only on a stored false, not on a missing key.
		assertFalse(pref2.getBoolean("issaved", true));
		// With issaved false, a search adds no keyword.
		searched("cafe");
		assertTrue(new SearchHistoryDataBase(app).getAll_Keyword().isEmpty());
	}

	@Test
	public void clearHistoryEmptiesItAfterTheConfirm() {
		// No saving choice has been made here, and both keywords are still stored.
		searched("cafe", "pizza");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Cancel keeps both keywords; only OK empties the table.
		settings(main, R.id.clearhistory).findViewById(R.id.clear_history_canclebtn).performClick();
		assertEquals(2, new SearchHistoryDataBase(app).getAll_Keyword().size());
		settings(main, R.id.clearhistory).findViewById(R.id.clear_history_okbtn).performClick();
		assertTrue(new SearchHistoryDataBase(app).getAll_Keyword().isEmpty());
	}

	@Test
	public void aKeywordFromTheHistoryReturnsToTheSearchBox() {
		searched("cafe", "pizza");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		settings(main, R.id.searchhistory);
		// Search_History is started for a result, which the test later hands back to MainActivity
		// itself.
		Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(Search_History.class.getName(), open.getComponent().getClassName());

		Search_History history = Robolectric.buildActivity(Search_History.class, open).setup().get();
		ListView list = (ListView) history.findViewById(R.id.search_his_listview);
		// Keywords are listed in the order they were searched, so pizza is the second row.
		assertEquals("pizza", text(list.getChildAt(1), R.id.search_his_txt));
		list.getChildAt(1).findViewById(R.id.search_his_txt).performClick();
		// 1000 is the result code Search_History sets when a keyword is picked.
		assertEquals(1000, shadowOf(history).getResultCode());
		// Activities built apart do not pass results to each other here, so the test delivers it
		// with receiveResult.
		shadowOf(main).receiveResult(open, 1000, shadowOf(history).getResultIntent());
		// The picked keyword fills the search box.
		assertEquals("pizza", text(main.findViewById(android.R.id.content), R.id.listenedt));
	}

	@Test
	public void aKeywordIsDeletedAfterTheConfirm() {
		searched("cafe", "pizza");
		Search_History history = Robolectric.buildActivity(Search_History.class).setup().get();
		ListView list = (ListView) history.findViewById(R.id.search_his_listview);
		// The first view found under this id stays invisible while keywords remain and becomes
		// visible once the last one is deleted.
		View empty = history.findViewById(R.id.search_his_txt);
		assertEquals(View.INVISIBLE, empty.getVisibility());

		// The first row's delete button removes cafe only after OK in the confirm dialog.
		list.getChildAt(0).findViewById(R.id.search_his_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.deletekeyword_okbtn).performClick();
		assertEquals(List.of("pizza"), new SearchHistoryDataBase(app).getAll_Keyword());
		// idle() lets the list redraw down to a single row.
		idle();
		assertEquals(1, list.getChildCount());
		assertEquals("Deleted successfully", toast());

		list.getChildAt(0).findViewById(R.id.search_his_btn).performClick();
		// Cancel keeps pizza, and the OK that follows deletes the last keyword.
		ShadowDialog.getLatestDialog().findViewById(R.id.deletekeyword_canclebtn).performClick();
		assertEquals(List.of("pizza"), new SearchHistoryDataBase(app).getAll_Keyword());
		list.getChildAt(0).findViewById(R.id.search_his_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.deletekeyword_okbtn).performClick();
		assertEquals(View.VISIBLE, empty.getVisibility());
	}
}
