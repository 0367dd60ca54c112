/*
 * Robolectric tests of the activity's start-up and of the messages the engine sends through the
 * renderer. They check the loading dialog, GL view, banner and server settings after launch, the
 * move of an old external save into files/save, and the keyboard, frame-rate, accelerometer,
 * watchdog and finish messages. A last test checks that the loading dialog is shown only once and
 * that the rooting check reports to the server.
 */
package com.belrefen.ProjectDGGFreeDemonInApp;

import static com.belrefen.ProjectDGGFreeDemonInApp.Game.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.belrefen.loveserver.loveserver;
import com.mirivia.engine.ShadowAppRenderer;
import com.mirivia.shared.MyFunction;
import com.mirivia.shared.SharedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
	@Test
	public void startsWithLoadingDialogGameViewBannerAndMovedSaves() throws Exception {
		// Written before launch so onCreate finds it in the old external folder, copies it to
		// files/save and deletes the original.
		File old = new File(Environment.getExternalStorageDirectory(), "LAPtech/SUMMO/save1.sav");
		old.getParentFile().mkdirs();
		Files.write(old.toPath(), new byte[] {4, 2});
		Main main = start();

		ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		assertEquals(main.getString(R.string.loadingmsg), shadowOf(loading).getMessage());
		ViewGroup content = main.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof GLSurfaceView);
		assertNotNull(content.getChildAt(1).findViewById(R.id.WV_Banner));
		assertEquals("127.0.0.1", loveserver.IP);
		assertEquals(10100, loveserver.PORT);
		assertEquals(14, loveserver.MARKET);
		assertEquals("01016440000", loveserver.PHONE_NUMBER);

		assertArrayEquals(new byte[] {4, 2}, Files.readAllBytes(new File(main.getFilesDir(), "save/save1.sav").toPath()));
		assertFalse(old.exists());
		// The move result kept from onCreate reaches the engine as PingFinish 1.
		SharedActivity.AppAndroidServer(loveserver.SERVER_MSG_DATAFILE_MOVE, "");
		assertEquals("[PingFinish 1]", calls.toString());
		// A second launch finds the old folder empty, so iDataFileMove goes back to 0.
		start();
		assertEquals(0, SharedActivity.iDataFileMove);
	}

	@Test
	public void engineMessagesDriveKeyboardFrameRateSensorWatchdogAndFinish() throws Exception {
		Main main = start();
		ViewGroup content = main.findViewById(android.R.id.content);
		GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(content.getChildAt(0), "mRenderer");
		InputMethodManager imm = (InputMethodManager) main.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Message 1 shows the soft keyboard and 2 hides it; each takes effect only after a frame
		// is drawn and the main looper runs the posted Runnable.
		ShadowAppRenderer.post(1, 0);
		renderer.onDrawFrame(null);
		idle();
		assertTrue(shadowOf(imm).isSoftInputVisible());
		ShadowAppRenderer.post(2, 0);
		renderer.onDrawFrame(null);
		idle();
		assertFalse(shadowOf(imm).isSoftInputVisible());

		// Message 4 with 30 sets a frame period of 33 ms, 1000 / 30 truncated, so a later frame
		// waits at least that long; 4 with 0 removes the limit.
		ShadowAppRenderer.post(4, 30);
		renderer.onDrawFrame(null);
		assertEquals(33, (int) ReflectionHelpers.getStaticField(renderer.getClass(), "m_timerLoopMS"));
		renderer.onDrawFrame(null);
		long before = SystemClock.uptimeMillis();
		renderer.onDrawFrame(null);
		assertTrue(SystemClock.uptimeMillis() - before >= 33);
		ShadowAppRenderer.post(4, 0);
		renderer.onDrawFrame(null);
		assertEquals(0, (int) ReflectionHelpers.getStaticField(renderer.getClass(), "m_timerLoopMS"));

		SensorManager sensors = (SensorManager) main.getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		// Message 5 with 10 registers the activity as accelerometer listener, and 5 with 0 removes
		// it.
		ShadowAppRenderer.post(5, 10);
		renderer.onDrawFrame(null);
		assertTrue(shadowOf(sensors).hasListener(main));
		ShadowAppRenderer.post(5, 0);
		renderer.onDrawFrame(null);
		assertFalse(shadowOf(sensors).hasListener(main));

		// a request that ends within 3 seconds leaves no start time behind for the next one
		SharedActivity.AppAndroidServer(loveserver.SERVER_MSG_PING_RETURN, "");
		await(() -> calls.size() == 1);
		renderer.onDrawFrame(null);
		loveserver.ReSetThread();
		renderer.onDrawFrame(null);
		// Moves the clock 1 ms past the 3-second limit with no request running.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3001));
		// a ping-return leaves the network thread marked busy until the watchdog resets it
		SharedActivity.AppAndroidServer(loveserver.SERVER_MSG_PING_RETURN, "");
		await(() -> calls.size() == 2);
		renderer.onDrawFrame(null);
		assertTrue(loveserver.GetIsNetThread());
		// The watchdog check runs inside onDrawFrame, so the busy flag is cleared only by the
		// frame drawn after the limit has passed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3001));
		renderer.onDrawFrame(null);
		assertFalse(loveserver.GetIsNetThread());

		// Message 6 finishes the activity and sets bIsShuttingDown.
		ShadowAppRenderer.post(6, 0);
		renderer.onDrawFrame(null);
		assertTrue(main.isFinishing());
		assertTrue(SharedActivity.bIsShuttingDown);
	}

	@Test
	public void loadingDialogShowsOnceAndRootingCheckReports() throws Exception {
		Main main = start();
		Dialog loading = ShadowDialog.getLatestDialog();
		// A second ProgressbarFirstShow shows no new dialog, so the latest dialog is still the
		// first one.
		MyFunction.ProgressbarFirstShow(main);
		assertSame(loading, ShadowDialog.getLatestDialog());
		MyFunction.Progressbardissmis();
		assertFalse(loading.isShowing());

		// recordLogs captures the log texts so the rooting report can be seen.
		recordLogs();
		MyFunction.RootingCheck(main);
		await(() -> !loveserver.GetIsNetThread());
		boolean su = false;
		// The expectation comes from the test machine: when any PATH directory holds an executable
		// su, a "root" log text must have been sent.
		for (String dir : System.getenv("PATH").split(File.pathSeparator)) {
			su |= new File(dir, "su").canExecute();
		}
		assertEquals(su, logs.contains("root"));
	}
}
