/*
 * Shows a help screen with a fixed white prompt and closes it on the first touch anywhere on its
 * root layout. The back key is ignored, so touching that layout is the way this screen is left.
 */
package com.jaltato.localplaces;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MainHelp extends Activity {
	RelativeLayout layout;
	TextView textView;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainhelp);

		layout = (RelativeLayout) findViewById(R.id.mainhelpll);
		textView = (TextView) findViewById(R.id.main_txt);
		textView.setText("Looking for places like pizza, atm...\nEnter the place and find locations !");
		textView.setTextSize(25);
		textView.setTextColor(Color.WHITE);

		layout.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				finish();
				// Returning false leaves the touch unconsumed, but finish() has already been
				// called, so the screen still closes.
				return false;
			}
		});
	}

	@Override
	public void onBackPressed() {

	}
}
