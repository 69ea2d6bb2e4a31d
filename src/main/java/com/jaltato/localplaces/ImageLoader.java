package com.jaltato.localplaces;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

/**
 * Loads a place's icon off the main thread and shows it in a row's image view. A recycled view
 * gets only the image that was last asked for it.
 */
public class ImageLoader {

	private Handler handler;
	private WebServices services = new WebServices();

	public ImageLoader(Context context) {
		handler = new Handler(context.getMainLooper());
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		imageView.setTag(url);
		new Thread() {
			public void run() {
				final Bitmap bitmap = services.downloadURL(url);
				handler.post(new Runnable() {
					public void run() {
						if (bitmap != null && url.equals(imageView.getTag())) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		}.start();
	}
}
