/*
 * Builds and shows a short toast from the app's own toast layout: the activity's inflater makes
 * the view, the message goes into its text view, and a non-zero drawable resource id fills its
 * image view, while 0 removes the image.
 */
package com.jaltato.localplaces;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

/**
 * The app's toast: layout toast with the message and, unless the drawable is 0, an image.
 */
public class AppUtils {

	private Context mContext;
	private Activity mActivity;

	private AppUtils(Context context, Activity activity) {
		mContext = context;
		mActivity = activity;
	}

	/**
	 * Each call makes a new instance, so callers share no state through it.
	 */
	public static AppUtils getAppUtilsInstance(Context context, Activity activity) {
		return new AppUtils(context, activity);
	}

	public void toastShow(String message, int drawable) {
		// Needs a non-null activity, whose inflater builds the view; the context is used only for
		// the Toast itself.
		View layout = mActivity.getLayoutInflater().inflate(R.layout.toast, null);
		ImageView image = (ImageView) layout.findViewById(R.id.image);
		if (drawable != 0) {
			image.setImageResource(drawable);
		} else {
			// GONE rather than INVISIBLE, so the hidden image takes no room in the layout.
			image.setVisibility(View.GONE);
		}
		((TextView) layout.findViewById(R.id.text)).setText(message);
		Toast toast = new Toast(mContext);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();
	}
}
