/*
 * Checks WebServices' parsers and the keyword history database directly, with no screen or server.
 * parseResponce returns a list, while parseResponce2 fills static fields of WebServices that each
 * later call resets.
 */
package com.jaltato.localplaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	private final WebServices services = new WebServices();

	@Test
	public void theSearchParserKeepsWhatIsThereAndEndsWithTheStatus() {
		List<Common> places = services.parseResponce("{\"status\":\"OK\",\"html_attributions\":[\"by x\"],"
				+ "\"results\":[{\"name\":\"A\",\"types\":[\"cafe\",\"food\"],"
				+ "\"geometry\":{\"location\":{\"lat\":1.5,\"lng\":-2}}},{\"name\":\"B\"}]}");
		// Two results give 3 entries. There is one per result, with fields absent from the JSON
		// left null and lat kept as text. A last entry carries only the status and the
		// html_attributions array as raw JSON text.
		assertEquals(3, places.size());
		assertEquals("cafe", places.get(0).getType1());
		assertEquals("1.5", places.get(0).getLat());
		assertNull(places.get(1).getLat());
		assertNull(places.get(1).getType1());
		assertEquals("OK", places.get(2).getStatus());
		assertEquals("[\"by x\"]", places.get(2).getHtml_attributions());

		// A ZERO_RESULTS reply still yields the lone status entry, while non-JSON text or null
		// yields an empty list with no status at all.
		assertEquals(1, services.parseResponce("{\"status\":\"ZERO_RESULTS\",\"results\":[]}").size());
		assertTrue(services.parseResponce("<html>busy</html>").isEmpty());
		assertTrue(services.parseResponce(null).isEmpty());
	}

	@Test
	public void theDetailsParserFillsSevenDaysAndLeavesMissingPartsEmpty() {
		services.parseResponce2("{\"status\":\"OK\",\"result\":{\"formatted_address\":\"1 Road\","
				+ "\"opening_hours\":{\"periods\":[{\"open\":{\"day\":2,\"time\":\"0930\"},"
				+ "\"close\":{\"day\":2,\"time\":\"1715\"}},{\"open\":{\"day\":0,\"time\":\"0000\"}}]}}}");
		assertEquals("OK", WebServices.status);
		assertEquals("1 Road", WebServices.address.getFormattedaddress());
		assertNull(WebServices.phoneno.getInternational_phone_number());
		// The days list has 7 entries indexed by each period's day. A time such as 0930 becomes
		// 09:30, and a period without close leaves closetime null.
		assertEquals(7, WebServices.daysarrayList.size());
		assertEquals("00:00", WebServices.daysarrayList.get(0).getOpentime());
		assertNull(WebServices.daysarrayList.get(0).getClosetime());
		assertNull(WebServices.daysarrayList.get(1).getOpentime());
		assertEquals("09:30", WebServices.daysarrayList.get(2).getOpentime());
		assertEquals("17:15", WebServices.daysarrayList.get(2).getClosetime());
		assertTrue(WebServices.photoarrayList.isEmpty());

		// A second, unreadable reply clears what the first set: status becomes empty, address null
		// and the days list empty.
		services.parseResponce2("not json");
		assertEquals("", WebServices.status);
		assertNull(WebServices.address);
		assertTrue(WebServices.daysarrayList.isEmpty());
	}

	@Test
	public void theHistoryKeepsAKeywordOnce() {
		SearchHistoryDataBase dataBase = new SearchHistoryDataBase(RuntimeEnvironment.getApplication());
		assertTrue(dataBase.Add_KeywordInDataBase("cafe") > 0);
		// A repeated keyword is refused with -1 and deleting an absent one removes 0 rows, so the
		// history holds cafe once.
		assertEquals(-1, dataBase.Add_KeywordInDataBase("cafe"));
		assertEquals(0, dataBase.delete_Keyword("pizza"));
		assertEquals(List.of("cafe"), dataBase.getAll_Keyword());
	}
}
