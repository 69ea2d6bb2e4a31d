/*
 * Shows the bitmaps that BookMarksDetail last stored in its static downloadImage list in a full
 * gallery, or shows a text message instead.
 */
package com.jaltato.localplaces;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Gallery;
import android.widget.TextView;

public class BookMarksGallary extends Activity {

	private Gallery gallery;
	private ImageAdapter imageAdapter;
	TextView textView;
	
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.gallary);
    textView=(TextView)findViewById(R.id.textView1);
    gallery=(Gallery)findViewById(R.id.gallary);
	// The message shows only when BookMarksDetail has no image list.
	if(BookMarksDetail.downloadImage==null){
		textView.setVisibility(View.VISIBLE);
	}
	else {
		textView.setVisibility(View.GONE);
		if(BookMarksDetail.downloadImage!=null)
			imageAdapter=new ImageAdapter(this,BookMarksDetail.downloadImage);
	}
	
	// In the null case imageAdapter was never assigned, so the gallery receives a null adapter and
	// stays empty.
	gallery.setAdapter(imageAdapter);
}	 

}
