/*
 * Shows one bookmarked place taken from ShowBookMarksList.staticCommon, with its name, distance,
 * address, phone, seven rows of opening and closing times, a thumbnail and a gallery of photos.
 * Photo URLs and times arrive as single strings that are split on "|" characters. When online, a
 * worker thread downloads every photo into the static downloadImage list, and a Handler on the UI
 * thread binds that list to the gallery. Tapping a photo opens BookMarksGallary, which reads the
 * same static list. On the first visit that has photos, a Timer opens DetailsHelp after half a
 * second.
 */
package com.jaltato.localplaces;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;

public class BookMarksDetail extends Activity {

	private TextView name, address, distance, noavialableimg;
	private Common commons = new Common();
	/**
	 * Static so that BookMarksGallary can show the same bitmaps; each online visit with photos
	 * replaces it.
	 */
	static ArrayList<Bitmap> downloadImage = new ArrayList<Bitmap>();
	private ImageButton call;
	private Gallery ga;
	private ArrayList<String> photourlList = new ArrayList<String>();
	private String d;
	private Display display;
	private LinearLayout layout;

	private TextView isdno;
	private ProgressBar bar, bar2;
	private ImageView img;
	private WebServices services;
	private ArrayList<String> opentime = new ArrayList<String>();
	private ArrayList<String> closetime = new ArrayList<String>();

