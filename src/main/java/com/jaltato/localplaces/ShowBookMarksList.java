/*
 * Lists the bookmarks read from SearchHistoryDataBase and lets the user open, route to or delete
 * each one. onCreate builds the views and calls loadList, which fetches the bookmarks and hands
 * that same list object to a new BookMarkAdapter. The adapter's getView binds each row and
 * attaches click handlers that open BookMarksDetail, offer a map or navigation choice, or confirm
 * a delete. The delete menu item flips deleteBoolean, which getView reads to show either the
 * action buttons or the delete button, and then calls loadList again. The chosen place and its
 * image reach the detail page through the static staticCommon and bitmap fields.
 */
package com.jaltato.localplaces;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.ArrayList;

/**
 * Shows the bookmarked places stored in the local database.
 */
public class ShowBookMarksList extends Activity {
	/**
	 * Replaced wholesale by loadList; the adapter holds this same list object, so removals made in
	 * the delete dialog also shrink it.
	 */
	private ArrayList<Common> allBookmarks = new ArrayList<Common>();
	private ListView allListView;
	private View view;
	private SearchHistoryDataBase dataBase;
	public static Common staticCommon;
	private TextView textView;
	private BookMarkAdapter adapter;
	private WebServices services;
	 /**
	  * Delete mode flag: when true, newly inflated rows show only the delete button; flipped by
	  * the delete menu item.
	  */
	 private boolean deleteBoolean=false;
     private RelativeLayout layout;
     /**
      * Shared with the detail page; getView also overwrites it while binding each row, so the
      * click handlers reload the image for the chosen place just before starting the activity.
      */
     public static Bitmap bitmap=null;
	       /**
	        * Scratch values shared by every getView call: d holds the distance text in km,
	        * distance and d2 its mile value as a float and as a string.
	        */
	       private float distance =0;
	       private String d,d2;
	       
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bookmarkslist);
		allListView = (ListView) findViewById(R.id.listview);
		textView = (TextView) findViewById(R.id.noavailablebookmarktxt);
		services = new WebServices();
		layout=(RelativeLayout) findViewById(R.id.relativelayout);
		 // Without a connection the layout found as relativelayout is hidden, and nothing in this
		 // class makes it visible again.
		 if(!services.isInternetConnected(this)){
	        	 layout.setVisibility(View.GONE);
	        	 System.out.println("=========gone");
	         }
		dataBase = new SearchHistoryDataBase(this);
		loadList();
	}

	public void loadList() {
		// Reloads from the database on each call, so the list reflects deletions already stored.
		allBookmarks = dataBase.getAllBookmarks();
		System.out.println("================size of bookmarks"+allBookmarks.size());
		// With no bookmarks the empty-state text is shown and no new adapter is built.
		if (allBookmarks.size() != 0) {
			textView.setVisibility(View.GONE);
			adapter = new BookMarkAdapter(ShowBookMarksList.this,
					ShowBookMarksList.this, allBookmarks);
		} else {
			textView.setVisibility(View.VISIBLE);
		}
		allListView.setAdapter(adapter);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflator = getMenuInflater();
		inflator.inflate(R.menu.delete_actionbar, menu);
		return true;

	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		view = findViewById(R.id.delete_bookmarks);
		switch (item.getItemId()) {
		case R.id.delete_bookmarks:
			// Each press flips delete mode and swaps the icon to match: deleteaction in normal
			// mode, undeleteaction while deleting.
			if(deleteBoolean)
			 { deleteBoolean=false;
			  item.setIcon(R.drawable.deleteaction);}
			 else{
				 item.setIcon(R.drawable.undeleteaction);
			deleteBoolean=true; }
			// A new adapter is built so the rows are drawn again under the new mode, since getView
			// applies deleteBoolean only when it inflates a row.
			loadList();
		break;
		}
		return true;
	}
	
	/**
	 * Binds bookmark entries to listview_row views, using the outer activity's dataBase, textView,
	 * adapter and distance scratch fields.
	 */
	public class BookMarkAdapter extends BaseAdapter {
		private Activity mActivity;
		private Context con;
		private LayoutInflater inflater = null;
		private ArrayList<Common> listCommons = new ArrayList<Common>();
		private WebServices services = new WebServices();
		public ImageLoader imageLoader;

		public BookMarkAdapter(Activity activity, Context con,
				ArrayList<Common> listCommons) {
			this.con = con;
			mActivity = activity;
			this.listCommons = listCommons;
			inflater = (LayoutInflater) this.con
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			imageLoader=new ImageLoader(con);
			System.out.println("==================================================call listadapter"+listCommons.size());
		}

		public int getCount() {
			return listCommons.size();
		}

		/**
		 * Rows are read straight from listCommons by position, so getItem and getItemId are not
		 * used by the code here.
		 */
		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			MyHolder mHolder;
			// View lookups happen only for a freshly inflated row; the holder is stored as its tag
			// and reused when the row is recycled.
			if (convertView == null) {
				mHolder = new MyHolder();
				convertView = inflater.inflate(R.layout.listview_row, null);
				mHolder.address = (TextView) convertView
						.findViewById(R.id.address);
				mHolder.location = (TextView) convertView
						.findViewById(R.id.location);
				mHolder.imageView = (ImageView) convertView
						.findViewById(R.id.img);
				mHolder.arrow = (Button) convertView
						.findViewById(R.id.imageView1);

				mHolder.go_map = (Button) convertView
						.findViewById(R.id.showmap);
				mHolder.dis = (TextView) convertView
						.findViewById(R.id.listdistance);
				mHolder.layout = (LinearLayout) convertView
						.findViewById(R.id.listlinear);
				mHolder.buttonsLayout = (LinearLayout) convertView
						.findViewById(R.id.buttonslinearlayout);
				mHolder.deleteLayout = (LinearLayout) convertView
						.findViewById(R.id.delete_linearlayout);
				mHolder.deletelayout = (Button) convertView
						.findViewById(R.id.deletelayout);
				// Delete mode is applied at inflation only, so a recycled row keeps the layout it
				// was built with.
				if (deleteBoolean) {
					mHolder.buttonsLayout.setVisibility(View.GONE);
					mHolder.deleteLayout.setVisibility(View.VISIBLE);
				System.out.println("=================================================deleteboolean"+deleteBoolean);
				} else {
					mHolder.buttonsLayout.setVisibility(View.VISIBLE);
					mHolder.deleteLayout.setVisibility(View.GONE);
				System.out.println("=================================================deleteboolean"+deleteBoolean);
				}
				convertView.setTag(mHolder);
			} else {
				mHolder = (MyHolder) convertView.getTag();
				
			}

			mHolder.location.setText(listCommons.get(position).getName());
			mHolder.address.setText(listCommons.get(position).getVicinity());
			// Formats the stored km distance and, when nonzero, a mile value of km/1.6, each cut
			// to five characters. Example: "8.0" gives 5.0 and "8.0Km/5.0Miles Away"; "24.123"
			// gives 15.07… and "24.12Km/15.07Miles Away"; "0" gives "0 Km Away". A null or
			// unparsable distance is caught and leaves the text unchanged.
			try{
				d = listCommons.get(position).getDistance()+"";
				if(Double.parseDouble(listCommons.get(position).getDistance()) != 0){
                distance = (float) ((Double.parseDouble(d)/1.6));
			    d2 = distance + "";
				}else{
					distance = 0;
				}
			    // Strings shorter than five characters are shown whole, because substring(0, 5)
			    // would throw on them.
			    if(d.length()<5){
			    	if(distance==0){
			    		mHolder.dis.setText(d+" Km Away");
			    	}
			    	else{
			    	if(d2.length()<5){
			    	mHolder.dis.setText(d+"Km/"+distance+"Miles Away");
			    	}else{
			    	mHolder.dis.setText(d+"Km/"+d2.substring(0, 5)+"Miles Away");
			    	}
			    	}
			    }else{
			    	if(distance==0){
			    		mHolder.dis.setText(d.substring(0, 5)+" Km Away");
			    	}else{
			    	if(d2.length()<5){
			    	mHolder.dis.setText(d.substring(0, 5)+"Km/"+distance+"Miles Away");
			    	}else{
			    	mHolder.dis.setText(d.substring(0, 5)+"Km/"+d2.substring(0, 5)+"Miles Away");
			    	}
			    	}
			    }
			}catch(Exception e){
				e.printStackTrace();
			}
			// Row icons come from the database, looked up by the icon URL.
			if (mHolder.imageView != null) {
				 System.out.println("============>>>>>>>>>>>>"+listCommons.get(position).getIcon());
				bitmap=dataBase.getImageByUrl(listCommons.get(position).getIcon());
				mHolder.imageView.setImageBitmap(bitmap);
			}
			
			// The delete key is the place's latitude and longitude strings joined with no
			// separator; the row index is passed too, for removal from the list.
			mHolder.deletelayout.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					clearHistory_Dialog(listCommons.get(position).getLat()
							+ listCommons.get(position).getLng(), position);
				}
			});
			// how to get place
			mHolder.go_map.setOnClickListener(new OnClickListener() {

				@SuppressLint("DefaultLocale")
				public void onClick(View v) {

					// Connectivity is checked before Play Services; offline, only a warning toast
					// appears.
					if (services.isInternetConnected(con)) {
						int status = 0;
						try {

							// Any code other than SUCCESS is ignored unless the call throws, and
							// only then is an error dialog built, using the last code obtained.
							status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(mActivity);
							if (status == ConnectionResult.SUCCESS) {
								selectOptionDialog(position);
							}

						} catch (Exception e) {
							GooglePlayServicesUtil.getErrorDialog(status, mActivity, 1);
						}
					} else {
						AppUtils.getAppUtilsInstance(con, mActivity)
								.toastShow("Map is not available in offline mode",
										R.drawable.warning);
					}

				}
			});
			
			// Go to Place Detail page
			mHolder.layout.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(mActivity,
							BookMarksDetail.class);
					// The chosen place and its image are passed to the detail page through static
					// fields, so they must be set before the activity starts.
					staticCommon = listCommons.get(position);
					bitmap = dataBase.getImageByUrl(staticCommon.getIcon());
					con.startActivity(intent);
				}
			});

			// The arrow button does the same as tapping the row.
			mHolder.arrow.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					Intent intent = new Intent(mActivity,
							BookMarksDetail.class);
					staticCommon = listCommons.get(position);
					bitmap = dataBase.getImageByUrl(staticCommon.getIcon());
					con.startActivity(intent);
				}
			});
			return convertView;
		}

		/**
		 * Make a dialog for comfirmation select option to find correct direction
		 * 
		 */
		private void selectOptionDialog(final int pos) {
			// The coordinates are captured as strings when the dialog opens and are reused by both
			// options.
			final String lat = listCommons.get(pos).getLat();
			final String lon = listCommons.get(pos).getLng();
			final Dialog selectoptionDialog = new Dialog(mActivity);
			selectoptionDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			selectoptionDialog.setContentView(R.layout.mapnavigationdialog);
			LinearLayout googlemap = (LinearLayout) selectoptionDialog
					.findViewById(R.id.googlemap);
			LinearLayout navigation = (LinearLayout) selectoptionDialog
					.findViewById(R.id.navigation);
			googlemap.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					if (services.isInternetConnected(con)) {
						Intent intentGoogleMap = new Intent(con,
								Show_Map.class);
						// Extra keys and types must match what Show_Map reads: distance, latitude
						// and longitude as strings, curr_lat and curr_long as doubles taken from
						// BrowseByCatagory.
						intentGoogleMap.putExtra("distance",listCommons.get(pos).getDistance()+"");
						intentGoogleMap.putExtra("latitude", lat);
						intentGoogleMap.putExtra("longitude", lon);
						intentGoogleMap.putExtra("curr_lat",
								BrowseByCatagory.mLatitude);
						intentGoogleMap.putExtra("curr_long",
								BrowseByCatagory.mLongitude);
						intentGoogleMap.putExtra("title", listCommons.get(pos).getName());
						intentGoogleMap.putExtra("address", listCommons.get(pos).getVicinity());
						con.startActivity(intentGoogleMap);
						
					} else {
						AppUtils.getAppUtilsInstance(con, mActivity)
								.toastShow("Oops! Error in internet connection",
										R.drawable.warning);
					}
					// The dialog closes whether or not the map opened.
					selectoptionDialog.dismiss();
				}

			});

			navigation.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					if (services.isInternetConnected(con)) {
						// Hands the coordinates to a handler of the google.navigation URI scheme,
						// under the same connectivity check.
						String directionweburl = "google.navigation:ll="+lat+","+lon;
						Intent myIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(directionweburl));
						con.startActivity(myIntent);
					} else {

						AppUtils.getAppUtilsInstance(con, mActivity)
								.toastShow("Oops! Error in internet connection",
										R.drawable.warning);
					}
					selectoptionDialog.dismiss();
				}
			});

			selectoptionDialog.show();
		}

		/**
		 * Make dialog for delete History
		 * 
		 */
		private void clearHistory_Dialog(final String pos, final int index) {
			// Asks for confirmation before deleting; cancel only closes the dialog.
			final Dialog clearHisDialog = new Dialog(con);
			clearHisDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			clearHisDialog.setContentView(R.layout.clear_history);
			Button cancleHisButton = (Button) clearHisDialog
					.findViewById(R.id.clear_history_canclebtn);
			Button deleteHisButton = (Button) clearHisDialog
					.findViewById(R.id.clear_history_okbtn);
			TextView text = (TextView) clearHisDialog
					.findViewById(R.id.clear_txtview);
			text.setText("Are you sure you want to remove this place from bookmarks?");

			cancleHisButton.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					clearHisDialog.dismiss();
				}
			});

			deleteHisButton.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					// The success toast shows only when deleteBookMark returns 1, but the row is
					// removed from the list either way.
					if (dataBase.deleteBookMark(pos) == 1) {
						AppUtils.getAppUtilsInstance(con,ShowBookMarksList.this)
								.toastShow("Deleted successfully",Toast.LENGTH_SHORT);
					}
					// listCommons is the activity's allBookmarks list, so both stay in step;
					// notifyDataSetChanged then rebinds the rows with their new positions and
					// listeners.
					listCommons.remove(index);
					if (listCommons.size() == 0) {
						textView.setVisibility(View.VISIBLE);
					} else {
						textView.setVisibility(View.GONE);
					}
					adapter.notifyDataSetChanged();
					clearHisDialog.dismiss();
				}
			});
			clearHisDialog.show();
		}

		/**
		 * Caches a row's view lookups so recycled rows skip findViewById.
		 */
		class MyHolder {
			TextView location, dis, address;
			ImageView imageView;
			Button arrow, deletelayout;
			LinearLayout layout, buttonsLayout, deleteLayout;
			Button go_map;
		}

	}
}
