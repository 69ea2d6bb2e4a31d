/*
 * Holds one place as plain strings and moves it through a Parcel. writeToParcel and the private
 * Parcel constructor handle the same seventeen fields in the same order, because a Parcel carries
 * no field names and a mismatch would put values into the wrong fields. CREATOR is what Android
 * calls to rebuild each Common, or an array of them, on the receiving side. The parsers in
 * WebServices fill instances through the setters: a search list, or the address, phone, day and
 * photo entries of a details reply.
 */
package com.jaltato.localplaces;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One place, as the Places search and details replies and the bookmark table give it. It is
 * Parcelable so that lists of places can travel in intents to AllListView and ShowAllOnMap.
 */
public class Common implements Parcelable {
	/**
	 * Every field is a String, even the coordinates and the distance, and each starts null;
	 * parseResponce fills only some of them, and its final status entry only status and
	 * html_attributions.
	 */
	private String id, name, lat, lng, refernce, type1, vicinity, icon, status, html_attributions, distance, opentime, closetime, photo_url, formattedphoneno, formattedaddress, international_phone_number;

	/**
	 * The parsers start from this empty instance and set only the fields their reply has.
	 */
	public Common() {
	}

	/**
	 * Reads in exactly the order writeToParcel writes, so a new field must be added at the same
	 * position in both methods.
	 */
	private Common(Parcel in) {
		id = in.readString();
		name = in.readString();
		lat = in.readString();
		lng = in.readString();
		refernce = in.readString();
		type1 = in.readString();
		vicinity = in.readString();
		icon = in.readString();
		status = in.readString();
		html_attributions = in.readString();
		distance = in.readString();
		opentime = in.readString();
		closetime = in.readString();
		photo_url = in.readString();
		formattedphoneno = in.readString();
		formattedaddress = in.readString();
		international_phone_number = in.readString();
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Null strings are written as well and read back as null, so fields that were never filled
		// stay null after the trip.
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(lat);
		dest.writeString(lng);
		dest.writeString(refernce);
		dest.writeString(type1);
		dest.writeString(vicinity);
		dest.writeString(icon);
		dest.writeString(status);
		dest.writeString(html_attributions);
		dest.writeString(distance);
		dest.writeString(opentime);
		dest.writeString(closetime);
		dest.writeString(photo_url);
		dest.writeString(formattedphoneno);
		dest.writeString(formattedaddress);
		dest.writeString(international_phone_number);
	}

	/**
	 * Android looks up this public static field by name to unparcel the type, for example when the
	 * tests read the list with getParcelableArrayListExtra("arraylist").
	 */
	public static final Parcelable.Creator<Common> CREATOR = new Parcelable.Creator<Common>() {
		@Override
		public Common createFromParcel(Parcel in) {
			return new Common(in);
		}

		@Override
		public Common[] newArray(int size) {
			// Only sizes the array; its slots stay null until they are filled.
			return new Common[size];
		}
	};

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	/**
	 * parseResponce fills this from each result's reference value.
	 */
	public String getRefernce() {
		return refernce;
	}

	public void setRefernce(String refernce) {
		this.refernce = refernce;
	}

	/**
	 * parseResponce keeps only the first entry of a result's types array here, and leaves it null
	 * when that array is missing or empty.
	 */
	public String getType1() {
		return type1;
	}

	public void setType1(String type1) {
		this.type1 = type1;
	}

	public String getVicinity() {
		return vicinity;
	}

	public void setVicinity(String vicinity) {
		this.vicinity = vicinity;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	/**
	 * Set only on the last entry of a search list, which carries the reply's status rather than a
	 * place.
	 */
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getHtml_attributions() {
		return html_attributions;
	}

	public void setHtml_attributions(String html_attributions) {
		this.html_attributions = html_attributions;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	/**
	 * parseResponce2 sets this as HH:MM, for example 0930 becomes 09:30, or leaves it null when
	 * the day has no opening or its time is not four characters long.
	 */
	public String getOpentime() {
		return opentime;
	}

	public void setOpentime(String opentime) {
		this.opentime = opentime;
	}

	public String getClosetime() {
		return closetime;
	}

	public void setClosetime(String closetime) {
		this.closetime = closetime;
	}

	/**
	 * parseResponce2 fills this with each photo's photo_reference value.
	 */
	public String getPhoto_url() {
		return photo_url;
	}

	public void setPhoto_url(String photo_url) {
		this.photo_url = photo_url;
	}

	public String getFormattedphoneno() {
		return formattedphoneno;
	}

	public void setFormattedphoneno(String formattedphoneno) {
		this.formattedphoneno = formattedphoneno;
	}

	/**
	 * In a details reply, only the address entry sets this.
	 */
	public String getFormattedaddress() {
		return formattedaddress;
	}

	public void setFormattedaddress(String formattedaddress) {
		this.formattedaddress = formattedaddress;
	}

	/**
	 * In a details reply, only the phoneno entry sets this.
	 */
	public String getInternational_phone_number() {
		return international_phone_number;
	}

	public void setInternational_phone_number(String international_phone_number) {
		this.international_phone_number = international_phone_number;
	}
}
