/*
 * Runs the main search screen of a nearby-places app. The user types or speaks a keyword, picks a
 * radius in kilometres on a seek bar and sets an open-now toggle. The find button then queries the
 * Google Places search API around the latitude and longitude held in BrowseByCatagory. A worker
 * thread fetches and parses the response into Common entries and signals findHandler, which reads
 * the status carried by the last entry, saves the keyword to search history when enabled and opens
 * AllListView with the places. Internet and GPS are checked before each step, and a missing fix
 * sends the user to SearchLocationManual, whose answer returns through onActivityResult.
 */
package com.jaltato.localplaces;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint({ "NewApi", "HandlerLeak" })
public class MainActivity extends Activity {

	private Button findbtn, togglebtn;
	private String locstr;
	// Request code for the speech recognizer; onActivityResult tells its reply apart from request
	// code 200, which is shared by SearchLocationManual and Search_History.
	protected static final int RESULT_SPEECH = 3;
	private Context mContext;
	private WebServices services;
	private ProgressDialog progressDialog;
	// Filled on findThread from the parsed response and read by findHandler on the UI thread after
	// message 0; its last entry holds the response status rather than a place.
	private ArrayList<Common> parseResponce;
	// The places from parseResponce without the final status entry; sent to AllListView as a
	// parcelable list.
	private ArrayList<Common> listpaers;
	private EditText listenedt;
	private ImageButton listenbtn;
	private Thread findThread;
	private View popupView;
	private PopupWindow popupWindow;
	// seek bar range
	private SeekBar seekbar1;
	private SearchHistoryDataBase dataBase;
	private SharedPreferences sharedPreferences;
	// Editor of pref2; the save-history dialog stages the issaved flag here and writes it only
	// when its OK button commits.
	private SharedPreferences.Editor edit;
	private SharedPreferences pref_search;
	// Mirrors pref2 issaved (true when missing) and is read by findHandler to decide whether a
	// successful keyword goes into the search history database; being static, it is shared by
	// every instance of the activity.
	public static boolean saveSearchKeywords;
	private Handler findHandler;
	private LocationManager locationManager;
	private LinearLayout mainlayout;
	// Coordinates used in the request, copied from BrowseByCatagory on each find click or set from
	// a manual location result; a zero in either is treated as no fix.
	private double lat;
	private double lng;
	// Search radius in kilometres, 0 to 50 from the seek bar; it is multiplied by 1000 for the
	// request, so the default 5 becomes radius=5000.
	private int range = 5;
	// Holds the same encoded keyword as locstr, kept for the history database; it is reset to
	// empty once saved so the keyword is stored only once.
	private String value = "";
	private ArrayList<String> keywordname = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// Cleared at each launch, so the find button goes straight to the search instead of the
		// retryGetLocation prompt until the flag becomes true again.
		BrowseByCatagory.manualGetLocation = false;
		init();

		// check GPS Enable/Disable
		if (services.isInternetConnected(this)) {
			checkGPSEnable();
		}

		// check the applictaion device is support to speechtotext or not
		if (!SpeechRecognizer.isRecognitionAvailable(this)) {
			// The button keeps its click listener; the click handler repeats this check and shows
			// a toast instead of starting recognition.
			listenbtn.setImageResource(R.drawable.micdisabled);// set new image here
		}

