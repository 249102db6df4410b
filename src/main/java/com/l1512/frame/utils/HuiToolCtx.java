/*
 * Singleton that gathers device and UI helpers. These cover intents for messaging, dialing and
 * sharing, SharedPreferences access, dp/px conversion, screen and keyboard handling, device and
 * network queries, picker dialogs and grid cell sizing. Most instance methods read the stored
 * context, and the screen-size getters read screenWidth and screenHeight. All three are assigned
 * only in the private init, so init must have run before those methods are used. One cached Editor
 * is shared between the default and named preference files, and editorName records which file it
 * belongs to. The scale ratio and DisplayMetrics are cached in static fields after they are first
 * computed.
 */
package com.l1512.frame.utils;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.io.File;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class HuiToolCtx {

	private HuiToolCtx() {
		super();
	}

	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;
	/**
	 * Name of the preference file the cached editor was opened on; null means the default file.
	 */
	private String editorName;
	private Context context;
	private static HuiToolCtx instance = null;
	/**
	 * The outer check skips locking once the instance exists; the inner check inside the lock
	 * stops two threads that both saw null from each creating an instance.
	 */
	public static HuiToolCtx getInstance() {
		if (instance == null) {
			synchronized (HuiToolCtx.class){
				if (instance == null) {
					instance = new HuiToolCtx();
				}
			}

		}
		return instance;
	}

	private Context getContext() {
		return this.context;
	}

	/**
	 * The only place context and the screen dimensions are assigned; the display width and height
	 * are read in pixels.
	 */
	private void init(Context context) {
		this.context = context;
		WindowManager wm =(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		screenWidth = wm.getDefaultDisplay().getWidth();
		screenHeight = wm.getDefaultDisplay().getHeight();
	}

	/**
	 * Opens an SMS compose screen with the text prefilled through the sms_body extra; unlike
	 * sendSMS, it sends nothing itself.
	 */
	public void sendMsg(String msg){
		Intent it = new Intent(Intent.ACTION_VIEW);
		it.putExtra("sms_body", msg);
		it.setType("vnd.android-dir/mms-sms");
		context.startActivity(it);
	}

	/**
	 * The single address string is wrapped in the EXTRA_EMAIL array, and createChooser lets the
	 * user pick the mail app.
	 */
	public void sendEmail(String emails,String subject,String body){
		Intent it = new Intent(Intent.ACTION_SEND);
		it.putExtra(Intent.EXTRA_EMAIL, new String[] { emails });
		it.putExtra(Intent.EXTRA_TEXT, body);
		it.putExtra(Intent.EXTRA_SUBJECT, subject);
		it.setType("text/plain");
		context.startActivity(Intent.createChooser(it, "Choose Email Client"));
	}

	public boolean sendUrl(String url, Activity activity) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		if (!url.startsWith("http")) {
			url = "http://" + url;
		}
		try {
			Uri uri = Uri.parse(url);
			intent.setData(uri);
			activity.startActivity(intent);
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	public boolean sendTel(Context context, String number) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.DIAL");
		// The prefix check uses contains, not startsWith: 555 becomes tel:555, but any string that
		// already contains tel anywhere is left as it is.
		if (!number.contains("tel")) {
			number = "tel:" + number;
		}
		try {
			Uri uri = Uri.parse(number);
			intent.setData(uri);
			context.startActivity(intent);
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * Same steps as sendTel with the DIAL action, so it opens the dialer with the number filled
	 * in.
	 */
	public boolean sendCall(Context context, String number) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.DIAL");
		if (!number.contains("tel")) {
			number = "tel:" + number;
		}
		try {
			Uri uri = Uri.parse(number);
			intent.setData(uri);
			context.startActivity(intent);
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * Sends the same text to each number through the default SmsManager, using a broadcast
	 * PendingIntent of an empty intent as the sent notice and none for delivery. Any exception
	 * stops the loop and returns false, so earlier recipients may already have been sent the
	 * message.
	 */
	public boolean sendSMS(String msg,String[] to){
		try {
			PendingIntent p = PendingIntent.getBroadcast(context, 0, new Intent(), 0);
			SmsManager smsManager = SmsManager.getDefault();
			for (String pnum : to) {
				smsManager.sendTextMessage(pnum, null, msg, p, null);
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * List form of the array overload, with the same behaviour.
	 */
	public boolean sendSMS(String msg,List<String> to){
		try {
			PendingIntent p = PendingIntent.getBroadcast(context, 0, new Intent(), 0);
			SmsManager smsManager = SmsManager.getDefault();
			for (String pnum : to) {
				smsManager.sendTextMessage(pnum, null, msg, p, null);
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * applyDimension multiplies by the display density, so 10dp at density 2.0 gives 20px; the int
	 * cast drops any fraction.
	 */
	public int getPxs(float dip) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dip, context.getResources().getDisplayMetrics());
	}

	/**
	 * Inverse of getPxs with truncation: 25px at density 2.0 gives 12.5, cast to 12dp.
	 */
	public int getDps(int px){
		return (int) (px / context.getResources().getDisplayMetrics().density);
	}

	/**
	 * Opens the private defaultPrefs file on first use and caches it.
	 */
	public SharedPreferences getPrefsDefault() {
		if (prefs == null) {
			prefs = this.context.getSharedPreferences("defaultPrefs",
					Context.MODE_PRIVATE);
		}
		return prefs;
	}

	public SharedPreferences getPrefsByName(String prefsName) {
		return this.context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
	}

	/**
	 * Reuses the cached editor only when it already belongs to the default file (editorName is
	 * null); otherwise it opens a new one and marks it as default. Switching files replaces the
	 * cached editor, so uncommitted edits on the previous one can no longer be reached through
	 * this class.
	 */
	public SharedPreferences.Editor getEditorDefault() {
		if (editor == null || editorName != null) {
			editor = getPrefsDefault().edit();
			editorName = null;
		}
		return editor;
	}

	/**
	 * Opens a new editor when none is cached or the cached one belongs to another file, then
	 * records prefsName; prefsName must be non-null because equals is called on it.
	 */
	public SharedPreferences.Editor getEditorByName(String prefsName) {
		if (editor == null || !prefsName.equals(editorName)) {
			editor = getPrefsByName(prefsName).edit();
			editorName = prefsName;
		}
		return editor;
	}

	private int screenWidth;
	private int screenHeight;

	public int getScreenWidth() {
		return screenWidth;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	private static float scale = 0f;

	/**
	 * Width divided by height, for example 720/1280 = 0.5625; once positive it stays in the static
	 * field and later calls return it unchanged.
	 */
	public double getScale() {
		if (scale > 0) {
			return scale;
		}
		scale = (getScreenWidth() * 1f) / (getScreenHeight());
		return scale;
	}

	private static DisplayMetrics dm;

	/**
	 * Casts the stored context to Activity, so it must be one on the first call; the metrics are
	 * then cached statically for later calls.
	 */
	public DisplayMetrics getDisplayMetrics() {
		if (dm == null) {
			dm = new DisplayMetrics();
			((Activity) this.context).getWindowManager().getDefaultDisplay()
					.getMetrics(dm);
		}
		return dm;
	}

	/**
	 * Probes external storage by creating and deleting a file named after the current time;
	 * returns whether creation succeeded, and false on any exception.
	 */
	public boolean isSdSupport() {
		boolean b = false;
		try {
			long l = System.currentTimeMillis();
			String tmpPath = Environment.getExternalStorageDirectory().getPath()
					+ "/" + l + ".test";
			File file = new File(tmpPath);
			b = file.createNewFile();
			file.delete();
		} catch (Exception e) {
		}
		return b;
	}

	/**
	 * The context is cast to Activity to find the focused view; if no view has focus, nothing is
	 * hidden.
	 */
	public void hideSoftKeyboard(Context context) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			View view = ((Activity) context).getCurrentFocus();
			if (view != null) {
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
		}
	}

	public void hideSoftKeyboard() {
		InputMethodManager imm = (InputMethodManager) this.context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			View view = ((Activity) this.context).getCurrentFocus();
			if (view != null) {
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
		}
	}

	/**
	 * Toggles the soft keyboard: it is shown if hidden and hidden if shown.
	 */
	public void toggleEditText() {
		((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
				.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.SHOW_FORCED);
	}

	/**
	 * Falls back from the telephony device id to the android_id setting when the first is null or
	 * only whitespace, and to a fixed placeholder text if both are null.
	 */
	public String getDeviceId() {
		String deviceId = getTelephonyManager().getDeviceId();
		if ((deviceId == null) || (deviceId.trim().length() == 0)) {
			deviceId = Settings.System.getString(this.context.getContentResolver(),
					"android_id");
		}
		if (deviceId == null) {
			deviceId = "not any device id";
		}
		return deviceId;
	}

	/**
	 * Returns the line-1 number, or an empty string when the lookup throws; the telephony call
	 * itself can still return null.
	 */
	public String getDevicePhoneNumber() {
		String imei = "";
		try {
			imei = getTelephonyManager().getLine1Number();
		} catch (Exception localException) {
		}
		return imei;
	}

	public String getDevicePhoneType() {
		return Build.MODEL;
	}

	public TelephonyManager getTelephonyManager() {
		TelephonyManager tm = (TelephonyManager) this.context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return tm;
	}

	public boolean isGPSSettingsOpen() {
		LocationManager locManager = (LocationManager) this.context
				.getSystemService(Context.LOCATION_SERVICE);
		// Only the gps provider is checked; network-based location is not considered.
		return locManager.isProviderEnabled("gps");
	}

	/**
	 * Detects the maps add-on by trying to load its MapActivity class through reflection.
	 */
	public static boolean isGoogleMapVisibility() {
		try {
			Class.forName("com.google.android.maps.MapActivity");
		} catch (ClassNotFoundException localClassNotFoundException) {
			return false;
		}
		return true;
	}

	/**
	 * 通过宽度（以320为基位）算缩放
	 * 
	 * @param v
	 * @param baseWidth
	 * @param baseHeight
	 */
	public void viewResetSizeByWidth(View v, int baseWidth, int baseHeight) {
		ViewGroup.LayoutParams params = v.getLayoutParams();

		float density = getDisplayMetrics().density;
		float base = baseWidth;
		// Converts baseWidth to dp, truncates it, then scales by screenWidth/320: with baseWidth
		// 200, density 2.0 and a 720px screen, 200/2 = 100 and 100*720/320 = 225.
		int width = (int) ((int) (base / density) * 1.0F * getScreenWidth() / 320.0F);

		// Continuing that example, baseHeight 100 gives 100*(225/200) = 112.5, truncated to 112.
		params.width = width;
		//按基础比例算出height值
		params.height = (int) (baseHeight * (width * 1.0f / base));

		v.setLayoutParams(params);
	}

	/**
	 * 通过宽度（以320为基位）算缩放
	 * 
	 * @param v
	 */
	public void viewResetSizeByWidth(View v) {
		// Uses the view's current size, which is 0 before layout, and so gives a zero-sized
		// result.
		viewResetSizeByWidth(v, v.getWidth(), v.getHeight());
	}

	/**
	 * Returns false for a null context or when there is no active network; otherwise returns the
	 * active network's isAvailable result.
	 */
	public boolean isNetworkConnected(Context context) {
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	/**
	 * Returns false for a null context or missing Wi-Fi info; otherwise returns isAvailable for
	 * the Wi-Fi network info.
	 */
	public boolean isWifiConnected(Context context) {
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mWiFiNetworkInfo = mConnectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (mWiFiNetworkInfo != null) {
				return mWiFiNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	/**
	 * The picker starts on the current date. Its month is zero-based, hence the +1, and month and
	 * day are left-padded to two digits: month index 2 and day 5 are written as 03 and 05 in a
	 * year-month-day string.
	 */
	public static DatePickerDialog showDatedialog(Context context, final TextView btn) {
		final Calendar dateAndTime = Calendar.getInstance(Locale.CHINA);
		DatePickerDialog.OnDateSetListener d = new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker dp, int year, int monthOfYear,
					int dayOfMonth) {
				dateAndTime.set(Calendar.YEAR, year);
				dateAndTime.set(Calendar.MONTH, monthOfYear);
				dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				dateAndTime.setTimeInMillis(dateAndTime.getTime().getTime());
				dateAndTime.get(Calendar.DAY_OF_WEEK);
				String mon = monthOfYear + 1 + "";
				while (mon.length() < 2) {
					mon = '0' + mon;
				}
				String day = dayOfMonth + "";
				while (day.length() < 2) {
					day = '0' + day;
				}

				btn.setText(year + "-" + mon + "-" + day);
			}
		};
		DatePickerDialog dpd = new DatePickerDialog(context, d,
				dateAndTime.get(Calendar.YEAR), dateAndTime.get(Calendar.MONTH),
				dateAndTime.get(Calendar.DAY_OF_MONTH));
		dpd.show();
		return dpd;
	}

	/**
	 * Opens a 24-hour picker preset to the current time; only the minutes are padded, so hour 9
	 * and minute 5 show as 9:05.
	 */
	public static TimePickerDialog showTimedialog(final Context context, final TextView btn) {
		final Calendar dateAndTime = Calendar.getInstance(Locale.CHINA);
		TimePickerDialog.OnTimeSetListener t = new TimePickerDialog.OnTimeSetListener() {

			@Override
			public void onTimeSet(TimePicker arg0, int hours, int min) {
				dateAndTime.set(Calendar.HOUR_OF_DAY, hours);
				dateAndTime.set(Calendar.MINUTE, min);
				if (min > 9) {
					btn.setText(hours + ":" + min);
				} else {
					btn.setText(hours + ":0" + min);
				}
			}
		};
		TimePickerDialog dpd = new TimePickerDialog(context, t,
				dateAndTime.get(Calendar.HOUR_OF_DAY),
				dateAndTime.get(Calendar.MINUTE), true);
		dpd.show();

		return dpd;
	}

	/**
	 * Divides the screen width, minus paddingDp converted to px, evenly across column cells, and
	 * sets height to width divided by rateX10. With a 720px screen, 20dp padding at density 2.0
	 * and 3 columns, each cell is (720-40)/3 = 226 wide. column must be non-zero, and type 1
	 * returns AbsListView params while any other value returns LinearLayout params.
	 */
	public android.view.ViewGroup.LayoutParams getLayoutParams(int column,int paddingDp,int rateX10,int type){
		int padding = getPxs(paddingDp);
		int width = (getScreenWidth() - padding) / column;
		int height = (int) (width * 1.0 / rateX10);
		if(type==1) return new AbsListView.LayoutParams(width, height);
		return new LinearLayout.LayoutParams(width, height);
	}

	/**
	 * Starts the plain-text share activity directly through the stored context, without a chooser.
	 */
	public void shareMessage(String text) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setType("text/plain");

		intent.putExtra(Intent.EXTRA_TEXT, text);
		context.startActivity(intent);
	}

	/**
	 * Builds an explicit intent for the given package and activity class name; it only builds the
	 * intent and does not start it.
	 */
	public static Intent getAppIntent(String packName,String activity){
		ComponentName cn = new ComponentName(packName, activity);
		Intent intent = new Intent();
		intent.setComponent(cn);
		return intent;
	}


}
