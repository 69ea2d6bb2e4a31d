package com.jaltato.localplaces;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchTest extends Host {

	private static List<String> names(Intent intent) {
		List<String> names = new ArrayList<String>();
		for (Common c : intent.<Common>getParcelableArrayListExtra("arraylist")) {
			names.add(c.getName());
		}
		return names;
	}

	// J1
	@Test
	public void findOpensThePlacesAroundTheFixAndSavesTheKeyword() {
		fix(LAT, LNG);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((EditText) main.findViewById(R.id.listenedt)).setText(" cafe ");
		((SeekBar) main.findViewById(R.id.seekbar1)).setProgress(15);
		main.findViewById(R.id.find_btn).performClick();

		assertEquals(List.of("Central Cafe", "Night Owl Cafe", "North Cafe"), names(started(AllListView.class)));
		assertEquals(List.of("cafe"), new SearchHistoryDataBase(main).getAll_Keyword());
		waitFor(() -> server.reports().contains("cafe 1"));
	}
}
