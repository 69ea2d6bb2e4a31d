package com.jaltato.localplaces;

import com.google.android.gms.maps.model.LatLng;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Asks the directions service for a route and reads its points, for Show_Map.
 */
public class GMapV2GetRouteDirection {

	private WebServices services = new WebServices();

	/** The directions reply from start to end, parsed; null when the request or parse fails. */
	public Document getDocument(LatLng start, LatLng end, String mode) {
		String url = "https://maps.googleapis.com/maps/api/directions/xml?origin="
				+ start.latitude + "," + start.longitude + "&destination="
				+ end.latitude + "," + end.longitude
				+ "&sensor=false&units=metric&mode=" + mode + "&key=YOUR_API_KEY";
		try {
			String responce = services.callWebservice2(null, url, null);
			return DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(responce.getBytes("UTF-8")));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Each step's start location, then the last step's end location; null when there is no
	 * document or no step.
	 */
	public ArrayList<LatLng> getDirection(Document doc) {
		if (doc == null) {
			return null;
		}
		NodeList steps = doc.getElementsByTagName("step");
		if (steps.getLength() == 0) {
			return null;
		}
		ArrayList<LatLng> points = new ArrayList<LatLng>();
		for (int i = 0; i < steps.getLength(); i++) {
			points.add(location((Element) steps.item(i), "start_location"));
		}
		points.add(location((Element) steps.item(steps.getLength() - 1), "end_location"));
		return points;
	}

	private LatLng location(Element step, String name) {
		Element location = (Element) step.getElementsByTagName(name).item(0);
		return new LatLng(
				Double.parseDouble(location.getElementsByTagName("lat").item(0).getTextContent()),
				Double.parseDouble(location.getElementsByTagName("lng").item(0).getTextContent()));
	}
}
