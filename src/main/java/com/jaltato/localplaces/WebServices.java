package com.jaltato.localplaces;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Talks to the Places web service: the search, the details of one place, images, and the report
 * of each searched keyword. The details reply is kept in the static fields below, which Details
 * reads and clears.
 *
 * When the system property localplaces.server is set (for example http://127.0.0.1:8089), every
 * url requested here has its scheme and host replaced by it.
 */
public class WebServices {

	/** Status, address, phone, the seven days' hours and the photos of the last details reply. */
	public static String status = "";
	public static Common address, phoneno;
	public static ArrayList<Common> daysarrayList = new ArrayList<Common>();
	public static ArrayList<Common> photoarrayList = new ArrayList<Common>();

	public boolean isInternetConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * GETs the url and gives its body, or null when the request fails. The params are not sent:
	 * every caller passes null.
	 */
	public String callWebservice(String params, String url, Context context) {
		try {
			return new String(get(url), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public String callWebservice2(String params, String url, Context context) {
		return callWebservice(params, url, context);
	}

	/** Reports a searched keyword: flag 1 when places were found, 0 when not. */
	public void callWebservice3(String keyword, int flag) {
		callWebservice(null, "https://YOUR_KEYWORD_SERVER/keyword?name=" + keyword
				+ "&flag=" + flag + "&key=YOUR_API_KEY", null);
	}

	public Bitmap downloadURL(String url) {
		try {
			byte[] bytes = get(url);
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The places of a search reply, then one last entry that carries the reply's status and
	 * html_attributions. An empty list when the reply is null or not JSON.
	 */
	public ArrayList<Common> parseResponce(String responce) {
		ArrayList<Common> list = new ArrayList<Common>();
		try {
			JSONObject object = new JSONObject(responce);
			JSONArray results = object.optJSONArray("results");
			for (int i = 0; results != null && i < results.length(); i++) {
				JSONObject result = results.getJSONObject(i);
				Common common = new Common();
				common.setId(result.optString("id", null));
				common.setName(result.optString("name", null));
				common.setRefernce(result.optString("reference", null));
				common.setVicinity(result.optString("vicinity", null));
				common.setIcon(result.optString("icon", null));
				JSONArray types = result.optJSONArray("types");
				if (types != null && types.length() != 0) {
					common.setType1(types.getString(0));
				}
				JSONObject geometry = result.optJSONObject("geometry");
				JSONObject location = geometry == null ? null : geometry.optJSONObject("location");
				if (location != null) {
					common.setLat(location.optString("lat", null));
					common.setLng(location.optString("lng", null));
				}
				list.add(common);
			}
			Common last = new Common();
			last.setStatus(object.optString("status", null));
			last.setHtml_attributions(object.optString("html_attributions", null));
			list.add(last);
		} catch (Exception e) {
			e.printStackTrace();
			list.clear();
		}
		return list;
	}

	/**
	 * Fills status, address, phoneno, daysarrayList (Sunday to Saturday, each day's first opening
	 * as HH:MM, a day with none left without times) and photoarrayList from a details reply.
	 * A reply that is null or not JSON leaves them empty.
	 */
	public void parseResponce2(String responce) {
		status = "";
		address = null;
		phoneno = null;
		daysarrayList = new ArrayList<Common>();
		photoarrayList = new ArrayList<Common>();
		JSONObject result;
		try {
			JSONObject object = new JSONObject(responce);
			status = object.optString("status", "");
			result = object.optJSONObject("result");
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		if (result == null) {
			return;
		}
		address = new Common();
		address.setFormattedaddress(result.optString("formatted_address", null));
		phoneno = new Common();
		phoneno.setInternational_phone_number(result.optString("international_phone_number", null));

		JSONObject hours = result.optJSONObject("opening_hours");
		JSONArray periods = hours == null ? null : hours.optJSONArray("periods");
		for (int day = 0; day < 7; day++) {
			Common common = new Common();
			for (int i = 0; periods != null && i < periods.length(); i++) {
				JSONObject period = periods.optJSONObject(i);
				JSONObject open = period == null ? null : period.optJSONObject("open");
				if (open != null && open.optInt("day", -1) == day) {
					common.setOpentime(time(open));
					common.setClosetime(time(period.optJSONObject("close")));
					break;
				}
			}
			daysarrayList.add(common);
		}

		JSONArray photos = result.optJSONArray("photos");
		for (int i = 0; photos != null && i < photos.length(); i++) {
			JSONObject photo = photos.optJSONObject(i);
			if (photo != null) {
				Common common = new Common();
				common.setPhoto_url(photo.optString("photo_reference", null));
				photoarrayList.add(common);
			}
		}
	}

	// "0930" of a period's open or close as "09:30"
	private String time(JSONObject point) {
		String time = point == null ? "" : point.optString("time", "");
		if (time.length() != 4) {
			return null;
		}
		return time.substring(0, 2) + ":" + time.substring(2);
	}

	private byte[] get(String url) throws Exception {
		String server = System.getProperty("localplaces.server");
		if (server != null && url.indexOf("://") > 0) {
			int path = url.indexOf('/', url.indexOf("://") + 3);
			url = server + (path < 0 ? "" : url.substring(path));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(15000);
		try {
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toByteArray();
		} finally {
			connection.disconnect();
		}
	}
}
