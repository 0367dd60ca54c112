/*
 * Robolectric tests of the dialogs, web pages and intents that LapService opens for each service
 * code, and of the version dialogs. run sends a code and message value through runService, drains
 * the main looper and returns the latest dialog so its views can be checked at once. Results reach
 * the engine as nativeSetServiceResult calls, which Game records as "result type value".
 */
package com.belrefen.ProjectDGGFreeDemonInApp;

import static com.belrefen.ProjectDGGFreeDemonInApp.Game.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrefen.loveserver.Form_Gift_List;
import com.belrefen.loveserver.loveserver;
import com.belrefen.service.GiftDialog;
import com.belrefen.service.LapService;
import com.example.service.ServiceWeb;
import com.mirivia.shared.SharedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class ServiceTest {
	private static Dialog run(int type, int msg) {
		SharedActivity.lapService.runService(type, msg);
		idle();
		return ShadowDialog.getLatestDialog();
	}

	private static String alert() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void privacyNeedsTheTickAndNoticeOpensCommentEvent() throws Exception {
		Main main = start();
		Dialog loading = ShadowDialog.getLatestDialog();
		Dialog privacy = run(LapService.SRVC_PRIVACYAGREEMENT, 0);
		// Opening the privacy dialog closes the loading dialog.
		assertFalse(loading.isShowing());
		// OK before the check box is ticked only shows an alert and keeps the dialog open; after
		// ticking, OK closes it.
		privacy.findViewById(R.id.IB_PaOk).performClick();
		assertTrue(alert().contains("동의"));
		assertTrue(privacy.isShowing());
		privacy.findViewById(R.id.IB_PaCheckBox).performClick();
		privacy.findViewById(R.id.IB_PaOk).performClick();
		assertFalse(privacy.isShowing());

		// With bComment on, closing the notice shows the comment message and clears the flag.
		SharedActivity.bComment = true;
		Dialog notice = run(LapService.SRVC_NOTICE, 0);
		// pnum is the default phone number 01016440000 without its leading 0.
		assertTrue(shadowOf((WebView) notice.findViewById(R.id.WV_Nt)).getLastLoadedUrl().contains("notice_main.asp?pnum=1016440000&telco=g&gid=SUMMO"));
		notice.findViewById(R.id.IB_NtOk).performClick();
		assertFalse(notice.isShowing());
		assertEquals(main.getString(R.string.commentmsg), alert());
		assertFalse(SharedActivity.bComment);
		assertEquals("[result 1 1, result 2 1]", calls.toString());
	}

	@Test
	public void bannerAndChargePages() throws Exception {
		Main main = start();
		WebView banner = main.findViewById(R.id.WV_Banner);
		// Message value 1 shows the banner view and loads the banner page; 0 hides it as GONE.
		run(LapService.SRVC_BANNER, 1);
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertTrue(shadowOf(banner).getLastLoadedUrl().contains("banner_main.asp?pnum=1016440000&telco=g&gid=SUMMO"));
		run(LapService.SRVC_BANNER, 0);
		assertEquals(View.GONE, banner.getVisibility());

		ServiceWeb.start();
		ShadowPackageManager pm = shadowOf(main.getPackageManager());
		for (String name : new String[] {"com.example.old", "com.example.new"}) {
			PackageInfo info = new PackageInfo();
			info.packageName = name;
			info.versionCode = 2;
			pm.installPackage(info);
		}
		// Entries are package/version; the page's package argument has one digit per entry:
		// installed 2 below the listed 3 gives 1, installed 2 equal to 2 gives 2, not installed
		// gives 0.
		System.setProperty("service.packages", "com.example.old/3,com.example.new/2,com.example.none/1");
		int[] services = {LapService.SRVC_FREECHARGE, LapService.SRVC_GIFTBOX, LapService.SRVC_LOVEMAN};
		String[] pages = {"/charge/charge_main.asp?pnum=1016440000&telco=g&gid=SUMMO&package=1,2,0,",
				"/charge/item_gift.asp?pnum=1016440000&telco=g&gid=SUMMO&package=1,2,0,", "/VAGUE/VAGUE_MAIN.ASP?pnum=1016440000&Telco=g&gid=SUMMO"};
		// the package list is fetched off the UI thread
		List<Thread> fetchers = new CopyOnWriteArrayList<Thread>();
		ProxySelector proxies = ProxySelector.getDefault();
		ProxySelector.setDefault(new ProxySelector() {
			@Override public List<Proxy> select(URI uri) { fetchers.add(Thread.currentThread()); return proxies.select(uri); }
			@Override public void connectFailed(URI uri, SocketAddress address, IOException e) {}
		});
		try {
			for (int i = 0; i < pages.length; i++) {
				// Landscape is requested first so the switch to portrait proves the page dialog
				// has opened; await keeps draining the looper until then.
				main.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				run(services[i], 0);
				await(() -> { idle(); return main.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT; });
				WebView view = ShadowDialog.getLatestDialog().findViewById(R.id.Wv_Wv);
				assertEquals("http://m.service.example" + pages[i], shadowOf(view).getLastLoadedUrl());
			}
		} finally {
			System.clearProperty("service.packages");
			ProxySelector.setDefault(proxies);
		}
		// Only the charge and gift pages fetch the package list, once each, and none of the
		// fetches runs on the test thread.
		assertEquals(2, fetchers.size());
		assertFalse(fetchers.contains(Thread.currentThread()));
	}

	@Test
	public void kakaoTalkCallEmailAndShortcut() throws Exception {
		Main main = start();
		// With no activity for the link scheme an alert is shown; once one handling ACTION_SEND
		// with that scheme exists, the service starts it.
		run(LapService.SRVC_KAKAOTALK, 0);
		assertTrue(alert().contains("카카오톡"));
		ComponentName kakao = new ComponentName("com.kakao.talk", "com.kakao.talk.Link");
		ShadowPackageManager pm = shadowOf(main.getPackageManager());
		pm.addActivityIfNotPresent(kakao);
		IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("kakaolink");
		pm.addIntentFilterForActivity(kakao, filter);
		run(LapService.SRVC_KAKAOTALK, 0);
		assertEquals("kakaolink", shadowOf(main).getNextStartedActivity().getScheme());

		// The call service dials a fixed number.
		run(LapService.SRVC_CALL, 0);
		assertEquals("tel:0801234567", shadowOf(main).getNextStartedActivity().getDataString());

		String[] numbers = {"1016440000", "1012340003"};
		// min is the phone number put into the mail text; only a number ending in 3, such as
		// 1012340003, also adds the App ID with BASE64_PUBLIC_KEY.
		for (String number : numbers) {
			ReflectionHelpers.setStaticField(LapService.class, "min", number);
			run(LapService.SRVC_EMAIL, 0);
			// The started intent is a chooser, so the mail intent itself sits in EXTRA_INTENT.
			Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
			String text = mail.getStringExtra(Intent.EXTRA_TEXT);
			assertTrue(text.startsWith("전화번호: " + number));
			assertEquals(number.endsWith("3"), text.contains("App ID: " + main.BASE64_PUBLIC_KEY));
		}

		// addShortcut broadcasts the launcher's INSTALL_SHORTCUT with the app name.
		SharedActivity.lapService.addShortcut();
		Intent shortcut = shadowOf(main.getApplication()).getBroadcastIntents().get(0);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
		assertEquals(main.getString(R.string.app_name), shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
	}

	@Test
	public void giftDialogShowsRowsAcceptsAndCloses() throws Exception {
		Main main = start();
		File gifts = File.createTempFile("gifts", ".txt");
		Files.write(gifts.toPath(), "21 500 3 from the team\n22 999 1 mystery\n".getBytes());
		System.setProperty("hunter.gifts", gifts.getPath());
		try {
			// The list request opens the gift dialog; its header counts the gifts, and item code
			// 999 gets the unknown-item name while 500 gets a named row.
			serve(loveserver.SERVER_MSG_PRESENT_LIST_ADD, "");
		} finally {
			System.clearProperty("hunter.gifts");
		}
		GiftDialog dialog = (GiftDialog) ShadowDialog.getLatestDialog();
		assertEquals("2개의 선물이 있습니다.", text(dialog.findViewById(R.id.gift_txt_message)));
		ListView list = dialog.findViewById(R.id.gift_listview);
		View unknown = list.getAdapter().getView(1, null, list);
		assertEquals("알 수 없는 아이템", text(unknown.findViewById(R.id.gift_item_txt_name)));
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("1,000 골드", text(row.findViewById(R.id.gift_item_txt_name)));
		assertEquals("수량 : 3", text(row.findViewById(R.id.gift_item_txt_cnt)));
		assertEquals("from the team", text(row.findViewById(R.id.gift_item_txt_message)));
		main.bGiftboxClick = true;
		// Accepting a row closes the dialog, clears bGiftboxClick and reports giftIDX with type 1,
		// gift 21, item 500 and count 3.
		row.findViewById(R.id.gift_item_btn_ok).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(main.bGiftboxClick);
		assertEquals("[giftIDX 1 21 500 3]", calls.toString());
		// shown again with another list, the rows are that list's
		ArrayList<Form_Gift_List> again = new ArrayList<Form_Gift_List>();
		again.add(new Form_Gift_List());
		again.get(0).SetMember(23, (short) 511, (short) 1, "hero");
		// setList and show rebuild the header and the adapter from the new list, so the same
		// ListView now has one row.
		dialog.setList(again);
		dialog.show();
		idle();
		assertEquals("1개의 선물이 있습니다.", text(dialog.findViewById(R.id.gift_txt_message)));
		assertEquals(1, list.getAdapter().getCount());

		// The gift list service shows the dialog again, and its close button dismisses it.
		dialog = (GiftDialog) run(LapService.SRVC_GIFTLIST, 0);
		dialog.findViewById(R.id.gift_btn_close).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void versionDialogsAndNetworkFailure() throws Exception {
		Main main = start();
		// With version 2.0 configured, the server-check dialog's positive button opens the
		// download URL with ACTION_VIEW.
		System.setProperty("hunter.version", "2.0");
		try {
			serve(loveserver.SERVER_MSG_VERSIONCHECK, "");
		} finally {
			System.clearProperty("hunter.version");
		}
		run(LapService.SRVC_SERVERCHECKDIALOG, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		Intent download = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://127.0.0.1:10100/download?market=14&version=2.0", download.getDataString());

		// showDlgVersionOK shows the up-to-date alert, and showDlg shows the network-failure
		// alert.
		SharedActivity.loveServer.showDlgVersionOK();
		assertEquals("현재 최신 버전입니다.", alert());
		SharedActivity.loveServer.showDlg();
		assertTrue(alert().startsWith("네트워크 연결에 실패"));
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}
}
