package com.belrefen.ProjectDGGFreeDemonInApp;

import static com.belrefen.ProjectDGGFreeDemonInApp.Game.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.belrefen.loveserver.COM_C2DM_Receiver;
import com.belrefen.loveserver.loveserver;
import com.belrefen.service.LapService;
import com.mirivia.shared.SharedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ServerTest {
	@Test
	public void connectsRegistersAndChecksVersion() throws Exception {
		start();
		// Disconnecting when never connected still succeeds, while registering before a connect
		// fails.
		assertEquals("200 2", serve(loveserver.SERVER_MSG_DISCONNECT, ""));
		assertEquals("-3 3", serve(loveserver.SERVER_MSG_REGISTER, ""));
		assertEquals("100 1", serve(loveserver.SERVER_MSG_CONNECT, ""));
		// Only the first successful register turns bComment on; once the test clears it, a second
		// register leaves it off.
		assertEquals("300 3", serve(loveserver.SERVER_MSG_REGISTER, ""));
		assertTrue(SharedActivity.bComment);
		SharedActivity.bComment = false;
		assertEquals("300 3", serve(loveserver.SERVER_MSG_REGISTER, ""));
		assertFalse(SharedActivity.bComment);
		// Each request above reports exactly one PingFinish to the engine, in request order.
		assertEquals("[PingFinish 3, PingFinish 3, PingFinish 4, PingFinish 2, PingFinish 2]", calls.toString());
		serve(loveserver.SERVER_MSG_PING, "");
		assertEquals(200, workerResult);

		Dialog loading = ShadowDialog.getLatestDialog();
		// One check with no newer version, then one with 2.0; they report PingFinish 6 and 7, and
		// the download URL is built from IP, PORT, MARKET 14 and the version.
		serve(loveserver.SERVER_MSG_VERSIONCHECK, "");
		System.setProperty("hunter.version", "2.0");
		try {
			serve(loveserver.SERVER_MSG_VERSIONCHECK, "");
		} finally {
			System.clearProperty("hunter.version");
		}
		assertTrue(calls.toString().endsWith("PingFinish 6, PingFinish 7]"));
		assertFalse(loading.isShowing());
		assertEquals("http://127.0.0.1:10100/download?market=14&version=2.0", loveserver.hunterClient.GetDownURL());

		// After a forced close a ping-return fails and reports PingFinish -1.
		assertEquals("1200 12", serve(loveserver.SERVER_MSG_COERCION_CLOSE, ""));
		SharedActivity.AppAndroidServer(loveserver.SERVER_MSG_PING_RETURN, "");
		await(() -> calls.contains("PingFinish -1"));
		// a request while the worker is busy is refused and leaves the busy one's code
		assertEquals(loveserver.SERVER_MSG_PING_RETURN, SharedActivity.AppAndroidServer(loveserver.SERVER_MSG_PRESENT_POP, "7"));
	}

	@Test
	public void listsAndPopsGifts() throws Exception {
		start();
		// Each line holds a gift index, an item code, a count and a message; the list result gives
		// the gift count and then the first gift, as in "400 4 2 7 500 3".
		File gifts = File.createTempFile("gifts", ".txt");
		Files.write(gifts.toPath(), "7 500 3 hello there\n8 511 1 hero\n".getBytes());
		System.setProperty("hunter.gifts", gifts.getPath());
		try {
			assertEquals("400 4 2 7 500 3", serve(loveserver.SERVER_MSG_PRESENT_LIST, ""));
			// Popping gift 7 returns its item code 500 as the result value; popping it again, or
			// with an empty argument, fails with -5, and the list then holds only gift 8.
			assertEquals("500 5 500", serve(loveserver.SERVER_MSG_PRESENT_POP, "7"));
			assertEquals(500, workerResult);
			assertTrue(serve(loveserver.SERVER_MSG_PRESENT_POP, "7").startsWith("-5 5 "));
			serve(loveserver.SERVER_MSG_PRESENT_POP, "");
			assertEquals(-5, workerResult);
			assertEquals("400 4 1 8 511 1", serve(loveserver.SERVER_MSG_PRESENT_LIST, ""));
		} finally {
			System.clearProperty("hunter.gifts");
		}
		// giftExist is reported once per list request, with 1 both times although the lists held
		// two and then one gift.
		assertEquals("[giftExist 1, giftExist 1]", calls.toString());
	}

	@Test
	public void backsUpAndRestoresSaveFiles() throws Exception {
		Main main = start();
		File dir = new File(main.getFilesDir(), "save");
		dir.mkdirs();
		// save2.sav is empty and is packed as length 0, unlike save3.sav, which is absent and
		// packed as -1.
		Files.write(new File(dir, "option.sav").toPath(), "opt".getBytes());
		Files.write(new File(dir, "save1.sav").toPath(), new byte[] {1, 2, 3});
		Files.write(new File(dir, "save2.sav").toPath(), new byte[0]);
		// Packs and uploads the save files; after the folder is emptied, the data load request
		// fetches them back and reports the fetched size through UserDataSize.
		SharedActivity.loveServer.runBybyteUpLoad();
		assertEquals("600 6", SharedActivity.loveServer.GetServerResultData());
		for (File f : dir.listFiles()) {
			f.delete();
		}
		assertEquals("700 7", serve(loveserver.SERVER_MSG_USER_DATA_LOAD, ""));
		assertEquals("[UserDataSize " + loveserver.hunterClient.GetMyByteDmy().length + "]", calls.toString());
		// Writes the fetched files back: the empty save2.sav returns as an empty file and the
		// absent save3.sav stays absent.
		SharedActivity.loveServer.runByteDownLoad();
		assertEquals("opt", new String(Files.readAllBytes(new File(dir, "option.sav").toPath())));
		assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(new File(dir, "save1.sav").toPath()));
		assertEquals(0, new File(dir, "save2.sav").length());
		assertFalse(new File(dir, "save3.sav").exists());
	}

	@Test
	public void logsItemBuysPatternsAndUploadsByPort() throws Exception {
		start();
		recordLogs();
		// The logged texts keep the request's words in a fixed frame; after SetPort(20001) the
		// same item-buy request logs a shorter text, as the last entry shows.
		assertEquals("800 8", serve(loveserver.SERVER_MSG_ITEM_BUY_LOG, "5 2 warrior sword"));
		serve(loveserver.SERVER_MSG_USER_PATTERN, "3 quest warrior");
		serve(loveserver.SERVER_MSG_UPLOAD_LOG, "");
		SharedActivity.loveServer.SetPort((short) 20001);
		serve(loveserver.SERVER_MSG_ITEM_BUY_LOG, "5 2 warrior sword");
		assertEquals("[GGgFREE1warriorswordGG, GGgFREE1warriorquest3GG, GGgFREE1UPLOAD, GGgFREE1warrior]", logs.toString());
		// Each key request hands out the next key, 1 and then 2.
		assertEquals("1100 11 1", serve(loveserver.SERVER_MSG_ITEM_BUY_KEY, ""));
		assertEquals("1100 11 2", serve(loveserver.SERVER_MSG_ITEM_BUY_KEY, ""));
	}

	@Test
	public void c2dmStoresRegistrationIdAndNotifies() throws Exception {
		Main main = start();
		// A registration broadcast carrying an error stores no id, so fcGetRegID finds none and
		// starts a C2DM REGISTER service request.
		COM_C2DM_Receiver receiver = new COM_C2DM_Receiver();
		Intent registration = new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "reg-1");
		receiver.onReceive(main, new Intent(registration).putExtra("error", "SERVICE_NOT_AVAILABLE"));
		SharedActivity.fcGetRegID();
		Intent register = shadowOf(main.getApplication()).getNextStartedService();
		assertEquals("com.google.android.c2dm.intent.REGISTER", register.getAction());
		assertNotNull(register.getStringExtra("sender"));

		// Without an error the registration_id is saved under registrationID, and the C2DM request
		// then sets GOOGLE_KEY to it and answers "900 9".
		receiver.onReceive(main, registration);
		assertEquals("reg-1", PreferenceManager.getDefaultSharedPreferences(main).getString("registrationID", null));
		SharedActivity.AppAndroidServer(loveserver.SERVER_MSG_C2DM_REQUEST, "");
		await(() -> "reg-1".equals(loveserver.GOOGLE_KEY));
		assertEquals("900 9", SharedActivity.loveServer.GetServerResultData());
		loveserver.ReSetThread();

		// A RECEIVE broadcast posts a notification whose custom view shows the msg extra.
		receiver.onReceive(main, new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("msg", "new gift"));
		NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(nm).getAllNotifications().get(0);
		TextView message = notification.contentView.apply(main, null).findViewById(R.id.txt_nofi_message);
		assertEquals("new gift", message.getText().toString());
	}

	@Test
	public void rulesForPhoneTelecomAndMarket() throws Exception {
		start();
		// A +82 prefix becomes 0; a number that is too long, too short or holds a dash gets a
		// fallback ending in 1, 2 or 3, and empty or null get 01016440000.
		String[][] phones = {{"+821012345678", "01012345678"}, {"010123456789", "01016440001"}, {"010123", "01016440002"},
				{"010-1234567", "01016440003"}, {"", "01016440000"}, {null, "01016440000"}};
		for (String[] p : phones) {
			assertEquals(p[1], call("MakeTelephone", p[0]));
		}
		// Several operator names share an index; any name that matches none gives 14.
		String[][] telecoms = {{"SKTelecom", "11"}, {"KT", "12"}, {"olleh", "12"}, {"LG U+", "13"}, {"OZ", "13"}, {"Android", "14"}};
		for (String[] t : telecoms) {
			assertEquals(t[1], String.valueOf(call("MakeTeleComIdx", t[0])));
		}
		String[] stores = {"T Store", "Alleh Market", "U+ App Market", "Google Market"};
		for (int i = 0; i < 4; i++) {
			loveserver.TELECOM = (byte) (11 + i);
			// vender is set to the string GetMakeStringTeleComIdx gives for TELECOM 11 to 14, and
			// the store name follows it.
			ReflectionHelpers.setStaticField(LapService.class, "vender", SharedActivity.GetMakeStringTeleComIdx());
			assertEquals(stores[i], SharedActivity.lapService.getStoreName());
		}
	}

	/**
	 * ClassParameter carries the String type explicitly, so the call still resolves when the
	 * argument is null.
	 */
	private static Object call(String method, String arg) {
		return ReflectionHelpers.callInstanceMethod(SharedActivity.loveServer, method, ClassParameter.from(String.class, arg));
	}
}
