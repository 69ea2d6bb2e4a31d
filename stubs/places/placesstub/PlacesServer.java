/*
 * Stand-in for the Places web service (search, details, photos, icons, directions) and for the
 * app's keyword report, which cannot be reached here. A small HTTP server on 127.0.0.1 that
 * computes its answers from the places data file stubs/places/places.tsv and serves the PNGs of
 * stubs/places/img. The app reaches it when the system property localplaces.server holds url().
 */
package placesstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PlacesServer {

	private static final File DIR = new File("stubs/places");
	private static final double EARTH_RADIUS_M = 6371000;

	private final List<String[]> places = new ArrayList<String[]>();
	private final List<String> columns;
	private final List<String> reports = Collections.synchronizedList(new ArrayList<String>());
	private final HttpServer server;

	/** Reads the data file and starts listening on a free port of 127.0.0.1. */
	public PlacesServer() throws IOException {
		List<String> lines = Files.readAllLines(new File(DIR, "places.tsv").toPath());
		columns = List.of(lines.get(0).split("\t"));
		for (String line : lines.subList(1, lines.size())) {
			if (!line.isBlank()) {
				places.add(line.split("\t"));
			}
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** Each keyword report received, as "keyword flag", the keyword as the app sent it. */
	public List<String> reports() {
		return reports;
	}

	private String get(String[] place, String column) {
		return place[columns.indexOf(column)];
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
		try {
			if (path.equals("/maps/api/place/search/json")) {
				send(exchange, 200, "application/json", search(query).toString().getBytes(StandardCharsets.UTF_8));
			} else if (path.equals("/maps/api/place/details/json")) {
				send(exchange, 200, "application/json", details(query.get("reference")).toString().getBytes(StandardCharsets.UTF_8));
			} else if (path.equals("/maps/api/directions/xml")) {
				send(exchange, 200, "text/xml", directions(query).getBytes(StandardCharsets.UTF_8));
			} else if (path.equals("/keyword")) {
				reports.add(query.get("name") + " " + query.get("flag"));
				send(exchange, 200, "text/plain", "OK".getBytes(StandardCharsets.UTF_8));
			} else {
				// The photo is sent as stored whatever maxwidth asks, whereas the real photo
				// service scales the image to it.
				String name = path.equals("/maps/api/place/photo") ? query.get("photoreference") + ".png"
						: path.substring(path.lastIndexOf('/') + 1);
				File image = new File(DIR, "img/" + name);
				if (name.endsWith(".png") && !name.contains("..") && image.isFile()) {
					send(exchange, 200, "image/png", Files.readAllBytes(image.toPath()));
				} else {
					send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				}
			}
		} catch (Exception e) {
			send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private JSONObject search(Map<String, String> query) throws Exception {
		JSONObject reply = new JSONObject().put("html_attributions", new JSONArray());
		double lat, lng, radius;
		try {
			String[] location = query.get("location").split(",");
			lat = Double.parseDouble(location[0]);
			lng = Double.parseDouble(location[1]);
			radius = Double.parseDouble(query.get("radius"));
		} catch (RuntimeException e) {
			// Only location and radius can make a request invalid here. The key and every
			// parameter other than name and opennow are ignored, whereas the real search refuses a
			// request without a valid key.
			return reply.put("status", "INVALID_REQUEST");
		}
		String[] words = query.getOrDefault("name", "").toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+");
		boolean openNow = "true".equals(query.get("opennow"));
		JSONArray results = new JSONArray();
		for (String[] place : places) {
			String name = get(place, "name").toLowerCase(Locale.ROOT);
			boolean matches = distance(lat, lng, Double.parseDouble(get(place, "lat")),
					Double.parseDouble(get(place, "lng"))) <= radius
					&& (!openNow || get(place, "open_now").equals("true"));
			for (String word : words) {
				matches &= name.contains(word);
			}
			if (matches) {
				results.put(new JSONObject()
						.put("id", get(place, "id"))
						.put("name", get(place, "name"))
						.put("vicinity", get(place, "vicinity"))
						.put("reference", get(place, "reference"))
						.put("icon", get(place, "icon"))
						.put("types", new JSONArray(List.of(get(place, "types").split(","))))
						.put("geometry", new JSONObject().put("location", new JSONObject()
								.put("lat", Double.parseDouble(get(place, "lat")))
								.put("lng", Double.parseDouble(get(place, "lng"))))));
			}
		}
		// All matches come back in one reply, with no 20-result page and no next_page_token as in
		// the real search.
		return reply.put("results", results).put("status", results.length() == 0 ? "ZERO_RESULTS" : "OK");
	}

	private JSONObject details(String reference) throws Exception {
		JSONObject reply = new JSONObject();
		for (String[] place : places) {
			if (get(place, "reference").equals(reference)) {
				JSONObject result = new JSONObject().put("formatted_address", get(place, "address"));
				if (!get(place, "phone").equals("-")) {
					result.put("international_phone_number", get(place, "phone"));
				}
				JSONArray periods = new JSONArray();
				String[] days = get(place, "hours").split(",");
				for (int day = 0; day < days.length; day++) {
					if (!days[day].equals("-")) {
						String[] times = days[day].split("-");
						periods.put(new JSONObject()
								.put("open", new JSONObject().put("day", day).put("time", times[0]))
								.put("close", new JSONObject().put("day", day).put("time", times[1])));
					}
				}
				result.put("opening_hours", new JSONObject().put("periods", periods));
				if (!get(place, "photos").equals("-")) {
					JSONArray photos = new JSONArray();
					for (String photo : get(place, "photos").split(",")) {
						photos.put(new JSONObject().put("photo_reference", photo));
					}
					result.put("photos", photos);
				}
				return reply.put("result", result).put("status", "OK");
			}
		}
		return reply.put("status", "NOT_FOUND");
	}

	// No road network: one straight step from origin to destination.
	private String directions(Map<String, String> query) {
		String[] from = query.getOrDefault("origin", "").split(",");
		String[] to = query.getOrDefault("destination", "").split(",");
		if (from.length != 2 || to.length != 2) {
			return "<DirectionsResponse><status>INVALID_REQUEST</status></DirectionsResponse>";
		}
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><DirectionsResponse><status>OK</status>"
				+ "<route><leg><step><start_location><lat>" + from[0] + "</lat><lng>" + from[1] + "</lng></start_location>"
				+ "<end_location><lat>" + to[0] + "</lat><lng>" + to[1] + "</lng></end_location></step>"
				+ "</leg></route></DirectionsResponse>";
	}

	/** Great-circle distance in metres. */
	static double distance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * EARTH_RADIUS_M * Math.asin(Math.sqrt(a));
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> query = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return query;
	}

	private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
		exchange.close();
	}
}
