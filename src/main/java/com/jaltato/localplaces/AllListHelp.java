package com.jaltato.localplaces;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Help overlay shown over the place list. It closes on the first touch anywhere on the layout.
 */
public class AllListHelp extends Activity{
	
	TextView textView; 
	RelativeLayout layout;
	
/** Called when the activity is first created. */
@Override
protected void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
  setContentView(R.layout.alllisthelp);
  layout=(RelativeLayout)findViewById(R.id.alllistll);
  
  textView=(TextView)findViewById(R.id.alllist_txt);
  textView.setText("Touch on any place to view details...\nTap on Map icon to get path to the place");
  textView.setTextColor(Color.WHITE);
  textView.setTextSize(25);
  
  // Any touch on the overlay dismisses the help screen
  layout.setOnTouchListener(new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			finish();
			// Returning false leaves the touch unconsumed. finish() has already been requested, so
			// further events in the gesture change nothing.
			return false;
		}
	});
  
  
}
@Override
public void onBackPressed() {
	// Back is ignored; the help screen closes on touch only
	
}

}