	private TextView otime1, otime2, otime3, otime4, otime5, otime6, otime7;
	private TextView ctime1, ctime2, ctime3, ctime4, ctime5, ctime6, ctime7;
	private Handler handler;
	private SharedPreferences detailPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.details);
		// getView must run first, because it fills commons, services and detailPreferences, which
		// the code below uses.
		getView();

		if (commons != null) {
			if (commons.getPhoto_url() != null) {
				String s = commons.getPhoto_url();
				// StringTokenizer treats each character of "||" as a separator and drops empty
				// tokens, so "a||b" and "a|b" both give [a, b].
				StringTokenizer stringtokenizer = new StringTokenizer(s, "||");
				while (stringtokenizer.hasMoreElements()) {
					String url = stringtokenizer.nextToken();
					System.out.println(url);
					photourlList.add(url);
				}
			}
			if (commons.getOpentime() != null) {
				String s = commons.getOpentime();
				StringTokenizer stringtokenizer = new StringTokenizer(s, "||");
				while (stringtokenizer.hasMoreElements()) {
					String time = stringtokenizer.nextToken();
					System.out.println(time);
					opentime.add(time);
				}
			}

			if (commons.getClosetime() != null) {
				String s = commons.getClosetime();
				StringTokenizer stringtokenizer = new StringTokenizer(s, "||");
				while (stringtokenizer.hasMoreElements()) {
					String time = stringtokenizer.nextToken();
					System.out.println(time);
					closetime.add(time);
				}
			}

			// One row per weekday; missing entries are skipped
			if (commons.getOpentime() != null) {
				// Each row has its own try because get throws IndexOutOfBoundsException past the
				// end of a list. With seven opening times but three closing times, rows 4 to 7 set
				// the opening time and then stop at the closing time.
				try {
					if(opentime.get(0)!=null)
				otime1.setText(opentime.get(0));
					if(closetime.get(0)!=null)
				ctime1.setText(closetime.get(0));
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					if(opentime.get(1)!=null)
				otime2.setText(opentime.get(1));
					if(closetime.get(1)!=null)
				ctime2.setText(closetime.get(1));
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					if(opentime.get(2)!=null)
				otime3.setText(opentime.get(2));
					if(closetime.get(2)!=null)
				ctime3.setText(closetime.get(2));
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					if(opentime.get(3)!=null)
				otime4.setText(opentime.get(3));
					if(closetime.get(3)!=null)
				ctime4.setText(closetime.get(3));
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					if(opentime.get(4)!=null)
				otime5.setText(opentime.get(4));
					if(closetime.get(4)!=null)
			    	ctime5.setText(closetime.get(4));
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					if(opentime.get(5)!=null)
				otime6.setText(opentime.get(5));
					if(closetime.get(5)!=null)
				ctime6.setText(closetime.get(5));
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					if(opentime.get(6)!=null)
				otime7.setText(opentime.get(6));
					if(closetime.get(6)!=null)
				ctime7.setText(closetime.get(6));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
		call.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				call();
			}
		});

		if (services.isInternetConnected(this)) {
			// Made on the UI thread in onCreate, so handleMessage runs there and may touch views
			// once the download thread finishes.
			handler = new Handler() {
				public void handleMessage(Message msg) {
					bar2.setVisibility(View.GONE);
					if (downloadImage != null) {
						ImageAdapter2 adapter2 = new ImageAdapter2(
								BookMarksDetail.this, downloadImage);
						ga.setAdapter(adapter2);
					}

					else {
						noavialableimg.setText("Error Images");
					}

				};
			};

			// With no photo URLs nothing is downloaded and the help overlay is not scheduled.
			if (photourlList.size() != 0) {

				// DetailTime is set by MyTask, so the overlay appears only until that task has run
				// once.
				if (!detailPreferences.getBoolean("DetailTime", false)) {
					java.util.Timer objTimer = new Timer();
					objTimer.schedule(new MyTask(), 500);
					System.out.println("sharedPreferences");
				}

				noavialableimg.setVisibility(View.GONE);

				if (services.isInternetConnected(this)) {
					
					new Thread() {

						public void run() {

							// Runs off the UI thread; the message is sent only after the static
							// list has been replaced, so the handler binds the new images.
							downloadImage = downloadImage(photourlList);
							handler.sendEmptyMessage(0);
						};
					}.start();
				}

				else {
					bar2.setVisibility(View.GONE);
					noavialableimg.setVisibility(View.VISIBLE);

					noavialableimg.setText("Error Images");
				}

			} else {
				bar2.setVisibility(View.GONE);
				noavialableimg.setText("No Available Images");
			}

			ga.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// No extras are passed; the gallery screen reads BookMarksDetail.downloadImage
					// directly.
					Intent intent = new Intent(BookMarksDetail.this,
							BookMarksGallary.class);
					startActivity(intent);
				}
			});

		} else {
			bar2.setVisibility(View.GONE);
			noavialableimg.setText("No Images in Offline Mode");

		}

		if (commons != null) {

			name.setText(commons.getName());
			d = commons.getDistance();
			// Shows at most the first five characters of the distance text, so "12.3456" becomes
			// "12.34 Km Away" while "3.5" stays whole.
			distance.setText(d.substring(0, Math.min(5, d.length())) + " Km Away");

			address.setText(commons.getVicinity());

			isdno.setText(commons.getFormattedphoneno());

			// The compared text has a leading space and the match ignores case; only that value
			// hides the call button.
			if (isdno.getText().toString().equalsIgnoreCase(" No phone no")) {
				call.setVisibility(View.GONE);

			} else {
				call.setVisibility(View.VISIBLE);
			}

			// The thumbnail comes from the static bitmap in ShowBookMarksList, not from the
			// downloaded photos.
			if (img != null) {
				bar.setVisibility(View.GONE);
				if (ShowBookMarksList.bitmap != null)
					img.setImageBitmap(ShowBookMarksList.bitmap);
				else
					noavialableimg.setText("Error Image");
			}
		}

	}

	/**
	 * ACTION_CALL places the call directly instead of opening the dialer, which requires the
	 * CALL_PHONE permission; only ActivityNotFoundException is caught and logged.
	 */
	private void call() {
		try {
			Intent callIntent = new Intent(Intent.ACTION_CALL);
			if (isdno.getText().toString() != null) {
				callIntent.setData(Uri.parse("tel:"
						+ isdno.getText().toString()));
				startActivity(callIntent);
			}
		} catch (ActivityNotFoundException activityException) {
			Log.e("helloandroid dialing example", "Call failed", activityException);
		}
	}
	
	/**
	 * Builds a fixed-size ImageView for each downloaded bitmap shown in the detail gallery.
	 */
	public class ImageAdapter2 extends BaseAdapter {
		Bitmap bitmap;
		public Context context;
		ArrayList<Bitmap> list;

		private LayoutInflater layoutInflater;
		private Activity activity;

		public ImageAdapter2(Activity slide_Gallery_View,
				ArrayList<Bitmap> downloadedImagesArrayList) {
			activity = slide_Gallery_View;
			list = downloadedImagesArrayList;
			System.out.println("***********size of list*********"
					+ list.size());
			layoutInflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView iv = null;
			if (convertView == null) {
				iv = new ImageView(activity);
				iv.setImageBitmap(list.get(position));

				iv.setScaleType(ImageView.ScaleType.FIT_XY);

				int width = getWindowManager().getDefaultDisplay().getWidth();
				int height = getWindowManager().getDefaultDisplay().getHeight();

				System.out.println("width===" + width+ "hight===" + height);

				// Integer division sets the size to half the display width and an eighth or a
				// third of its height: a 480x752 display gives 240x94, and a 720x1280 display
				// gives 360x426.
				if (width == 480 && height == 752) {
					iv.setLayoutParams(new Gallery.LayoutParams(display
							.getWidth() / 2, display
							.getHeight() / 8));
				} else
					iv.setLayoutParams(new Gallery.LayoutParams(display
							.getWidth() / 2, display
							.getHeight() / 3));
			}

			return iv;
		}
		

	}
	/**
	 * Downloads the URLs in order and checks the connection again before each one; URLs reached
	 * while offline are left out, so the result can be shorter than the input.
	 */
	public ArrayList<Bitmap> downloadImage(ArrayList<String> bitStrings) {
		ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();

		for (int i = 0; i < bitStrings.size(); i++) {

			if (services.isInternetConnected(this)) {

				String url = bitStrings.get(i);
				System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>imgurl" + url);

				Bitmap bitmap = services.downloadURL(url);

				bitmaps.add(bitmap);
			}
		}
		return bitmaps;
	}
	@Override
	protected void onRestart() {
		// The gallery is enabled again each time the activity returns from the stopped state.
		ga.setEnabled(true);
		super.onRestart();
	}

	/**
	 * Binds every view, reads the shared bookmark and the preferences, and hides the addsll layout
	 * when there is no connection.
	 */
	public void getView() {
		layout = (LinearLayout) findViewById(R.id.addsll);
		address = (TextView) findViewById(R.id.detail_address);
		isdno = (TextView) findViewById(R.id.detail_isd);
		distance = (TextView) findViewById(R.id.detail_distance);
		name = (TextView) findViewById(R.id.detail_name);
		img = (ImageView) findViewById(R.id.img);
		ga = (Gallery) findViewById(R.id.ga);

		call = (ImageButton) findViewById(R.id.call_btn);

		otime1 = (TextView) findViewById(R.id.detail_otime1);
		ctime1 = (TextView) findViewById(R.id.detail_ctime1);

		otime2 = (TextView) findViewById(R.id.detail_otime2);
		ctime2 = (TextView) findViewById(R.id.detail_ctime2);

		otime3 = (TextView) findViewById(R.id.detail_otime3);
		ctime3 = (TextView) findViewById(R.id.detail_ctime3);

		otime4 = (TextView) findViewById(R.id.detail_otime4);
		ctime4 = (TextView) findViewById(R.id.detail_ctime4);

		otime5 = (TextView) findViewById(R.id.detail_otime5);
		ctime5 = (TextView) findViewById(R.id.detail_ctime5);

		otime6 = (TextView) findViewById(R.id.detail_otime6);
		ctime6 = (TextView) findViewById(R.id.detail_ctime6);

		otime7 = (TextView) findViewById(R.id.detail_otime7);
		ctime7 = (TextView) findViewById(R.id.detail_ctime7);
		noavialableimg = (TextView) findViewById(R.id.noavailableimg);
		bar = (ProgressBar) findViewById(R.id.progressBar1);
		bar2 = (ProgressBar) findViewById(R.id.progressBar2);

		display = getWindowManager().getDefaultDisplay();

		services = new WebServices();

		commons = ShowBookMarksList.staticCommon;
		detailPreferences = getSharedPreferences("pref1", Context.MODE_PRIVATE);
		detailPreferences.getBoolean("DetailTime", false);
		
		if (!services.isInternetConnected(this)) {
			layout.setVisibility(View.GONE);
			System.out.println("=====================gone");
		}
	}
	
	// Shows the help overlay once and remembers that it was shown
	class MyTask extends TimerTask {

		@Override
		public void run() {
			// Runs on the Timer's background thread; the flag is committed before DetailsHelp
			// starts, so later visits find it set.
			SharedPreferences.Editor e=detailPreferences.edit();
			e.putBoolean("DetailTime", true);
			e.commit();
			Intent intent=new Intent(BookMarksDetail.this, DetailsHelp.class);
			startActivity(intent);
		}

	}
}
