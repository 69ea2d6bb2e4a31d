/*
 * Full-screen gallery of the bitmaps Details downloaded into its static downloadImage list, each
 * sized by ImageAdapter to fill the display.
 */
package com.jaltato.localplaces;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Gallery;
import android.widget.TextView;

/**
 * @description : Class For show Gallary Images
 */
public class Gallary extends Activity {
	private ImageAdapter imageAdapter;
	private Gallery gallery;
	TextView textView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);   
		setContentView(R.layout.gallary);   
		textView=(TextView) findViewById(R.id.textView1);
		gallery=(Gallery) findViewById(R.id.gallary);
		if(Details.downloadImage ==null){
			textView.setVisibility(View.VISIBLE);
		}else{
			textView.setVisibility(View.GONE);
			imageAdapter = new ImageAdapter(this, Details.downloadImage);
		} 
		// When the list is null, imageAdapter is still null here, so the gallery shows nothing and
		// only the message text is visible.
		gallery.setAdapter(imageAdapter);
	} 
}
