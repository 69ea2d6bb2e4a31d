/*
 * Shows one place's details, taken from data that WebServices holds in static fields: seven days
 * of opening and closing times, the address, the phone number and photo references. onCreate fills
 * the views and joins the day times with "||" into opendays and closedays for bookmarking. It
 * builds photo URLs and downloads them on a background thread into the static downloadImage list,
 * which Gallary reads later; a main-thread Handler then fills the small gallery. A second thread
 * fetches the main image from the "url" extra. The menu saves a bookmark to SearchHistoryDataBase,
 * and onDestroy clears the shared WebServices fields so the next place starts empty.
 */
package com.jaltato.localplaces;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @description : Class For show details of place
 */
@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class Details extends Activity{
	private AllListView allListView;
	private String photourl,gallaryurl="";
	private Handler handler;
	private WebServices services;
	 /**
	  * Static so that Gallary, started from this screen, can read the same bitmaps. The download
	  * thread replaces the whole list rather than adding to it.
	  */
	 static ArrayList<Bitmap> downloadImage = new ArrayList<Bitmap>();
	 private TextView address,isdno,distance,name,otime1,ctime1,otime2,ctime2,otime3,ctime3,otime4,ctime4,otime5,ctime5,otime6,ctime6,otime7,ctime7,noavialableimg;
	private double latitude, longitude;
	private String[] stringsurl;
	private Display display;
	private ImageView img;
	private Gallery ga;
	private SearchHistoryDataBase dataBase;
	/**
	 * d holds the distance text stored with a bookmark. opendays and closedays hold the seven day
	 * times joined by "||", for example "09:00||10:00||...".
	 */
	private String d,opendays="",closedays="";
	private Bitmap singleimgBitmap;
	private Handler singleimgHandler;
	private ProgressBar bar,bar2;
	private ImageButton call;
	private SharedPreferences detailPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.details);

		// Must run first: it binds every view and creates services, allListView, dataBase and
		// detailPreferences, all of which the later steps dereference.
		getView();

		// Each day has its own try block, so a short list or a null entry only skips that day.
		// With two entries, days 3 to 7 throw IndexOutOfBoundsException and opendays ends as
		// "a||b".
		if (WebServices.daysarrayList != null) {
			try {
				if(WebServices.daysarrayList.get(0).getOpentime()!=null){
					otime1.setText(WebServices.daysarrayList.get(0).getOpentime());
				}
				// The value is read back from the TextView, not from the model, so a null time
				// adds whatever text the layout already shows.
				opendays=otime1.getText().toString();
				if(WebServices.daysarrayList.get(0).getClosetime()!=null){
					ctime1.setText(WebServices.daysarrayList.get(0).getClosetime());
				}  
				closedays=ctime1.getText().toString();
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				if(WebServices.daysarrayList.get(1).getOpentime()!=null){
					otime2.setText(WebServices.daysarrayList.get(1).getOpentime());
				} 
				// With times "09:00" and "10:00", opendays becomes "09:00||10:00" at this point.
				opendays=opendays+"||"+otime2.getText().toString();
				if(WebServices.daysarrayList.get(1).getClosetime()!=null){
					ctime2.setText(WebServices.daysarrayList.get(1).getClosetime());
				} 
				closedays=closedays+"||"+ctime2.getText().toString();
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				if(WebServices.daysarrayList.get(2).getOpentime()!=null){
					otime3.setText(WebServices.daysarrayList.get(2).getOpentime());
				} 
				opendays=opendays+"||"+otime3.getText().toString();
				if(WebServices.daysarrayList.get(2).getClosetime()!=null){
					ctime3.setText(WebServices.daysarrayList.get(2).getClosetime());
				} 
				closedays=closedays+"||"+ctime3.getText().toString();
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				if(WebServices.daysarrayList.get(3).getOpentime()!=null){
					otime4.setText(WebServices.daysarrayList.get(3).getOpentime());
				}  
				opendays=opendays+"||"+otime4.getText().toString();
				if(WebServices.daysarrayList.get(3).getClosetime()!=null){
					ctime4.setText(WebServices.daysarrayList.get(3).getClosetime());
				}  
				closedays=closedays+"||"+ctime4.getText().toString();
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				if(WebServices.daysarrayList.get(4).getOpentime()!=null){
					otime5.setText(WebServices.daysarrayList.get(4).getOpentime());
				}   
				opendays=opendays+"||"+otime5.getText().toString();
				if(WebServices.daysarrayList.get(4).getClosetime()!=null){
					ctime5.setText(WebServices.daysarrayList.get(4).getClosetime());
				}    
				closedays=closedays+"||"+ctime5.getText().toString();
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				if(WebServices.daysarrayList.get(5).getOpentime()!=null){
					otime6.setText(WebServices.daysarrayList.get(5).getOpentime());
				}     
				opendays=opendays+"||"+otime6.getText().toString();
				if(WebServices.daysarrayList.get(5).getClosetime()!=null){
					ctime6.setText(WebServices.daysarrayList.get(5).getClosetime());
				}      
				closedays=closedays+"||"+ctime6.getText().toString();
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				if(WebServices.daysarrayList.get(6).getOpentime()!=null){
					otime7.setText(WebServices.daysarrayList.get(6).getOpentime());
				}  
				opendays=opendays+"||"+otime7.getText().toString(); 
				if(WebServices.daysarrayList.get(6).getClosetime()!=null){
					ctime7.setText(WebServices.daysarrayList.get(6).getClosetime());
				}    
				closedays=closedays+"||"+ctime7.getText().toString();  
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
		
		try {
			if(WebServices.address !=null){
				address.setText(WebServices.address.getFormattedaddress());
			}else{
				address.setText("No Address Available.");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
		
		// If phoneno is null, the NullPointerException is caught here and the call button's
		// visibility is left as the layout set it.
		try{
			if(WebServices.phoneno.getInternational_phone_number()!=null){
				String no=WebServices.phoneno.getInternational_phone_number();
				// The number is stripped of spaces so it can go straight into the tel: URI in
				// call(), e.g. "+1 555 0100" becomes "+15550100".
				isdno.setText(getStringValue(no));
				call.setVisibility(View.VISIBLE);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}

		// Created on the main thread, so handleMessage runs where views may be touched, and
		// before the download thread starts. An empty list still gets an adapter with zero
		// items; only a null list shows "Error Images".
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {  
				bar2.setVisibility(View.GONE);
				if(downloadImage!=null){
					ImageAdapter2 adapter2=new ImageAdapter2(Details.this, downloadImage);
					ga.setAdapter(adapter2);
				}else{
					noavialableimg.setText("Error Images");
				}
			}   
		};

		if(WebServices.photoarrayList !=null){
			if(WebServices.photoarrayList.size()!=0){
				// First-visit help: while DetailTime is false, MyTask runs 500 ms later on the
				// Timer thread, stores the flag and opens DetailsHelp. The help therefore appears
				// only until the flag is saved.
				if(!detailPreferences.getBoolean("DetailTime", false)){
					Timer objTimer = new Timer();
					objTimer.schedule(new MyTask(), 500);
					System.out.println("sharedPreferences");
				}
				noavialableimg.setVisibility(View.GONE);
				// One slot per photo, filled in the same order as photoarrayList.
				stringsurl=new String[WebServices.photoarrayList.size()];
				for (int i = 0; i <WebServices.photoarrayList.size(); i++) {
					String url=WebServices.photoarrayList.get(i).getPhoto_url();   
					// When a photo's reference is null, photourl keeps the previous photo's URL
					// (or null for the first photo), and that value goes into the slot.
					if(url!=null){
						photourl = "https://maps.googleapis.com/maps/api/place/photo?maxwidth=400&photoreference="+url+"&sensor=true&key=YOUR_API_KEY";
					}  
					stringsurl[i]=photourl;
					// Every URL is followed by "||", so two photos give "u1||u2||". This string is
					// what the bookmark stores.
					gallaryurl=gallaryurl+photourl+"||";
				}
				if(services.isInternetConnected(this)){  
					// The network work runs off the main thread. Sending message 0 moves the
					// gallery update back onto the main thread through handler.
					new Thread() {
						public void run() {  
							System.out.println("url size==="+stringsurl.length);
							if(stringsurl!=null){
								// Assigns the static field, so Gallary sees this new list.
								downloadImage = downloadImage(stringsurl);
								handler.sendEmptyMessage(0); 
							} 
						};
					}.start();
				}else{
					// When offline no download starts, so the progress bar is hidden here and the
					// error text is shown.
					bar2.setVisibility(View.GONE);
					noavialableimg.setVisibility(View.VISIBLE);
					noavialableimg.setText("Error Downloading Images");
				} 
			}else{
				// When there are no photos, only the text changes; noavialableimg keeps the
				// visibility set in the layout.
				bar2.setVisibility(View.GONE);
				noavialableimg.setText("No Available Images");
			}
		}else{
			bar2.setVisibility(View.GONE);
			noavialableimg.setText("No Available Images");
		}  


		// Every item opens the same full-screen Gallary, which shows the whole static list. The
		// tapped position is not passed.
		ga.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Intent intent=new Intent(Details.this,Gallary.class);
				startActivity(intent);
			}
		}); 
		name.setText(getIntent().getStringExtra("name"));    
		// Distance is computed only when both extras are present. parseDouble throws on text that
		// is not a number.
		if(getIntent().getStringExtra("lat")!=null && getIntent().getStringExtra("lng")!=null){
			latitude=Double.parseDouble(getIntent().getStringExtra("lat"));
			longitude=Double.parseDouble(getIntent().getStringExtra("lng")); 
			double dis = allListView.distance(BrowseByCatagory.mLatitude, BrowseByCatagory.mLongitude,latitude, longitude);
			d =dis+"";
			// Cuts the decimal string to at most five characters: 3.14159265 becomes "3.141 Km
			// Away", and 12.5 stays "12.5 Km Away".
			distance.setText(d.substring(0, Math.min(5, d.length()))+" Km Away");
		}

		if(img!=null){
			if(services.isInternetConnected(this)){
				// Handler created on the main thread, so the bitmap is set and the bar hidden
				// there.
				singleimgHandler =new Handler(){   
					@Override
					public void handleMessage(Message msg) { 
						bar.setVisibility(View.GONE);
						img.setImageBitmap(singleimgBitmap);    
					} 
				};  
				new Thread(){
					@Override
					public void run() { 
						try {  
							// The message below is sent whether or not this succeeds; after a
							// failure singleimgBitmap keeps its earlier value, null on a fresh
							// screen.
							singleimgBitmap = services.downloadURL(getIntent().getStringExtra("url"));  
						} catch (Exception e) {
							bar.setVisibility(View.GONE);
							e.printStackTrace();  
						}      
						singleimgHandler.sendEmptyMessage(0);   
					}   
				}.start();
			}else{
				AppUtils.getAppUtilsInstance(Details.this, Details.this).toastShow("Oops! Error in internet connection", R.drawable.warning);
			}
		}

		call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				call();
			}
		});
	} 
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.details_actionbar, menu);
		return true;
	} 
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// AddBookMark returning -1 is treated as "already bookmarked". The starting 0 stays when no
		// main image is loaded, and nothing is saved.
		long addBookMark=0;
		switch (item.getItemId()) { 
		case R.id.detail_setting:
			try {
				if(address.getText().toString()!=null){
					if(singleimgBitmap!=null){
						// The last argument joins the latitude and longitude strings with nothing
						// between them: 12.5 and 77.1 give "12.577.1".
						addBookMark=dataBase.AddBookMark(getIntent().getStringExtra("name"),d,isdno.getText().toString(), address.getText().toString(),getIntent().getStringExtra("url"), gallaryurl+"", opendays, closedays,""+latitude,""+longitude,""+latitude+longitude);
						// Stores the main image as a blob, keyed by the same url extra passed to
						// AddBookMark.
						dataBase.insertImgBLOB(singleimgBitmap, getIntent().getStringExtra("url"));
					}
					if(addBookMark==-1){
						AppUtils.getAppUtilsInstance(Details.this, Details.this).toastShow("Place already in bookmarks", R.drawable.warning);
					}else if(addBookMark==0){
						AppUtils.getAppUtilsInstance(Details.this, Details.this).toastShow("Not Added in bookmarks successfully", R.drawable.warning);
					}else{
						AppUtils.getAppUtilsInstance(Details.this, Details.this).toastShow("Added in bookmarks successfully", 0);
					}
				}else{
					AppUtils.getAppUtilsInstance(Details.this, Details.this).toastShow("Not Added in bookmarks successfully", R.drawable.warning);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		default: 
			break;
		} 
		// Every menu item is reported as handled.
		return true;    
	}

	/**
	 * ACTION_CALL places the call directly without showing the dialer; on Android it needs the
	 * CALL_PHONE permission.
	 */
	private void call() {
		try {   
			Intent callIntent = new Intent(Intent.ACTION_CALL);
			if(isdno.getText().toString()!=null){
				System.out.println(">>>>>phone no>>>>>"+isdno.getText().toString());
				callIntent.setData(Uri.parse("tel:"+isdno.getText().toString()));   
				startActivity(callIntent);
			}
		} catch (ActivityNotFoundException activityException) {
			Log.e("helloandroid dialing example", "Call failed", activityException);
		}
	}  

	/**
	 * Inner class so getView can use this activity's window manager and its display field for
	 * sizing.
	 */
	public class ImageAdapter2 extends BaseAdapter {
		private LayoutInflater layoutInflater;
		private Activity activity;
		public Context context;
		Bitmap bitmap;
		ArrayList<Bitmap> list;

		public ImageAdapter2(Activity slide_Gallery_View,ArrayList<Bitmap> downloadedImagesArrayList) {
			this.activity = slide_Gallery_View;
			this.list=downloadedImagesArrayList;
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
		 * Builds a new ImageView only when convertView is null. Width is half the display. Height
		 * is one eighth of the display on a 480x752 display and one third otherwise, so a 720x1280
		 * display gives 360x426.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView iv = null; 
			if (convertView == null) {  
				iv = new ImageView(activity);
				iv.setImageBitmap(list.get(position));
				iv.setScaleType(ImageView.ScaleType.FIT_XY);
				int width=getWindowManager().getDefaultDisplay().getWidth();
				int height=getWindowManager().getDefaultDisplay().getHeight();
				System.out.println("width==="+width+"hight==="+height);
				if(width==480 && height==752){
					iv.setLayoutParams(new Gallery.LayoutParams(display.getWidth()/2, display.getHeight()/8));
				}else{
					iv.setLayoutParams(new Gallery.LayoutParams(display.getWidth()/2, display.getHeight()/3));
				}
			}  
			return iv;     
		}
	}

	@Override
	protected void onDestroy() {
		// Clears the static data shared with WebServices. Each step has its own try, so a null
		// list does not stop the later resets.
		super.onDestroy();  
		try {
			WebServices.daysarrayList.clear();
		} catch (Exception e) {
			e.printStackTrace(); 
		} 

		try {
			WebServices.photoarrayList.clear(); 
		} catch (Exception e) { 
			e.printStackTrace();
		} 
		
		try {
			WebServices.address =null;
			WebServices.phoneno=null;
		} catch (Exception e) {
			e.printStackTrace(); 
		}
	} 

	/**
	 * Connectivity is checked before each URL, and URLs checked while offline are skipped. The
	 * result can then be shorter than bitStrings, with positions that no longer match the photo
	 * list. Whatever downloadURL returns is added unchanged.
	 */
	public  ArrayList<Bitmap> downloadImage(String[] bitStrings) {
		String url = null;
		ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
		for (int i = 0; i < bitStrings.length; i++) {
			if(services.isInternetConnected(this)){
				url = bitStrings[i];
				System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>imgurl"+url);
				Bitmap bitmap = services.downloadURL(url);
				bitmaps.add(bitmap);
			}
		}
		return bitmaps;
	}  

	@Override 
	protected void onRestart() {
		// Turns the gallery back on when the user returns to this screen, for example from
		// Gallary.
		ga.setEnabled(true);
		super.onRestart();
	} 

	public void getView(){ 
		address=(TextView) findViewById(R.id.detail_address);
		isdno=(TextView) findViewById(R.id.detail_isd);
		distance=(TextView) findViewById(R.id.detail_distance);
		name=(TextView) findViewById(R.id.detail_name);
		img=(ImageView) findViewById(R.id.img);
		ga=(Gallery) findViewById(R.id.ga);
		otime1=(TextView) findViewById(R.id.detail_otime1);
		ctime1=(TextView) findViewById(R.id.detail_ctime1);
		otime2=(TextView) findViewById(R.id.detail_otime2);
		ctime2=(TextView) findViewById(R.id.detail_ctime2);
		otime3=(TextView) findViewById(R.id.detail_otime3);
		ctime3=(TextView) findViewById(R.id.detail_ctime3);
		otime4=(TextView) findViewById(R.id.detail_otime4);
		ctime4=(TextView) findViewById(R.id.detail_ctime4);
		otime5=(TextView) findViewById(R.id.detail_otime5);
		ctime5=(TextView) findViewById(R.id.detail_ctime5);
		otime6=(TextView) findViewById(R.id.detail_otime6);
		ctime6=(TextView) findViewById(R.id.detail_ctime6);
		otime7=(TextView) findViewById(R.id.detail_otime7);
		ctime7=(TextView) findViewById(R.id.detail_ctime7);
		noavialableimg=(TextView) findViewById(R.id.noavailableimg);
		bar=(ProgressBar) findViewById(R.id.progressBar1);
		bar2=(ProgressBar) findViewById(R.id.progressBar2);
		call=(ImageButton) findViewById(R.id.call_btn);
		// display is read later by ImageAdapter2 to size the thumbnails.
		display=getWindowManager().getDefaultDisplay();
		services = new WebServices();
		allListView = new AllListView();
		dataBase=new SearchHistoryDataBase(this);
		// The same "pref1" file holds the DetailTime flag that MyTask sets.
		detailPreferences = getSharedPreferences("pref1", MODE_PRIVATE);
		detailPreferences.getBoolean("DetailTime", false);
	}

	/**
	 * Runs on the Timer's thread, not the main thread. commit writes the flag at once, before the
	 * help screen starts.
	 */
	class MyTask  extends TimerTask  
	{
		public void run() {
			// Remember that the help was shown, then open the help screen
			SharedPreferences.Editor editor = detailPreferences.edit(); 
			editor.putBoolean("DetailTime", true);
			editor.commit();
			Intent intent=new Intent(Details.this,DetailsHelp.class);
			startActivity(intent);
		}
	}  
	
	/**
	 * Trims, then drops every space character and keeps everything else, tabs included: " +1 555
	 * 0100 " becomes "+15550100".
	 */
	private String getStringValue(String string){
		string=string.trim();
		String str="";
		for (int i = 0; i < string.length(); i++) {
			if(!String.valueOf(string.charAt(i)).equalsIgnoreCase(" ")){
				str=str+string.charAt(i)+"";
			}
		}
		return str;
	}
}
