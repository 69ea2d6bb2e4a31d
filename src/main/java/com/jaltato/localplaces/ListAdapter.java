package com.jaltato.localplaces;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.ArrayList;

/**
 * Adapter for the places list; each row is bound from the Common at the same index in listCommons.
 */
public class ListAdapter extends BaseAdapter {

	/** The Activity. */
	private Activity mActivity;
	
	

	/** The con. */
	private Context con;

	/** Used to inflater the layout(listview layout). */
	private LayoutInflater inflater = null;

	/** the list to store the each record */
	private ArrayList<Common> listCommons = new ArrayList<Common>();
	
	/** Used to load the image and display into imageView */
	public ImageLoader imageLoader;

	/** Distance in miles */
	private float distance = 0;

	/** The WebServices class. */
	private WebServices services = new WebServices();

	/** Handler class. */
	private Handler handler;

	/** Thread class. */
	private Thread thread;

	/** Global variable for url. */
	private String url;

	/** The progress. */
	private ProgressDialog progressDialog;

	/** Used to display distance between two locations */
	private String distanceKmText;
	
	/** Used to display distance between two locations in Miles */
	private String distanceMilesText;

	/**
	 * Instantiates a new list adapter.
	 * 
	 * @param activity
	 *            the activity
	 * @param con
	 *            the con
	 * @param listCommons
	 *            the list commons
	 */
	public ListAdapter(Activity activity, Context con, ArrayList<Common> listCommons) {
		this.con = con;
		mActivity=activity;
		this.listCommons = listCommons;
		inflater = (LayoutInflater) con
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader=new ImageLoader(con);
		System.out.println("==================================================call listadapter"
				+ listCommons.size());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {

		return listCommons.size();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		// Always returns null, so callers cannot get the row data through the Adapter interface.
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	/**
	 * Caches one row's child views in the row's tag, so recycled rows skip findViewById.
	 */
	static class MyHolder {
		TextView location, address,dis;
		ImageView imageView;
		Button arrow, go_map;
		LinearLayout layout;
	}

	/**
	 * Fetches the details about the place at the given position
	 * and then opens the details activity
	 * 
	 * @param position
	 *            the position
	 */
	public void details(final int position) {

		// Nothing is shown or fetched when there is no connection; only a toast appears.
		if (services.isInternetConnected(con)) {
			progressDialog = ProgressDialog.show(con, "", "Please Wait...");

			final String reference = listCommons.get(position).getRefernce();
			// Built on the calling thread, so handleMessage runs there, where dialogs can be
			// dismissed and activities started. It is in place before the worker starts.
			handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					progressDialog.dismiss();
					// Any status other than "OK" (case ignored) gives the "No Results Found" toast
					// instead of opening Details.
					if (WebServices.status.equalsIgnoreCase("OK")) {
						Intent i = new Intent(con, Details.class);
						// If reading an extra throws, Details still starts with whatever extras
						// were set before the failure.
						try {
							i.putExtra("name", listCommons.get(position)
									.getName());
							i.putExtra("url", listCommons.get(position)
									.getIcon());
							i.putExtra("lat", listCommons.get(position)
									.getLat());
							i.putExtra("lng", listCommons.get(position)
									.getLng());
						} catch (Exception e) {
							e.printStackTrace();
						}
						con.startActivity(i);

					} else {
						AppUtils.getAppUtilsInstance(con,mActivity).toastShow("No Results Found", R.drawable.warning);

					}
				}
			};

			// A null reference means there is nothing to request, so the spinner just shown is
			// closed again.
			if (reference != null) {

				thread = new Thread() {
					public void run() {
						try {
							/* Path to fetch the data */
							url = "https://maps.googleapis.com/maps/api/place/details/json?"
									+ "reference="
									+ reference
									+ "&sensor=true&key=YOUR_API_KEY";

							// The request runs on a worker thread because it is network I/O; it
							// reports back through handler.
							String resquesturl = services.callWebservice2(null,
									url, con);
							services.parseResponce2(resquesturl);
							handler.sendEmptyMessage(0);

						} catch (Exception e) {

							// On any failure no message is sent, so handleMessage does not run and
							// the progress dialog stays open.
							e.printStackTrace();
						}
					}
				};

				thread.start();
				
			} else {
				progressDialog.dismiss();
				AppUtils.getAppUtilsInstance(con,mActivity).toastShow("Not able to get details this time, please try after some time" ,
						R.drawable.warning);
			
			}
		} else {
			AppUtils.getAppUtilsInstance(con,mActivity).toastShow("Oops! Error in internet connection",R.drawable.warning);
		
		}
	}

