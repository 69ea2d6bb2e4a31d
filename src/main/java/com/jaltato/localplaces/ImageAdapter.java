/*
 * Adapter that gives Gallary one ImageView per bitmap in the list it receives. Each image is
 * stretched (FIT_XY) to the full display size so it fills the screen. The list reference is stored
 * as given, so the count always follows that list's current size.
 */
package com.jaltato.localplaces;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.ArrayList;

public class ImageAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private Activity activity;
	public Context context;
	Bitmap bitmap;
	ArrayList<Bitmap> list;
	
		
	public ImageAdapter(Activity slide_Gallery_View,ArrayList<Bitmap> downloadedImagesArrayList) {
		this.activity = slide_Gallery_View;
		this.list=downloadedImagesArrayList;
		// Calling list.size() here means a null list throws in the constructor; Gallary only
		// passes a non-null list.
		System.out.println("***********size of list*********"+list.size());
		layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	/**
	 * A new view is built only when convertView is null. The size is read from the activity's
	 * display on each call, so a 720x1280 display gives 720x1280 layout params.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView iv = null;
		if (convertView == null) { 
			iv = new ImageView(activity);
			iv.setImageBitmap(list.get(position));
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			int width=activity.getWindowManager().getDefaultDisplay().getWidth();
			int height=activity.getWindowManager().getDefaultDisplay().getHeight();
			iv.setLayoutParams(new Gallery.LayoutParams(width, height));
		}
		return iv;
	}
	
}
