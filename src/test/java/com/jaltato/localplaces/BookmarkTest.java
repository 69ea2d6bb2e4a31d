/*
 * Drives the bookmark flow under Robolectric against the local Places server that Host starts. A
 * cafe search opens AllListView, a row opens Details, and that screen's menu item stores the
 * place. MainActivity's menu then leads to ShowBookMarksList and on to BookMarksDetail, a gallery
 * and a map dialog. Each test checks the stored rows through a fresh SearchHistoryDataBase as well
 * as what the screens and toasts show.
 */
package com.jaltato.localplaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Robolectric simulates the Android framework, so the activities and services here are built and
 * run inside the test's JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class BookmarkTest extends Host {

	/** Details of that row, bookmarked once its image is there. */
	private Details bookmark(AllListView list, int row) {
		Details details = details(list, row);
		// The icon loads on a worker thread, and the second test shows that without it the place
		// is not bookmarked, so the helper waits until the image view has a drawable.
		waitFor(() -> ((ImageView) details.findViewById(R.id.img)).getDrawable() != null);
		// R.id.detail_setting is the menu item that adds the bookmark.
		shadowOf(details).clickMenuItem(R.id.detail_setting);
		return details;
	}

	@Test
	public void theBookmarkItemStoresThePlaceOnce() {
		Details details = bookmark(list(), 0);
		assertEquals("Added in bookmarks successfully", toast());
		assertEquals("10.00 Km Away", text(details.findViewById(android.R.id.content), R.id.detail_distance));
		// A new SearchHistoryDataBase reads back what Details wrote, so this checks the stored row
		// and not only the screen.
		Common stored = new SearchHistoryDataBase(app).getAllBookmarks().get(0);
		assertEquals("North Cafe", stored.getName());
		assertEquals("3 Hampstead Lane, London N6 4RT", stored.getVicinity());
		// The icon's bitmap is stored under its URL; the bookmark screens read it back from there.
		assertTrue(new SearchHistoryDataBase(app).getImageByUrl(stored.getIcon()) != null);

		// A second tap on the same place must give the duplicate toast and leave exactly one row.
		shadowOf(details).clickMenuItem(R.id.detail_setting);
		assertEquals("Place already in bookmarks", toast());
		assertEquals(1, new SearchHistoryDataBase(app).getAllBookmarks().size());
	}

	@Test
	public void withoutItsImageThePlaceIsNotBookmarked() {
		// The row is tapped while the network is still up, so the Details intent carries the
		// place.
		rows(list()).getChildAt(1).findViewById(R.id.listlinear).performClick();
		Intent open = started(Details.class);
		// The active network is removed before Details is built, so it is left without its image,
		// as the toast and the empty table then confirm.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		Details details = Robolectric.buildActivity(Details.class, open).setup().get();
		shadowOf(details).clickMenuItem(R.id.detail_setting);
		assertEquals("Not Added in bookmarks successfully", toast());
		assertTrue(new SearchHistoryDataBase(app).getAllBookmarks().isEmpty());
	}

	@Test
	public void eachBookmarkOpensWithItsOwnImage() {
		// One place comes from the cafe search and one from a pizza search; the second search
		// reuses the fix kept in BrowseByCatagory.
		bookmark(list(), 0);
		find("pizza", 5);
		bookmark(Robolectric.buildActivity(AllListView.class, started(AllListView.class)).setup().get(), 0);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(main).clickMenuItem(R.id.view_bookmarks);
		ShowBookMarksList marks = Robolectric.buildActivity(ShowBookMarksList.class,
				started(ShowBookMarksList.class)).setup().get();
		((ListView) marks.findViewById(R.id.listview)).getChildAt(0).findViewById(R.id.listlinear).performClick();
		BookMarksDetail detail = Robolectric.buildActivity(BookMarksDetail.class,
				started(BookMarksDetail.class)).setup().get();
		// Opening the first bookmark must show the image stored for that place and not the second
		// place's image, which shows that each detail screen reads the bitmap for its own place.
		Bitmap shown = ((BitmapDrawable) ((ImageView) detail.findViewById(R.id.img)).getDrawable()).getBitmap();
		SearchHistoryDataBase stored = new SearchHistoryDataBase(app);
		assertTrue(shown.sameAs(stored.getImageByUrl(stored.getAllBookmarks().get(0).getIcon())));
		assertFalse(shown.sameAs(stored.getImageByUrl(stored.getAllBookmarks().get(1).getIcon())));
	}

	@Test
	public void theBookmarksListOpensDeletesAndRoutes() {
		AllListView list = list();
		bookmark(list, 0);
		bookmark(list, 1);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(main).clickMenuItem(R.id.view_bookmarks);
		ShowBookMarksList marks = Robolectric.buildActivity(ShowBookMarksList.class,
				started(ShowBookMarksList.class)).setup().get();
		ListView rows = (ListView) marks.findViewById(R.id.listview);
		assertEquals("North Cafe", text(rows.getChildAt(0), R.id.location));
		// The bookmarks row shows the distance in both km and miles, unlike the Details screen,
		// which shows 10.00 Km Away.
		assertEquals("10.00Km/6.254Miles Away", text(rows.getChildAt(0), R.id.listdistance));
		assertTrue(((ImageView) rows.getChildAt(1).findViewById(R.id.img)).getDrawable() != null);

		rows.getChildAt(1).findViewById(R.id.listlinear).performClick();
		BookMarksDetail detail = Robolectric.buildActivity(BookMarksDetail.class,
				started(BookMarksDetail.class)).setup().get();
		View screen = detail.findViewById(android.R.id.content);
		assertEquals("Central Cafe", text(screen, R.id.detail_name));
		assertEquals("+442079460101", text(screen, R.id.detail_isd));
		// Hours come back in the HH:MM form that parseResponce2 gives them.
		assertEquals("07:00", text(screen, R.id.detail_otime2));
		assertEquals("20:00", text(screen, R.id.detail_ctime6));
		Gallery photos = (Gallery) detail.findViewById(R.id.ga);
		// The gallery's adapter arrives only after a wait, so the main looper runs until it is
		// set.
		waitFor(() -> photos.getAdapter() != null);
		assertEquals(2, photos.getAdapter().getCount());
		// Tapping the first photo must start BookMarksGallary, which is then built to check that
		// it opens.
		photos.performItemClick(photos.getAdapter().getView(0, null, photos), 0, 0);
		Robolectric.buildActivity(BookMarksGallary.class, started(BookMarksGallary.class)).setup();
		detail.findViewById(R.id.call_btn).performClick();
		// The call button dials the stored international number with ACTION_CALL.
		assertEquals(Uri.parse("tel:+442079460101"), started(Intent.ACTION_CALL).getData());

		// showmap on the row opens a dialog whose navigation choice starts google.navigation at
		// the place's coordinates.
		rows.getChildAt(1).findViewById(R.id.showmap).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.navigation).performClick();
		assertEquals(Uri.parse("google.navigation:ll=51.5052,-0.1246"), started(Intent.ACTION_VIEW).getData());

		// The delete menu item shows a delete area on each row; idle() lets the list redraw before
		// that area is checked.
		shadowOf(marks).clickMenuItem(R.id.delete_bookmarks);
		idle();
		View delete = rows.getChildAt(0).findViewById(R.id.deletelayout);
		assertTrue(delete.isShown());
		delete.performClick();
		// Confirming removes North Cafe, the first row, so Central Cafe becomes the first stored
		// bookmark.
		ShadowDialog.getLatestDialog().findViewById(R.id.clear_history_okbtn).performClick();
		assertEquals("Deleted successfully", toast());
		assertEquals("Central Cafe", new SearchHistoryDataBase(app).getAllBookmarks().get(0).getName());
		// idle() runs the main looper so the list redraws before its rows are counted.
		idle();
		assertEquals(1, rows.getChildCount());
	}
}