	/**
	 * Organizes the data for listview with the help of MyHolder
	 */
	@Override
	public View getView( final int position, View convertView,
			ViewGroup parent) {

		MyHolder holder = null;

		// convertView is null only when there is no recycled row to reuse; otherwise its cached
		// holder is used.
		if (convertView == null) {
			holder = new MyHolder();

			convertView = inflater.inflate(R.layout.listview_row, null);
			holder.address = (TextView) convertView.findViewById(R.id.address);
			holder.location = (TextView) convertView
					.findViewById(R.id.location);
			holder.imageView = (ImageView) convertView.findViewById(R.id.img);
			holder.arrow = (Button) convertView.findViewById(R.id.imageView1);
			holder.go_map = (Button) convertView.findViewById(R.id.showmap);
			holder.dis=(TextView) convertView.findViewById(R.id.listdistance);
			holder.layout = (LinearLayout) convertView
					.findViewById(R.id.listlinear);

			convertView.setTag(holder);
		} else {
			holder = (MyHolder) convertView.getTag();
		}
		holder.location.setText(listCommons.get(position).getName());
		holder.address.setText(listCommons.get(position).getVicinity());

		// If the distance does not parse, the exception is only logged and the distance text keeps
		// what the recycled row showed before.
		try {
			
			// This is a field shared by all rows.
			distanceKmText=""+listCommons.get(position).getDistance();
			
			/*
			 * Check string contains Zero or not 
			 * If it is not zero calculates the distance in miles
			 * Else shows the Km only
			 */
			double distanceVal = Double.parseDouble(listCommons.get(position).getDistance());

			// A zero distance skips the miles conversion and shows kilometres only.
			if (distanceVal != 0) {

				// Converts kilometres to miles by dividing by 1.6, e.g. "8.0" km gives 5.0 miles.
				distance = (float) (Double.parseDouble(distanceKmText) / 1.6);
				distanceMilesText=""+distance;
			}else {
				distance = 0;
			}
			
			// Texts of five or more characters are cut to their first five, e.g. "1.23456" shows
			// as "1.234". Shorter ones such as "5.0" are shown whole.
			if(distanceKmText.length()<5){
				
				if(distance==0){
					
					holder.dis.setText(distanceKmText+" Km Away");
				} else {
					
					if(distanceMilesText.length()<5){
						
						holder.dis.setText(distanceKmText+"Km/"+distance+"Miles Away");
					}else{
						
						holder.dis.setText(distanceKmText+"Km/"+distanceMilesText.substring(0, 5)+"Miles Away");
					}
				}
				
			}else {
				
				if(distance==0){
					
					holder.dis.setText(distanceKmText.substring(0, 5)+" Km Away");
				}else{
					
					if(distanceMilesText.length()<5){
						
						holder.dis.setText(distanceKmText.substring(0, 5)+"Km/"+distance+"Miles Away");
					}else{
						
						holder.dis.setText(distanceKmText.substring(0, 5)+"Km/"+distanceMilesText.substring(0, 5)+"Miles Away");
					}
				}
				
			}
			
		} catch (Exception e1) {
			
			e1.printStackTrace();
		}
		/* Load the place icon into the image view */
		if (holder.imageView != null) {
			// A null icon leaves the image view showing whatever the recycled row had loaded.
			if (listCommons.get(position).getIcon() != null) {
				imageLoader.DisplayImage(listCommons.get(position).getIcon(), holder.imageView);
			}
		}

		// Listeners are set again on every bind so they capture this row's position rather than
		// the position of a recycled row.
		holder.go_map.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int status = 0;
				if (services.isInternetConnected(con)) {
					try {
						// The map options are offered only when Play Services reports SUCCESS; any
						// other code opens the install prompt.
						status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(mActivity);
						if (status == ConnectionResult.SUCCESS) {
							selectOptionDialog(position);
						}else {
							googleServices_Dialog();
							
						}
						
					} catch (Exception e) {
						// status is still 0 here if the availability check itself threw.
						GooglePlayServicesUtil.getErrorDialog(status,
								mActivity, 1);
					}
				} else {
					AppUtils.getAppUtilsInstance(con,mActivity).toastShow("Oops! Error in internet connection",R.drawable.warning);
				

				}
			}
		});
		holder.layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				details(position);

			}
		});

		holder.arrow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				details(position);
			}
		});

		return convertView;
	}
	
	/**
	 * Opens the Choose option dialog for the location
	 * The dialog contains two options Map, Navigation
	 * Map -> Opens the location in the map screen
	 * Navigation -> Starts Google navigation to the location
	 * 
	 * @param pos
	 */
	private void selectOptionDialog(final int pos){

		final String lat = listCommons.get(pos).getLat();
		final String lon = listCommons.get(pos).getLng();

		final Dialog googlemapdialog = new Dialog(mActivity);
		// Window features must be requested before setContentView, or Android throws.
		googlemapdialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		googlemapdialog.setContentView(R.layout.mapnavigationdialog);
		LinearLayout googlemap = (LinearLayout) googlemapdialog.findViewById(R.id.googlemap);
		LinearLayout navigation = (LinearLayout) googlemapdialog.findViewById(R.id.navigation);
		googlemap.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				/*
				 * Check whether data connection is available or not
				 */
				if (services.isInternetConnected(con)) {

					Intent intentmap = new Intent(con, Show_Map.class);
					intentmap.putExtra("distance", listCommons.get(pos).getDistance());
					intentmap.putExtra("latitude", lat);
					intentmap.putExtra("longitude", lon);
					intentmap.putExtra("curr_lat", BrowseByCatagory.mLatitude);
					intentmap.putExtra("curr_long", BrowseByCatagory.mLongitude);
					intentmap.putExtra("title", listCommons.get(pos).getName());
					intentmap.putExtra("address", listCommons.get(pos).getVicinity());
					con.startActivity(intentmap);

				} else {
					AppUtils.getAppUtilsInstance(con,mActivity).toastShow("Oops! Error in internet connection",R.drawable.warning);
					
				}

				// The dialog closes whether or not the map opened.
				googlemapdialog.dismiss();
			}
		});

		navigation.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (services.isInternetConnected(con)) {
					// The google.navigation URI with "ll=lat,lng" asks a navigation app to route
					// to this place.
					String directionweburl = "google.navigation:ll=" + lat + ","
							+ lon;

					Intent myIntent = new Intent(
							android.content.Intent.ACTION_VIEW,
							Uri.parse(directionweburl));
					con.startActivity(myIntent);
				} else {
					AppUtils.getAppUtilsInstance(con,mActivity).toastShow("Oops! Error in internet connection",R.drawable.warning);
					
				}

				googlemapdialog.dismiss();
			}
		});

		googlemapdialog.show();

	}
	
	/**
	 * Opens the Google services dialog.
	 */
	private void googleServices_Dialog() {

		AlertDialog.Builder googleservices = new AlertDialog.Builder(mActivity);

		googleservices.setTitle("Google Play Services");
		googleservices
				.setMessage("Google Play Services are not installed in your device. Do you want to install Play sevices in your device?");
		googleservices
				.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int which) {

								dialog.dismiss();
							}
						})
				.setPositiveButton("Install",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int which) {

								dialog.dismiss();
								// The market: scheme needs a Play Store app; without one,
								// startActivity throws and a toast is shown instead.
								Intent intentplaystore = new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=com.google.android.gms&hl=en"));
								try {
									mActivity.startActivity(intentplaystore);
								} catch (Exception e) {
									e.printStackTrace();
									AppUtils.getAppUtilsInstance(con,mActivity).toastShow("Google Play not available",R.drawable.warning);
									
								}

							}
						});

		AlertDialog googleservicesAlertDialog = googleservices.create();
		googleservicesAlertDialog.show();

	}

}
