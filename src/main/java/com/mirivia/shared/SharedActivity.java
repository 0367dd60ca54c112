/*
 * Hosts the native game engine: onCreate loads the library named by dllname, shows a GLSurfaceView
 * drawn by AppRenderer, then builds the billing, game-server and service helpers and moves old
 * save files into the app folder. The engine reaches Java through the public static methods and
 * the instance methods, and gets answers back through the native declarations at the end. The
 * static helper fields are replaced on every onCreate and are read by the static entry points, so
 * an activity must have been created before the engine calls them.
 */
package com.mirivia.shared;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.inputmethod.InputMethodManager;

import com.belrefen.ProjectDGGFreeDemonInApp.R;
import com.belrefen.loveserver.loveserver;
import com.belrefen.service.LapService;

/**
 * The activity the native engine runs in. The engine calls back through the public statics and
 * gets its answers through the native methods.
 */
public class SharedActivity extends Activity implements SensorEventListener
{
	/**
	 * Sender value put into the C2DM register request that fcGetRegID starts.
	 */
	static final String C2DM_SENDER = "c2dm@service.example";

	public static String PackageName;
	public String BASE64_PUBLIC_KEY;
	public String dllname;
	public boolean securityEnabled;
	public static loveserver loveServer;
	public static LapService lapService;
	public static BillingService mBillingService;
	public static boolean bIsShuttingDown = false;
	public static boolean bComment = false;
	public static String myGoogleKey;
	/**
	 * Set from FileDataMove at each onCreate: 1 when at least one save file was copied out of the
	 * old external folder, otherwise 0.
	 */
	public static int iDataFileMove = 0;
	public boolean bGiftboxClick = false;

	private GLSurfaceView m_GLView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Nothing in this class assigns dllname, so it must already hold the library name here;
		// the library has to be loaded before any native method below can be called.
		System.loadLibrary(dllname);

		m_GLView = new GLSurfaceView(this);
		m_GLView.setRenderer(new AppRenderer(this));
		setContentView(m_GLView);

		// Order matters: loveServer must exist before LapService, which is handed it, and before
		// FileDataMove, which runs through its fileActivity.
		MyFunction.ProgressbarFirstShow(this);
		mBillingService = new BillingService();
		loveServer = new loveserver(this);
		lapService = new LapService(this, loveServer, dllname);
		iDataFileMove = loveServer.fileActivity.FileDataMove();
		MyFunction.RootingCheck(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// The GL render thread pauses and resumes together with the activity.
		m_GLView.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		m_GLView.onResume();
	}

	public void toggle_keyboard(final boolean show)
	{
		// Runs on the UI thread because callers such as the renderer are on another thread, and
		// the input method manager works on the view.
		runOnUiThread(new Runnable() {
			public void run() {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (show) {
					imm.showSoftInput(m_GLView, InputMethodManager.SHOW_FORCED);
				} else {
					imm.hideSoftInputFromWindow(m_GLView.getWindowToken(), 0);
				}
			}
		});
	}

	/** 0 stops the readings; otherwise the accelerometer reports hz times a second. */
	public void setup_accel(float hz)
	{
		SensorManager sm = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		// Unregistering first makes a new rate replace the old registration instead of adding a
		// second one, and lets hz 0 leave the sensor off.
		sm.unregisterListener(this);
		if (hz != 0) {
			// The third argument is the sampling period in microseconds: hz 10 gives 1000000 / 10
			// = 100000.
			sm.registerListener(this, sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), (int) (1000000 / hz));
		}
	}

	public void onSensorChanged(SensorEvent event)
	{
		nativeAccelerometer(event.values[0], event.values[1], event.values[2]);
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {}

	/**
	 * The service code and its text go straight to loveserver.runService, and its int return is
	 * passed back to the engine unchanged.
	 */
	public static int AppAndroidServer(int service, String data)
	{
		return loveserver.runService(service, data);
	}

	public static String GetMakeStringTeleComIdx()
	{
		// 11, 12 and 13 each pick their own vendor string; any other value, such as 14, falls back
		// to ggvender.
		switch (loveserver.TELECOM) {
		case 11:
			return loveserver.app.getResources().getString(R.string.skvender);
		case 12:
			return loveserver.app.getResources().getString(R.string.ktvender);
		case 13:
			return loveserver.app.getResources().getString(R.string.lgvender);
		default:
			return loveserver.app.getResources().getString(R.string.ggvender);
		}
	}

	public static void Progressbardissmis()
	{
		// Posted to loveserver's handler so the dismissal runs on that handler's thread, not the
		// caller's.
		loveserver.m_Handler.post(new Runnable() {
			public void run() {
				MyFunction.Progressbardissmis();
			}
		});
	}

	/** Takes the stored C2DM registration id, or asks C2DM to register when there is none. */
	public static void fcGetRegID()
	{
		// Read again on every call; GOOGLE_KEY is overwritten too, so it becomes null when no id
		// is stored.
		myGoogleKey = PreferenceManager.getDefaultSharedPreferences(loveserver.app).getString("registrationID", null);
		loveserver.GOOGLE_KEY = myGoogleKey;
		if (myGoogleKey == null) {
			Intent registrationIntent = new Intent("com.google.android.c2dm.intent.REGISTER");
			registrationIntent.setPackage("com.google.android.gsf");
			// The registration answer is not returned here; it arrives later as a C2DM
			// REGISTRATION broadcast.
			registrationIntent.putExtra("app", PendingIntent.getBroadcast(loveserver.app, 0, new Intent(), 0));
			registrationIntent.putExtra("sender", C2DM_SENDER);
			loveserver.app.startService(registrationIntent);
		}
	}

	// The engine's side (libSUMMO).
	public static native void PingFinish(int result);
	/**
	 * The static natives can be called from the static entry points without an instance; the
	 * others need the activity.
	 */
	public static native void giftExist(int count);
	public static native void UserDataSize(int size);
	public native void giftIDX(int type, int giftIdx, int itemIdx, int itemCnt);
	public native void nativeSetServiceResult(int serviceType, int result);
	private native void nativeAccelerometer(float x, float y, float z);
}
