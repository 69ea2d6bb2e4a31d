/*
 * Help overlay that Details opens on the first visit, telling the user to tap images to enlarge
 * them. Any touch on the root layout closes it.
 */
package com.jaltato.localplaces;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class DetailsHelp extends Activity {
	RelativeLayout layout;
	TextView textView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {  
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detailshelp);  
		layout=(RelativeLayout) findViewById(R.id.detailshelpll);
		textView=(TextView) findViewById(R.id.details_txt);
		textView.setText("Touch on images to view enlarged images");
		textView.setTextColor(Color.WHITE);
		textView.setTextSize(25);
		layout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				finish();
				return false;
			}
		});
	} 
	/**
	 * Empty override ignores Back, so a touch on the layout is the only way to close the overlay.
	 */
	@Override
	public void onBackPressed() {
	}
}
