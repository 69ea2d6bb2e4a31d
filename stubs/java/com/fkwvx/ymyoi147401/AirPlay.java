/*
 * Stand-in for the AirPlay ad service's entry class, which is not rebuilt here: AllListView
 * creates it, and it shows no ads.
 */
package com.fkwvx.ymyoi147401;

import android.app.Activity;

public class AirPlay {

	public AirPlay(Activity activity, Object listener, boolean caching) {
	}
}
