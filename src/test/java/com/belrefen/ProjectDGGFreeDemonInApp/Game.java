/*
 * Robolectric shadow of SharedActivity that swaps the engine's native callbacks for methods
 * appending a text line to calls, so tests can assert what the Java side reported. start, serve
 * and await drive the game's background worker: after each request they poll until loveserver no
 * longer marks its network thread busy, then drain the main looper. calls and logs are static and
 * shared by all tests, and start clears both after launch so each test sees only its own traffic.
 */
package com.belrefen.ProjectDGGFreeDemonInApp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belrefen.loveserver.loveserver;
import com.hunter.server.HunterClient;
import com.mirivia.shared.MyFunction;
import com.mirivia.shared.SharedActivity;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

/** Test helper: starts and drives the game, and records what the Java side hands the engine. */
@Implements(className = "com.mirivia.shared.SharedActivity", isInAndroidSdk = false)
public class Game extends ShadowActivity {
	/**
	 * Copy-on-write lists, since the worker thread may append while the test thread reads them.
	 */
	static final List<String> calls = new CopyOnWriteArrayList<String>();
	static final List<String> logs = new CopyOnWriteArrayList<String>();
	/**
	 * loveserver.ResultValue taken in serve right after the worker ends and before idle lets
	 * posted main-thread work run.
	 */
	static int workerResult;

	@Implementation protected static void PingFinish(int result) { calls.add("PingFinish " + result); }
	@Implementation protected static void giftExist(int count) { calls.add("giftExist " + count); }
	@Implementation protected static void UserDataSize(int size) { calls.add("UserDataSize " + size); }
	@Implementation protected void giftIDX(int type, int gift, int item, int count) { calls.add("giftIDX " + type + " " + gift + " " + item + " " + count); }
	@Implementation protected void nativeSetServiceResult(int type, int result) { calls.add("result " + type + " " + result); }

	/** Launches Main as the system would, once its start-up request is served. */
	static Main start() {
		// Clears static state an earlier test may have left: the network-thread busy flag and
		// MyFunction's bPB.
		loveserver.ReSetThread();
		ReflectionHelpers.setStaticField(MyFunction.class, "bPB", false);
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		// setup() runs onCreate through onResume; waiting for the worker lets the start-up request
		// finish before the lists are cleared.
		await(() -> !loveserver.GetIsNetThread());
		calls.clear();
		logs.clear();
		return main;
	}

	/** Swaps in a game-server client that also keeps the item-buy log texts it sends. */
	static void recordLogs() {
		loveserver.hunterClient = new HunterClient() {
			@Override public boolean RequestItemBuyLog(short code, short count, long key, String log) {
				logs.add(log);
				return super.RequestItemBuyLog(code, count, key, log);
			}
		};
		SharedActivity.loveServer.SetPort(loveserver.PORT);
	}

	/** Sends an engine request to the game server and gives its result string. */
	static String serve(int service, String data) {
		SharedActivity.AppAndroidServer(service, data);
		await(() -> !loveserver.GetIsNetThread());
		workerResult = loveserver.ResultValue;
		// Runs whatever the worker posted to the main looper before the result string is read.
		idle();
		return SharedActivity.loveServer.GetServerResultData();
	}

	static void await(BooleanSupplier done) {
		// Polls every millisecond (parkNanos of 1000000) and fails the test once 5000 ms have
		// passed.
		long end = System.currentTimeMillis() + 5000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			LockSupport.parkNanos(1000000);
		}
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