		// Open Off/On button on click
		togglebtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissSettingsPopUp();
				// The button's own text holds the open-now state; getResultByKeyword reads it to
				// decide whether opennow=true is added to the URL.
				String on = togglebtn.getText().toString();
				if (on.equals("off")) {
					togglebtn.setText("on");
					togglebtn.setBackgroundResource(R.drawable.on);
				} else if (on.equals("on")) {
					togglebtn.setText("off");
					togglebtn.setBackgroundResource(R.drawable.off);
				}
			}

		});

		mainlayout.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false lets the touch continue to the layout's normal handling after
				// the popup is closed.
				dismissSettingsPopUp();
				return false;
			}
		});

		// ontouch event of seek bar
		seekbar1.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				dismissSettingsPopUp();
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Only the progress is stored; nothing is sent until the next find click builds a
				// URL with it.
				range = progress;
			}
		});

		// find button on click
		findbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				dismissSettingsPopUp();
				// Read fresh on each click because BrowseByCatagory keeps the latest fix in static
				// fields.
				lat = BrowseByCatagory.mLatitude;
				lng = BrowseByCatagory.mLongitude;
				// Both get the trimmed text with each run of spaces replaced by one %20, e.g.
				// "coffee  shop" becomes coffee%20shop.
				locstr = getStringValue(listenedt.getText().toString());
				value = getStringValue(listenedt.getText().toString());

				if (services.isInternetConnected(mContext)) {
					if (locationManager.isProviderEnabled(locationManager.GPS_PROVIDER)) {
						// Checks run in order: internet, then the GPS provider, then a non-empty
						// keyword, then a usable fix; each failing step shows its own toast or
						// dialog and stops there.
						if (!locstr.equalsIgnoreCase("")) {
							// A coordinate of exactly 0 is taken as no fix, so the user is offered
							// a manual location search instead.
							if ((lat == 0) || (lng == 0)) {

								ManualGetLocation();

							} else {
								// When a location was chosen manually, the user first decides
								// whether to reuse it or pick another.
								if (!BrowseByCatagory.manualGetLocation) {
									getResultByKeyword();
								} else {
									retryGetLocation();
								}
							}
						} else {
							AppUtils.getAppUtilsInstance(mContext, MainActivity.this).toastShow(
									"Please enter keyword or location name",
									R.drawable.warning);
						}

					} else {
						// With GPS off, the enable-GPS dialog is shown instead of searching.
						checkGPSEnable();
					}
				} else {
					AppUtils.getAppUtilsInstance(mContext, MainActivity.this).toastShow(
							"Oops! Error in internet connection",
							R.drawable.warning);
				}
			}
		});

		// listen button on click
		listenbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				dismissSettingsPopUp();

				if(services.isInternetConnected(MainActivity.this))
				{

				// Speech input also requires the GPS provider, matching the find button's checks.
				if (locationManager
						.isProviderEnabled(locationManager.GPS_PROVIDER)) {
					// check the available of application
					if (SpeechRecognizer.isRecognitionAvailable(MainActivity.this)) {
						Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
						intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,"en-US");
						try {
							// The reply comes back to onActivityResult with RESULT_SPEECH; the
							// text box is cleared only after the launch succeeds, because a thrown
							// ActivityNotFoundException skips that line.
							startActivityForResult(intent,RESULT_SPEECH);

							listenedt.setText("");
						} catch (ActivityNotFoundException a) {
							AppUtils.getAppUtilsInstance(mContext, MainActivity.this).toastShow(
									"Oops! Your device doesn't support Speech to Text",
									R.drawable.warning);
						}
					} else {
						AppUtils.getAppUtilsInstance(mContext, MainActivity.this).toastShow(
								"Oops! Your device doesn't support Speech to Text",
								R.drawable.warning);
					}

				} else {
					AppUtils.getAppUtilsInstance(mContext,MainActivity.this).toastShow(
							"GPS provider is not enabled",
							R.drawable.warning);

				}
			}
			     else 
			     {
			    	 AppUtils.getAppUtilsInstance(mContext,MainActivity.this).toastShow(
								"You are in offline mode",R.drawable.warning);
			     }

			}
		});

	}

	// Runs the search: it shows a progress dialog, builds a Places search URL on findThread from
	// range, lat, lng, locstr and the toggle, fetches and parses it through WebServices, then
	// sends message 0 to findHandler, which handles the outcome on the UI thread. Callers must set
	// lat, lng and locstr first.
	@SuppressWarnings("static-access")
	private void getResultByKeyword() {
		keywordname.add(locstr);

		progressDialog = ProgressDialog.show(MainActivity.this, "",
				"Please Wait...");
		// findthread calling
		if (services.isInternetConnected(MainActivity.this)) {
			findThread = new Thread() {
				public void run() {
					// get the on/off value for right or wrong retrieving data
					String keyValue = "";
					// Toggle text "on" appends opennow=true; otherwise the URL is the same without
					// it. The radius is in metres, so a range of 12 gives radius=12000.
					if (togglebtn.getText().toString()
							.equalsIgnoreCase("on")) {
						keyValue = "https://maps.googleapis.com/maps/api/place/search/json?radius="
								+ range*1000
								+ "&sensor=true&key=YOUR_API_KEY&location="
								+ lat
								+ ","
								+ lng
								+ "&"
								+ "name="
								+ locstr
								+ "&opennow=true";
					} else {
						keyValue = "https://maps.googleapis.com/maps/api/place/search/json?radius="
								+ range*1000
								+ "&sensor=true&key=YOUR_API_KEY&location="
								+ lat + "," + lng + "&" + "name=" + locstr;
					}
					// The network call and the parsing run here, off the UI thread; parseResponce
					// is replaced before the message is sent, so the handler sees the new list.
					String responce = services.callWebservice(null,
							keyValue, MainActivity.this);
					System.out
							.println("responce============" + responce);
					parseResponce = services.parseResponce(responce);
					System.out
							.println("size of parse responce===="
									+ parseResponce.size());
					// Message 0 carries no payload; the handler reads the parseResponce field
					// directly.
					findHandler.sendEmptyMessage(0);
				}

			};
		} else {
			progressDialog.dismiss();
			AppUtils.getAppUtilsInstance(mContext, MainActivity.this).toastShow(
					"Oops! Error in internet connection",
					R.drawable.warning);
			return;
		}
		// Created on the UI thread, so handleMessage runs there and can dismiss dialogs and start
		// activities.
		findHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {

				// Passed to callWebservice3 together with a flag: 0 for the error statuses below
				// and 1 for a result that leads to the list screen.
				final String locstr1 = locstr.replace(" ", "%20");

				// An empty result shows a toast and enables the find button again.
				if (parseResponce.size() == 0) {
					progressDialog.dismiss();
					findbtn.setEnabled(true);
					AppUtils.getAppUtilsInstance(mContext, MainActivity.this).toastShow(
							"No Results Found", R.drawable.warning);
				}

				listpaers = new ArrayList<Common>();
				// Stops one short of the end because the last entry carries the status, not a
				// place; with entries A, B and a status entry, only A and B are copied.
				for (int i = 0; i < parseResponce.size() - 1; i++) {
					Common co = parseResponce.get(i);
					System.out.println("======" + co.getId());
					System.out.println("======" + co.getLat());
					System.out.println("======" + co.getLng());
					System.out.println("======" + co.getName());
					System.out.println("=====" + co.getRefernce());
					System.out.println("=====" + co.getType1());
					System.out.println("=====" + co.getVicinity());

					listpaers.add(co);
				}

				try {
					// the last parsed entry carries the response status
					Common co1 = parseResponce.get(parseResponce.size() - 1);
					String tempString = co1.getStatus();
					System.out.println("@@@@@@@@@@" + co1.getStatus());
					System.out.println("@@@@@@@@@@@" + co1.getHtml_attributions());
					// ZERO_RESULTS, INVALID_REQUEST and REQUEST_DENIED all take the same path:
					// dismiss the progress dialog, report with flag 0 on a background thread and
					// show the no-results dialog. Any other status counts as success.
					if (tempString.equalsIgnoreCase("ZERO_RESULTS")) {
						progressDialog.dismiss();
						new Thread(){
							public void run (){
								services.callWebservice3(locstr1, 0);
							}
						}.start();
						finddialog("No Results Found");

					} else if (tempString
							.equalsIgnoreCase("INVALID_REQUEST")) {
						progressDialog.dismiss();
						new Thread(){
							public void run (){
						services.callWebservice3(locstr1, 0);
							}
						}.start();
						finddialog("No Results Found");

					} else if (tempString.equalsIgnoreCase("REQUEST_DENIED")) {
						progressDialog.dismiss();
						new Thread(){
							public void run (){
						services.callWebservice3(locstr1, 0);
							}
						}.start();
						finddialog("No Results Found");
					} else {
						progressDialog.dismiss();
						// Saved only while history saving is on and the keyword is not blank; %20
						// is turned back into spaces, so coffee%20shop is stored as coffee shop.
						if (saveSearchKeywords) {
							try{
							if (!(value.trim()).equals("")) {
								value=value.replace("%20", " ");
								dataBase.Add_KeywordInDataBase(value);
								value="";
							}
							}catch(Exception w)
							{
								w.printStackTrace();
							}

						}

						// create new thread
						new Thread(){
							public void run (){
								services.callWebservice3(locstr1, 1);
							}
						}.start();

						// new intent for another screen
							if (listpaers != null && listpaers.size() != 0) {
							Intent intent = new Intent(MainActivity.this, AllListView.class);
							System.out.println("====size===listpaers==="+ listpaers.size());

							intent.putParcelableArrayListExtra("arraylist",listpaers);
							startActivity(intent);
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		findThread.start();
	}

	/*
	 *  Retry Get Location Dialog Box 
	 */

	public void retryGetLocation() {
		// Not cancelable, so one of two choices must be made. Change Location opens
		// SearchLocationManual with request code 200, whose result 2000 sets new coordinates and
		// runs the search; Use Previous searches at the stored coordinates.
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
				MainActivity.this);
		dialogBuilder.setTitle("Search Location");
		dialogBuilder
				.setMessage(
						"would you like to use previous set location" +
						"or change your location")
				.setCancelable(false)
				.setPositiveButton("Change Location",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
								dialog.cancel();
								Intent intent2 = new Intent(MainActivity.this,SearchLocationManual.class);

								startActivityForResult(intent2, 200);

							}
						});
		dialogBuilder.setNegativeButton("Use Previous",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						getResultByKeyword();

					}
				});
		AlertDialog dlgConfirm = dialogBuilder.create();
		dlgConfirm.show();
	}

	// Hides the soft keyboard for the window that holds the given view.
	public void hideSoftKeyboard(Activity activity, View view) {
		InputMethodManager inputMethodManager = (InputMethodManager) activity
				.getSystemService(INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(
				view.getApplicationWindowToken(), 0);
	}

	// Fallback used when the location settings screen can't be opened: Ok closes this activity,
	// while Cancel only closes the dialog.
	public void GPSEnabledManual() {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
				MainActivity.this);
		dialogBuilder.setTitle("GPS Disabled");
		dialogBuilder
				.setMessage(
						"The app requires location services to be enabled. Services are disabled in your device. Would you like to enable it manual?")
				.setCancelable(false)
				.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
								dialog.cancel();
								finish();
							}
						});
		dialogBuilder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();

					}
				});
		AlertDialog dlgConfirm = dialogBuilder.create();
		dlgConfirm.show();
	}

		// set the alert dialogbox for current location not found

		public void ManualGetLocation() {
			// Offered when lat or lng is 0. Search opens SearchLocationManual with request code
			// 200, and the coordinates it returns with result 2000 trigger the search from
			// onActivityResult; Cancel leaves the screen unchanged.
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
					MainActivity.this);
			dialogBuilder.setTitle("Search Location");
			dialogBuilder
					.setMessage(
							"We are unable to get your current location." +
							"Would you like to search location manually?")
					.setCancelable(false)
					.setPositiveButton("Search",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
									Intent intent2 = new Intent(MainActivity.this,SearchLocationManual.class);

									startActivityForResult(intent2, 200);

								}
							});
			dialogBuilder.setNegativeButton("Cancel",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();

						}
					});
			AlertDialog dlgConfirm = dialogBuilder.create();
			dlgConfirm.show();
		}

		// Binds views and creates helpers; onCreate calls it before attaching any listener,
		// because those listeners use the fields set here.
		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		@SuppressLint("NewApi")
		public void init() {
			mainlayout = (LinearLayout) findViewById(R.id.parentLayout);
			listenedt = (EditText) findViewById(R.id.listenedt);
			listenbtn = (ImageButton) findViewById(R.id.speckerbtn);
			seekbar1 = (SeekBar) findViewById(R.id.seekbar1);
			togglebtn = (Button) findViewById(R.id.no_btn);

			try {
				// The starting radius can come from the launching intent's range extra; it is 5 km
				// when the extra is absent.
				range = getIntent().getIntExtra("range", 5);
				System.out.println("=========seekBarPosition=" + range);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// set seek bar range
			seekbar1.setMax(50);
			seekbar1.setProgress(range);

			findbtn = (Button) findViewById(R.id.find_btn);
			services = new WebServices();
			mContext = this;
			dataBase = new SearchHistoryDataBase(this);
			sharedPreferences = getSharedPreferences("pref1", Context.MODE_PRIVATE);
			sharedPreferences.getBoolean("Time", false);

			pref_search = getSharedPreferences("pref2", MODE_PRIVATE);
			// A missing preference counts as true, so history saving stays on until the user turns
			// it off.
			saveSearchKeywords = pref_search.getBoolean("issaved", true);
			edit = pref_search.edit();
			// Pop ups Menu
			LayoutInflater layoutInflater = (LayoutInflater) getBaseContext()
					.getSystemService(MainActivity.LAYOUT_INFLATER_SERVICE);
			// The popup is built once and reused; showPopup anchors and shows it, and
			// dismissSettingsPopUp hides it.
			popupView = layoutInflater.inflate(R.layout.action, null);
			popupWindow = new PopupWindow(popupView,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);

			locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		}

		// Options Menu-inflate The Menu
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			// Inflate the menu; this adds items to the action bar if it is present.
			getMenuInflater().inflate(R.menu.activity_main, menu);
			return true;
		}

		// Dismiss popup up menu 
		public void dismissSettingsPopUp() {
			try {
				// Does nothing when the popup is absent or hidden, which is why every handler can
				// call it first.
				if (popupWindow != null) {
					if (popupWindow.isShowing()) {
						popupWindow.dismiss();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// collapses runs of spaces into "%20" separators
		private String getStringValue(String Keyword) {
			// Trims the input, then copies each non-space character, writing %20 once before a
			// character that follows one or more spaces. Leading spaces are removed by trim and
			// trailing ones add nothing, so " a  b " gives a%20b. Only the space character counts
			// as a gap; other whitespace is copied.
			String value = Keyword.trim();
			String encode = "";
			boolean isFound = false;
			for (int j = 0; j < value.length(); j++) {
				if ((String.valueOf(value.charAt(j))).equalsIgnoreCase(" ")) {
					isFound = true;
				} else {
					if (isFound) {
						isFound = false;
						encode += "%20";
					}
					encode += value.charAt(j);
				}
			}
			return encode;
		}

		//on click listener of menu
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			switch (item.getItemId()) {
			case R.id.setting:
				// The menu item has a view only when it is shown in the action bar; in the
				// overflow menu the lookup returns null, so the dialog version of the same choices
				// is used.
				View Onsetting = findViewById(R.id.setting);
				// A second tap on settings closes an open popup instead of reopening it.
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				} else {
					if (Onsetting != null) {
						showPopup(Onsetting);
					} else {
						setting_Dialog();
					}
				}

				break;

			case R.id.view_bookmarks:

				Intent intent = new Intent(MainActivity.this,
						ShowBookMarksList.class);
				startActivity(intent);

				break;

			}
			return true;

		}

		// setting dialog
		public void setting_Dialog() {
			// Dialog with the same three choices as the popup, used when no anchor view exists.
			final Dialog settingDialog = new Dialog(MainActivity.this);
			settingDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			settingDialog.setContentView(R.layout.setting_dialog);
			TextView search_His = (TextView) settingDialog.findViewById(R.id.setting_searchhistory);
			TextView save_Search_His = (TextView) settingDialog.findViewById(R.id.setting_savesearchhis);
			TextView clear_His = (TextView) settingDialog.findViewById(R.id.setting_clearhistory);
			search_His.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					settingDialog.dismiss();
					Intent searHis_Intent2 = new Intent(MainActivity.this, Search_History.class);
					// Uses request code 200; onActivityResult puts a Keyword extra returned with
					// result 1000 into the search box.
					startActivityForResult(searHis_Intent2, 200);
				}
			});

			save_Search_His.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					settingDialog.dismiss();
					saveSearchHistory_Dialog();
				}
			});

			clear_His.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					settingDialog.dismiss();
					clearHistory_Dialog();

				}
			});

			settingDialog.show();
		}

		// pop up menu
		public void showPopup(View anchor) {
			// Offsets of -120 and -10 pixels shift the popup left of and above the anchor's
			// lower-left corner. The listeners are set again on every show, replacing the previous
			// ones.
			popupWindow.showAsDropDown(anchor, -120, -10);
			TextView searchhistory = (TextView) popupView
					.findViewById(R.id.searchhistory);
			searchhistory.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
					Intent searchhisIntent = new Intent(MainActivity.this,
							Search_History.class);
					startActivityForResult(searchhisIntent, 200);
				}
			});
			TextView savesearchhistory = (TextView) popupView
					.findViewById(R.id.savesearchhistory);
			savesearchhistory.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
					saveSearchHistory_Dialog();
				}
			});
			TextView clearhistory = (TextView) popupView
					.findViewById(R.id.clearhistory);
			clearhistory.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
					clearHistory_Dialog();
				}
			});

		}

		@Override
		protected void onRestart() {
			// Coming back to the screen, for example from the location settings, repeats the GPS
			// check so the location services start once GPS is on.
			if (services.isInternetConnected(mContext)) {
				checkGPSEnable();}
			super.onRestart();

		}

		// The title is the given text; Ok enables the find button again before closing.
		public void finddialog(String catData) {
			AlertDialog.Builder finddialog = new AlertDialog.Builder(
					MainActivity.this);
			finddialog.setTitle(catData);
			finddialog
					.setMessage("No result found for your search. Please try again with different keyword or location name");
			finddialog.setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							findbtn.setEnabled(true);
							dialog.dismiss();
						}
					});
			AlertDialog a_dialog = finddialog.create();
			a_dialog.show();
		}

		private Intent intent1, intent2;

		public void checkGPSEnable() {
			// Both service intents are rebuilt on each call; calling startService on a service
			// that is already running only delivers a new start command to it.
			intent1 = new Intent(MainActivity.this, LocationService.class);
			intent2 = new Intent(MainActivity.this, LocationManagerService.class);

			// With GPS off, the user is asked to enable it. With GPS on, both location services
			// start, and on the first run only (pref1 Time still false) MyTask opens the help
			// screen after 300 ms.
			if (!locationManager.isProviderEnabled(locationManager.GPS_PROVIDER)) {
				showGPSDisabledAlertToUser(MainActivity.this);
			} else {

				if (locationManager
						.isProviderEnabled(locationManager.GPS_PROVIDER)) {

						startService(intent1);
						startService(intent2);
						boolean isExecuted = sharedPreferences.getBoolean("Time",false);
						if (!isExecuted) {
							Timer objTimer = new Timer();
							objTimer.schedule(new MyTask(), 300);
							System.out.println("sharedPreferences");
						}
				}
			}

		}

		// Clear search History method
		private void clearHistory_Dialog() {
			final Dialog clearHisDialog = new Dialog(MainActivity.this);
			clearHisDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			clearHisDialog.setContentView(R.layout.clear_history);
			Button cancleHisButton = (Button) clearHisDialog
					.findViewById(R.id.clear_history_canclebtn);
			Button deleteHisButton = (Button) clearHisDialog
					.findViewById(R.id.clear_history_okbtn);
			cancleHisButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					clearHisDialog.dismiss();
				}
			});

			deleteHisButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// History is deleted only through the OK button; Cancel leaves it as it is.
					dataBase.deleteDataBase();
					clearHisDialog.dismiss();
				}
			});

			clearHisDialog.show();
		}

		/*
		 * Save History Method: the on/off button shows whether search
		 * keywords are saved
		 */
		private void saveSearchHistory_Dialog() {
			final Dialog saveHisDialog = new Dialog(MainActivity.this);
			saveHisDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			saveHisDialog.setContentView(R.layout.savesearchhistory);
			Button saveButtonOk = (Button) saveHisDialog
					.findViewById(R.id.savesearchhis_okbtn);
			Button saveButtonCancel = (Button) saveHisDialog
					.findViewById(R.id.savesearchhis_cancelbtn);
			final Button saveToggleButton = (Button) saveHisDialog
					.findViewById(R.id.savesearchhistory_togglebtn);

			saveButtonCancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					saveHisDialog.dismiss();
				}
			});

			// The toggle image starts from the current static flag.
			if (saveSearchKeywords) {
				saveToggleButton.setBackgroundResource(R.drawable.on);
			} else {
				saveToggleButton.setBackgroundResource(R.drawable.off);
			}

			saveToggleButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Each tap flips the static flag at once and stages the preference; only OK
					// commits it, so closing with Cancel keeps the new flag for this run but not
					// in storage.
					if (saveSearchKeywords) {
						edit.putBoolean("issaved", false);
						saveToggleButton.setBackgroundResource(R.drawable.off);
						saveSearchKeywords = false;
					} else {
						edit.putBoolean("issaved", true);
						saveToggleButton.setBackgroundResource(R.drawable.on);
						saveSearchKeywords = true;
					}
				}
			});

			saveButtonOk.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					edit.commit();
					saveHisDialog.dismiss();
				}
			});

			saveHisDialog.show();
		}

		// Runs on the Timer's thread 300 ms after scheduling, and marks Time true before opening
		// MainHelp so the help screen appears only on the first launch with GPS enabled.
		class MyTask extends TimerTask {
			@Override
			public void run() {
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putBoolean("Time", true);
				editor.commit();

				Intent slideimageintent = new Intent(MainActivity.this,
						MainHelp.class);
				startActivity(slideimageintent);
			}
		}

		// Lets the user pick one of up to three recognition alternatives; tapping a row or its
		// radio button puts that text in the search box and closes the dialog. With fewer than
		// three results, get throws for the missing rows, the exception is caught, and those rows
		// stay blank.
		public void listenDialog(ArrayList<String> alertlist) {
			final ArrayList<String> list_alert = alertlist;
			final Dialog dialog = new Dialog(MainActivity.this);
			dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.listenshowdialog);
			final TextView text1 = (TextView) dialog.findViewById(R.id.listendialogtxt1);
			final TextView text2 = (TextView) dialog.findViewById(R.id.listendialogtxt2);
			final TextView text3 = (TextView) dialog.findViewById(R.id.listendialogtxt3);

			final RadioButton b1 = (RadioButton) dialog.findViewById(R.id.radiobtn1);
			final RadioButton b2 = (RadioButton) dialog.findViewById(R.id.radiobtn2);
			final RadioButton b3 = (RadioButton) dialog.findViewById(R.id.radiobtn3);

			b1.setChecked(false);
			b2.setChecked(false);
			b3.setChecked(false);

			try {
				text1.setText(alertlist.get(0));
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				text2.setText(alertlist.get(1));
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				text3.setText(alertlist.get(2));
			} catch (Exception e) {
				e.printStackTrace();
			}

			b1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						listenedt.setText(list_alert.get(0));
					} catch (Exception e) {
						e.printStackTrace();
					}
					b1.setChecked(true);
					b2.setChecked(false);
					b3.setChecked(false);

					dialog.dismiss();
				}
			});

			b2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						listenedt.setText(list_alert.get(1));
					} catch (Exception e) {
						e.printStackTrace();
					}
					b2.setChecked(true);
					b1.setChecked(false);
					b3.setChecked(false);

					dialog.dismiss();
				}
			});

			b3.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						listenedt.setText(list_alert.get(2));
					} catch (Exception e) {
						e.printStackTrace();
					}
					b3.setChecked(true);
					b2.setChecked(false);
					b1.setChecked(false);
					dialog.dismiss();
				}
			});

			text1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						listenedt.setText(list_alert.get(0));
					} catch (Exception e) {
						e.printStackTrace();
					}
					b1.setChecked(true);
					b2.setChecked(false);
					b3.setChecked(false);

					dialog.dismiss();
				}
			});

			text2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						listenedt.setText(list_alert.get(1));
					} catch (Exception e) {
						e.printStackTrace();
					}
					b2.setChecked(true);
					b1.setChecked(false);
					b3.setChecked(false);

					dialog.dismiss();
				}
			});

			text3.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						listenedt.setText(list_alert.get(2));
					} catch (Exception e) {
						e.printStackTrace();
					}
					b3.setChecked(true);
					b2.setChecked(false);
					b1.setChecked(false);

					dialog.dismiss();
				}
			});

			Button retry = (Button) dialog.findViewById(R.id.retry);
			Button cancel = (Button) dialog.findViewById(R.id.cancel);
			// Retry clears the box and launches recognition again; the reply comes back to
			// onActivityResult as RESULT_SPEECH.
			retry.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();

					Intent intent = new Intent(
							RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
					intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
							"en-US");
					try {
						startActivityForResult(intent, RESULT_SPEECH);

						listenedt.setText("");
					} catch (ActivityNotFoundException a) {
						AppUtils.getAppUtilsInstance(mContext, MainActivity.this).toastShow(
								"Oops! Your device doesn't support Speech to Text",
								R.drawable.warning);
					}
				}
			});

			cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Cancel clears the search box and all choices before closing.
					listenedt.setText("");
					b1.setChecked(false);
					b2.setChecked(false);
					b3.setChecked(false);
					dialog.dismiss();
				}
			});

			dialog.show();
		}

		@Override
		protected void onDestroy() {
			// Closes the popup so it is not left attached to a window that is being destroyed.
			dismissSettingsPopUp();
			super.onDestroy();
		}

		// Not cancelable. Enable Services opens the system location settings, with
		// GPSEnabledManual as the fallback when that launch throws; Cancel closes this activity.
		// The context parameter is not read; the builder uses this activity.
		public void showGPSDisabledAlertToUser(Activity context) {
			// The application does not work without the GPS Service enabled
			// so we need to show the dialoguque to the user to enable the GPS
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MainActivity.this);
			dialogBuilder.setTitle("GPS Enabled");
			dialogBuilder
					.setMessage(
							"The app requires location services to be enabled. Services are disabled in your device. Would you like to enable it?")
					.setCancelable(false)
					.setPositiveButton("Enable Services",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();

									try {
										Intent callGPSSettingIntent = new Intent(
												Settings.ACTION_LOCATION_SOURCE_SETTINGS);
										startActivity(callGPSSettingIntent);
									} catch (Exception ex) {
										GPSEnabledManual();
									}
								}
							});
			dialogBuilder.setNegativeButton("Cancel",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							finish();
							dialog.cancel();

						}
					});
			AlertDialog dlgConfirm = dialogBuilder.create();
			dlgConfirm.show();
		}

		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// Request code 200 is shared, so the result code tells the replies apart: 1000 carries
			// a Keyword for the search box, and 2000 carries searchlat and searchlong as strings.
			if ((requestCode == 200) && (resultCode == 1000)) {
				Bundle extrabundle = data.getExtras();
				String keyword = extrabundle.getString("Keyword");
				System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>><<<<<<<<<<<<<<<<<<<<"
						+ keyword);

				if (keyword != null) {
					listenedt.setText(keyword);
				}
			} else if ((requestCode == 200) && (resultCode == 2000)) {
				System.out.println("====="
						+ data.getExtras().getString("searchlat"));
				System.out.println("====="
						+ data.getExtras().getString("searchlong"));

				// The coordinates are also written back to BrowseByCatagory, so the next find
				// click reads the chosen location instead of 0; a string that is not a number
				// makes parseDouble throw.
				BrowseByCatagory.mLatitude = lat = Double.parseDouble(data
						.getExtras().getString("searchlat"));
				BrowseByCatagory.mLongitude = lng = Double.parseDouble(data
						.getExtras().getString("searchlong"));

				if (services.isInternetConnected(MainActivity.this)) {
					getResultByKeyword();
				} else {
					AppUtils.getAppUtilsInstance(mContext, MainActivity.this).toastShow(
							"Oops! Error in internet connection",
							R.drawable.warning);
				}

			} else {
				System.out.println("========else part======");
				switch (requestCode) {
				case RESULT_SPEECH: {
					if (resultCode == RESULT_OK && null != data) {
						ArrayList<String> text = data
								.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
						try {
							// Several alternatives open the choice dialog, while a single one goes
							// straight into the search box; an empty list makes get(0) throw, and
							// the catch absorbs the exception.
							if (text.size() > 1) {
								listenDialog(text);
							} else {
								listenedt.setText(text.get(0));
							}
						} catch (Exception w) {
							w.printStackTrace();
						}
					}
					break;
				}
				}
			}
		}
	}
