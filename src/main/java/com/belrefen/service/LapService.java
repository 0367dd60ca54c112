/*
 * Connects a game activity to a set of web and system services: a consent dialog, a notice page, a
 * banner strip, charge and gift pages, sharing, dialing, a support mail and an update prompt.
 * Callers pass a service code to runService. It posts the matching show or send method onto the
 * handler created with this object, so the UI work runs on that handler's thread after runService
 * has already returned. Most pages share one full-screen Dialog whose layout is swapped on each
 * use, and most server URLs carry the number suffix, vendor and game id that the constructor fills
 * in. Outcomes for the consent and notice dialogs go back to the activity through
 * setServiceResult.
 */
package com.belrefen.service;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Parcelable;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.kakao.talk.KakaoLink;
import com.belrefen.ProjectDGGFreeDemonInApp.R;
import com.belrefen.loveserver.loveserver;
import com.mirivia.shared.SharedActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Each instance holds the activity, the server object, the shared dialog and the banner view. The
 * vendor, number suffix and game id live in static fields, so a second instance overwrites them
 * for the first.
 */
public class LapService {
	/**
	 * These are the single-letter markers that getStoreName looks for inside the vendor string
	 * read from resources.
	 */
	public final static String VNDR_SKT = "s";
	public final static String VNDR_KT = "k";
	public final static String VNDR_LG = "l";
	public final static String VNDR_GOOGLE = "g";

	/**
	 * These are the service codes accepted by runService. A code with no case there, such as
	 * SRVC_NONE or SRVC_TODAY, is posted but does nothing.
	 */
	public final static int SRVC_NONE = 0;
	public final static int SRVC_PRIVACYAGREEMENT = 1;
	public final static int SRVC_NOTICE = 2;
	public final static int SRVC_BANNER = 3;
	public final static int SRVC_FREECHARGE = 4;
	public final static int SRVC_GIFTBOX = 5;
	public final static int SRVC_KAKAOTALK = 6;
	public final static int SRVC_TODAY = 7;
	public final static int SRVC_LOVEMAN = 8;
	public final static int SRVC_CALL = 9;
	public final static int SRVC_EMAIL = 10;
	public final static int SRVC_GIFTLIST = 11;	// Gift List
	public final static int SRVC_SERVERCHECKDIALOG = 12; // alert dialog with version check

	// context
	private SharedActivity sActivity = null;
	private loveserver sloveserver = null;
	
	private Context m_Context = null;
	
	// Packageinfo
	private PackageInfo packageInfo = null;
	int packageCount = 0;
	
	/**
	 * The handler is created on the thread that runs the constructor, so runService and
	 * showChargeWebview deliver their work to that thread's looper. The constructor also adds
	 * views to the activity, so it has to run on the UI thread.
	 */
	private Handler sHandler = new Handler();
	/**
	 * One translucent full-screen dialog is reused by the consent, notice and web pages. Each
	 * setContentView replaces whatever the previous service showed. Listeners and the cancelable
	 * flag set by one service stay on it until another call overwrites them.
	 */
	private Dialog dialog = null;
	/**
	 * The banner layout is inflated once in initBanner and stays attached to the activity.
	 * showBanner and BannerWebClient only change visibility inside it.
	 */
	private View bannerView = null;

	/**
	 * These are the arguments for showBanner: 1 shows and loads the banner, 0 hides it, and any
	 * other value does nothing.
	 */
	final public int MSG_UNVISIBLE = 0;
	final public int MSG_VISIBLE = 1;

	static String vender;
	static String min;
	static String gameid;
	/**
	 * The consent checkbox toggles this flag, and it is reset to false each time the consent
	 * dialog opens.
	 */
	static boolean privacyAgreementChecked = false;
	
	/**
	 * These are the result codes passed to setServiceResult; this class only ever sends
	 * SRVC_RETMSG_SUCCESS.
	 */
	final public int SRVC_RETMSG_WAIT =-1;
	final public int SRVC_RETMSG_FAIL =0;
	final public int SRVC_RETMSG_SUCCESS =1;
	
	
	/**
	 * Replaced with a fresh dialog on every gift-list request.
	 */
	GiftDialog giftdlg =null;

	/**
	 * sloveserver.PHONE_NUMBER must already be set, since its last ten characters are taken here.
	 * A number shorter than ten characters makes substring throw StringIndexOutOfBoundsException,
	 * and the object is not built.
	 */
	public LapService(SharedActivity sActivity, loveserver sloveserver, String a_sGameID) {
		this.sActivity = sActivity;
		this.sloveserver = sloveserver;
		
		// Set Context
		m_Context = this.sActivity;

		// Setting LapService Constructor Variables
		this.gameid = a_sGameID;
		
		// check_market must hold a decimal integer, or Integer.valueOf throws
		// NumberFormatException. For the sixteen listed codes, the units digit picks the vendor
		// resource (1 SK, 2 KT, 3 LG, 4 GG) whatever the tens digit is. For example, 32 falls in
		// the KT group and reads ktvender.
		int iStrMarket = Integer.valueOf(this.sActivity.getResources().getString(R.string.check_market));
		final short MARKET_SK_GG = 11;
		final short MARKET_SK_GI = 21;
		final short MARKET_SK_LM = 31;
		final short MARKET_SK_SM = 41;
		final short MARKET_KT_GG = 12;
		final short MARKET_KT_GI = 22;
		final short MARKET_KT_LM = 32;
		final short MARKET_KT_SM = 42;
		final short MARKET_LG_GG = 13;
		final short MARKET_LG_GI = 23;
		final short MARKET_LG_LM = 33;
		final short MARKET_LG_SM = 43;
		final short MARKET_GG = 14;
		final short MARKET_GI = 24;
		final short MARKET_LM = 34;
		final short MARKET_SM = 44;
		// A code outside the sixteen cases leaves vender as it was, which is null on first
		// construction. getStoreName's indexOf would then throw a NullPointerException, and the
		// URLs would contain the text "null".
		switch ((short)iStrMarket) {
		case MARKET_SK_GG:
		case MARKET_SK_GI: 
		case MARKET_SK_LM:
		case MARKET_SK_SM:
			vender = this.sActivity.getResources().getString(R.string.skvender);
			break;
		case MARKET_KT_GG:
		case MARKET_KT_GI: 
		case MARKET_KT_LM: 
		case MARKET_KT_SM: 
			vender = this.sActivity.getResources().getString(R.string.ktvender);
			break;
		case MARKET_LG_GG:
		case MARKET_LG_GI: 
		case MARKET_LG_LM: 
		case MARKET_LG_SM: 
			vender = this.sActivity.getResources().getString(R.string.lgvender); 
			break;
		case MARKET_GG:
		case MARKET_GI: 
		case MARKET_LM: 
		case MARKET_SM: 
			vender = this.sActivity.getResources().getString(R.string.ggvender); 
			break;
		}
				
		// Packageinfo
		try {			
			// On NameNotFoundException packageInfo stays null and only the stack trace is printed.
			// sendKakaoTalk and sendEmail read packageInfo later.
			packageInfo = m_Context.getPackageManager().getPackageInfo(this.sActivity.PackageName, 0);
		} catch (PackageManager.NameNotFoundException e) {			
			e.printStackTrace();
		}

		// Keeps the last ten characters, so a 12-character number keeps characters 2 through 11.
		this.min = this.sloveserver.PHONE_NUMBER.substring(sloveserver.PHONE_NUMBER.length() - 10, sloveserver.PHONE_NUMBER.length());

		this.dialog = new Dialog(m_Context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

		// Attaches the banner view to the activity's content, hidden until
		// showBanner(MSG_VISIBLE).
		this.initBanner();
	}

	/**
	 * Always returns 1 straight after posting, so the value says nothing about the service. Where
	 * a service reports an outcome, it arrives later through setServiceResult. Only the banner
	 * case reads msg.
	 */
	public int runService(final int serviceType, final int msg) {
		this.sHandler.post(new Runnable() {
			@Override
			public void run() {
				switch (serviceType) {
				case SRVC_PRIVACYAGREEMENT:
					SharedActivity.Progressbardissmis();
					showPrivacy();
					break;
				case SRVC_NOTICE:
					showNotice();
					break;
				case SRVC_SERVERCHECKDIALOG:
					showDlgVersionCheck();
					break;
				case SRVC_GIFTLIST:
					showGiftList();
					break;
				case SRVC_BANNER:
					showBanner(msg);
					break;
				case SRVC_FREECHARGE:
					showFreeCharge();
					break;
				case SRVC_GIFTBOX:
					showGiftbox();
					break;
				case SRVC_KAKAOTALK:
					sendKakaoTalk();
					break;
				case SRVC_LOVEMAN:
					showLoveMan();
					break;
				case SRVC_CALL:
					sendCall();
					break;
				case SRVC_EMAIL:
					sendEmail();
					break;					
				}
			}
		});

		return 1;
	}
	
	/**
	 * Forwards the service code and an SRVC_RETMSG value unchanged to the activity's
	 * nativeSetServiceResult.
	 */
	public void setServiceResult(final int serviceType, final int msg){
		sActivity.nativeSetServiceResult(serviceType,msg);
	}

	// 마켓명 넘겨주는 함수
	public String getStoreName() {
		// The markers are tested in a fixed order, so a vendor string containing several of them
		// gets the first match. For example, one containing both "k" and "g" yields the second
		// name. Returns null when no marker is present.
		if (vender.indexOf(VNDR_SKT) > -1)
			return "T Store";
		else if (vender.indexOf(VNDR_KT) > -1)
			return "Alleh Market";
		else if (vender.indexOf(VNDR_LG) > -1)
			return "U+ App Market";
		else if (vender.indexOf(VNDR_GOOGLE) > -1)
			return "Google Market";
		else
			return null;
	}

	/**
	 * Asks the launcher, by broadcast, to add a home-screen icon that starts this activity's
	 * class. The "duplicate" extra set to false asks it not to add a second copy. Nothing here
	 * confirms the result.
	 */
	public void addShortcut() {
		Context appContext = this.sActivity.getBaseContext();
		Log.v("aaaa", ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>><<<<<<<<<<<<");
		Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
		shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		shortcutIntent.setClassName(appContext, this.sActivity.getClass().getName());
		Intent intent = new Intent();
		intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
		intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, this.sActivity.getResources().getString(R.string.app_name));
		Parcelable iconResource = Intent.ShortcutIconResource.fromContext(appContext, R.drawable.icon);
		intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);

		intent.putExtra("duplicate", false);
		intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
		this.sActivity.sendBroadcast(intent);

	}

	/**
	 * Returns one digit and a comma per server entry of the form name/versionCode: 0 means not
	 * installed or unreadable, 2 installed and current, 1 installed but older than the server's
	 * code. For "a.b/5,c.d/3", with a.b at versionCode 4 and c.d absent, the result is "1,0," and
	 * packageCount becomes 1. This makes a network call, so it must run off the UI thread.
	 */
	String installedPackageCheckList() {
		String packageList = packageNameCheckingConnection();
		
		PackageManager pm = this.sActivity.getPackageManager();		

		String return_value = "";

		// packageCount counts the 0 entries and is reset on every call.
		packageCount = 0;
		String packages[];
		String nameAndVersion[];

		// An empty reply still splits into one empty entry, which fails the lookup and yields "0,"
		// with packageCount 1.
		packages = packageList.split(",");
		for (int i = 0; i<packages.length  ;i++) {
			nameAndVersion = packages[i].split("/");
			String strPackage = nameAndVersion[0];			

			// 1:다운로드 대상, 2:설치되어 있음
			int versionCheck = 0;	
			
			// Any exception keeps the value reached so far. An installed entry without a parsable
			// version stays 2, and a missing package stays 0.
			try {
				PackageInfo info = pm.getPackageInfo(strPackage,  PackageManager.GET_META_DATA);
		
				// 설치되어 있는 경우,
				versionCheck = 2;
				
				int detectedCode = Integer.parseInt(nameAndVersion[1]);
				int publicCode = info.versionCode;				
				// Only a strictly higher server code marks the package for download; equal codes
				// count as installed.
				if (detectedCode > publicCode) {
					versionCheck = 1;
				}
				
			} catch (Exception e) {
				// ignore
			}
			return_value  = return_value + versionCheck+ ","; 

			if (versionCheck == 0)
				packageCount++;
		}
		return return_value;	
	}
	
	
	/**
	 * POSTs a fixed form body to the package-list endpoint and joins the reply lines without
	 * separators, so the list must arrive comma-separated. Any failure is swallowed and returns
	 * the empty string.
	 */
	String packageNameCheckingConnection() {
		String return_value = "";
		HttpURLConnection urlConnection = null;
			try {
				URL url = new URL("http://m.service.example/charge/package_name.asp?pnum=" + this.min + "&telco=" + this.vender + "&gid=" + this.gameid);	

				urlConnection = (HttpURLConnection) url.openConnection();
				urlConnection.setUseCaches(false);
				urlConnection.setDoOutput(true);
				urlConnection.setRequestMethod("POST");
				// A chunk length of 0 lets the platform choose its default chunk size, so the body
				// is streamed without a preset content length.
				urlConnection.setChunkedStreamingMode(0);
				
				String sendData = "mobine=123";
				
				PrintWriter pw = new PrintWriter(new OutputStreamWriter(urlConnection.getOutputStream()));
				pw.write(sendData);
				pw.flush();

				BufferedReader bf = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));

				StringBuilder buff = new StringBuilder();
				String line;
				while ((line = bf.readLine()) != null) {
					buff.append(line);
				}
				return_value = buff.toString();

			} catch (Exception ex) {

			} finally {
			    urlConnection.disconnect();
			}
		return return_value;
	}
	
	/**
	 * The consent dialog cannot be dismissed with back, and the search key is swallowed. Both the
	 * close and OK buttons go through showNoticePaAcceptCheck, so the only way out is to tick the
	 * box first.
	 */
	private int showPrivacy() {
		this.dialog.setContentView(com.belrefen.ProjectDGGFreeDemonInApp.R.layout.privacy);
		this.dialog.setCancelable(false);
		this.dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if(keyCode == KeyEvent.KEYCODE_SEARCH && event.getRepeatCount()==0) return true;
				return false;
			}
		});
		// The flag is reset before showing, so a consent ticked in an earlier showing does not
		// carry over.
		privacyAgreementChecked=false;
		this.dialog.show();

		((ImageButton) this.dialog.findViewById(R.id.IB_PaExit)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showNoticePaAcceptCheck(dialog);
			}
		});

		((ImageButton) this.dialog.findViewById(R.id.IB_PaOk)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showNoticePaAcceptCheck(dialog);
			}
		});

		((ImageButton) this.dialog.findViewById(R.id.IB_PaCheckBox)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips the flag and swaps the checkbox image to match: chbox1 when ticked, chbox0
				// when clear.
				privacyAgreementChecked = !privacyAgreementChecked;
				v.findViewById(R.id.IB_PaCheckBox).setBackgroundDrawable(
						new BitmapDrawable(BitmapFactory.decodeResource(sActivity.getResources(), privacyAgreementChecked ? R.drawable.chbox1 : R.drawable.chbox0)));
			}
		});

		WebView wv_pa = (WebView) this.dialog.findViewById(R.id.WV_Pa);
		wv_pa.getSettings().setDefaultTextEncodingName("EUC-KR");
		wv_pa.getSettings().setJavaScriptEnabled(true);
		wv_pa.getSettings().setSupportZoom(false);
		wv_pa.setVerticalScrollbarOverlay(true);
		// The consent text is a bundled asset, so this page needs no network.
		wv_pa.loadUrl("file:///android_asset/pa.htm");
		wv_pa.setBackgroundColor(Color.BLACK);

		return 1;
	}

	/**
	 * Loads the notice page from the server. Both buttons report success for SRVC_NOTICE and hide
	 * the shared dialog. When the activity's bComment flag is set, they also open the comment
	 * prompt once and clear the flag.
	 */
	private int showNotice() {

		this.dialog.setContentView(R.layout.notice);
		this.dialog.show();

		((ImageButton) this.dialog.findViewById(R.id.IB_NtExit)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				setServiceResult(SRVC_NOTICE,SRVC_RETMSG_SUCCESS);
				dialog.hide();
				if (sActivity.bComment)
				{
					showDlgCommentEvent();
					sActivity.bComment=false;
				}
			}
		});

		((ImageButton) this.dialog.findViewById(R.id.IB_NtOk)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				setServiceResult(SRVC_NOTICE,SRVC_RETMSG_SUCCESS);
				dialog.hide();
				if (sActivity.bComment)
				{
					showDlgCommentEvent();
					sActivity.bComment=false;
				}				
			}
		});

		WebView wv_nt = (WebView) this.dialog.findViewById(R.id.WV_Nt);
		// NoticeWebClient drives the PB_Nt spinner and handles links inside the page.
		wv_nt.setWebViewClient(new NoticeWebClient());
		wv_nt.getSettings().setDefaultTextEncodingName("EUC-KR");
		wv_nt.getSettings().setJavaScriptEnabled(true);
		wv_nt.getSettings().setSupportZoom(false);
		wv_nt.setVerticalScrollbarOverlay(true);
		wv_nt.loadUrl("http://m.service.example/notice/notice_main.asp?pnum=" + this.min + "&telco=" + this.vender + "&gid="+this.gameid);
		wv_nt.setBackgroundColor(Color.BLACK);

		final ProgressBar progressBarNotice = (ProgressBar) this.dialog.findViewById(R.id.PB_Nt);
		progressBarNotice.setBackgroundColor(Color.TRANSPARENT);
		// The spinner starts hidden; NoticeWebClient shows it once loading begins.
		progressBarNotice.setVisibility(View.GONE);
		return 1;
	}

	/**
	 * Builds a new GiftDialog each time, clears it, then fills it from the server client's gift
	 * list before showing it.
	 */
	private int showGiftList() {
		
		this.giftdlg =new GiftDialog(this.sActivity, this.sActivity);
		this.giftdlg.resetList();
		this.giftdlg.setList(SharedActivity.loveServer.hunterClient.GetGiftList());
		this.giftdlg.show();
		
		return 1;
	}

	
	/**
	 * Reports SRVC_PRIVACYAGREEMENT success and hides d only when the box is ticked. Otherwise an
	 * alert asks the user to tick it, and the consent dialog stays open underneath.
	 */
	private void showNoticePaAcceptCheck(Dialog d) {
		if (privacyAgreementChecked) {
			setServiceResult(SRVC_PRIVACYAGREEMENT,SRVC_RETMSG_SUCCESS);
			d.hide();
		} else {
			new AlertDialog.Builder(this.sActivity).setTitle("개인정보 수집 및 이용안내").setMessage("<이용안내>에 동의 하셔야 게임을 진행하실 수 있습니다.\n\"동의합니다.\"를  체크 하시고 확인을 선택하세요!!")
					.setPositiveButton("확인", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.cancel();
						}
					}).show();
		}
	}

	/**
	 * Adds the banner to the activity's content, wrapping its size. The WebView starts hidden with
	 * a transparent background, so nothing shows until showBanner.
	 */
	private int initBanner() {

		this.bannerView = this.sActivity.getLayoutInflater().inflate(R.layout.banner, null);
		this.sActivity.addContentView(this.bannerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		WebView wv_bnnr = (WebView) this.bannerView.findViewById(R.id.WV_Banner);
		wv_bnnr.setWebViewClient(new BannerWebClient());
		wv_bnnr.getSettings().setDefaultTextEncodingName("EUC-KR");
		wv_bnnr.getSettings().setJavaScriptEnabled(true);
		wv_bnnr.getSettings().setSupportZoom(false);
		wv_bnnr.setHorizontalScrollBarEnabled(false);
		wv_bnnr.setVerticalScrollBarEnabled(false);
		wv_bnnr.setBackgroundColor(Color.TRANSPARENT);
		wv_bnnr.setVisibility(View.GONE);
		return 1;
	}

	/**
	 * MSG_VISIBLE reloads the banner page on every call. MSG_UNVISIBLE hides both the WebView and
	 * the PB_Banner frame.
	 */
	private int showBanner(int msg) {

		WebView wv_bnnr = (WebView) this.bannerView.findViewById(R.id.WV_Banner);
		FrameLayout PB_Bnnr = (FrameLayout) this.bannerView.findViewById(R.id.PB_Banner);
		switch (msg) {
		case MSG_VISIBLE:
			// The frame gets a black fill here. BannerWebClient shows the frame while the page
			// loads and hides it when loading ends or fails.
			PB_Bnnr.setBackgroundColor(Color.BLACK);
			wv_bnnr.setVisibility(View.VISIBLE);
			wv_bnnr.loadUrl("http://m.service.example/banner/banner_main.asp?pnum=" + this.min + "&telco=" + this.vender + "&gid="+this.gameid);
			break;
		case MSG_UNVISIBLE:
			wv_bnnr.setVisibility(View.GONE);
			PB_Bnnr.setVisibility(View.GONE);
			break;
		}

		return 1;
	}

	/**
	 * The URL ends with an empty package parameter so that showChargeWebview can append the
	 * installed-package status string, giving for example ...&package=1,0,.
	 */
	private int showFreeCharge() {
		this.showChargeWebview("http://m.service.example/charge/charge_main.asp?pnum=" + this.min + "&telco=" + this.vender + "&gid=" + this.gameid + "&package=");
		return 1;
	}
	
	/**
	 * Follows the same flow as showFreeCharge, against the gift page.
	 */
	private int showGiftbox() {
		this.showChargeWebview("http://m.service.example/charge/item_gift.asp?pnum=" + this.min + "&telco=" + this.vender+ "&gid=" + this.gameid+ "&package=");
		return 1;
	}

	// The installed-package list comes over the network, so it is fetched off the UI thread and
	// the page, the url followed by the list, is shown once it has come.
	private void showChargeWebview(final String url) {
		new Thread(new Runnable() {
			public void run() {
				final String packages = installedPackageCheckList();
				sHandler.post(new Runnable() {
					public void run() {
						showWebview(url + packages, new FreeChargeWebClient());
					}
				});
			}
		}).start();
	}

	/**
	 * Returns 1 after starting the share, -1 when the share target is not available on the device
	 * (an alert says so), or 0 when KakaoLink rejects the encoding. It reads packageInfo, so it
	 * relies on the constructor's lookup having succeeded. runService ignores the value.
	 */
	private int sendKakaoTalk() {

		try {
			String msg1 = this.sActivity.getResources().getString(R.string.kakaomsg1);
			String msg2 = this.sActivity.getResources().getString(R.string.kakaomsg2);
			// The shared link carries only the game id; the app name and version come from
			// packageInfo.
			KakaoLink kakaoLink = new KakaoLink(this.sActivity, "http://m.service.example/sms_join.asp?gid="+this.gameid,this.packageInfo.packageName, this.packageInfo.versionName, msg1, msg2, "UTF-8");
			if (kakaoLink.isAvailable()) {
				m_Context.startActivity(kakaoLink.getIntent());
			} else {
				new AlertDialog.Builder(this.sActivity).setTitle("안내").setMessage("해당 단말기에 \"카카오톡\"이\n설치되어 있지 않습니다.").setPositiveButton("확인", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
					}
				}).show();
				return -1;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return 0;
		}

		return 1;
	}

	private int showToday() {
		return 1;
	}

	/**
	 * Opens the page in the shared dialog with webViewWebClient, which handles only close links.
	 */
	private int showLoveMan() {
		showWebview("http://m.service.example/VAGUE/VAGUE_MAIN.ASP?pnum=" + this.min + "&Telco=" + this.vender + "&gid="+this.gameid);
		return 1;
	}

	/**
	 * ACTION_DIAL opens the dialer with the number filled in; the user still has to place the
	 * call.
	 */
	private int sendCall(){
		 
	 	String numTotal = "tel:";
	 	numTotal += "0801234567";
	 	 
	 	 //전화걸기 화면으로 전환
	 	 Intent intent = new Intent(Intent.ACTION_DIAL);
	 	 intent.setData(Uri.parse(numTotal));
	 	 
	 	 this.sActivity.startActivity(intent);
	 	 
	 	 return 1;
	}
	
	/**
	 * Builds a support mail with a device summary and lets the user pick the mail app through a
	 * chooser.
	 */
	private int sendEmail(){
		
	 	String[] e_mail = {"support@service.example"};

	 	Intent intent =new Intent(Intent.ACTION_SEND); 

	 	TelephonyManager tm = (TelephonyManager) this.sActivity.getSystemService(Context.TELEPHONY_SERVICE);
	 	intent.putExtra(Intent.EXTRA_SUBJECT,"["+this.sActivity.getResources().getString(R.string.app_name)+"] 게임 문의"); 

	 	// If min equals none of the seven lapt_phone_number resources, the body carries device and
	 	// app details only. If it equals any of them, the body also gets the server address, port,
	 	// codes and the activity's BASE64_PUBLIC_KEY. The comparison ignores case.
	 	if(!this.sActivity.getResources().getString(R.string.lapt_phone_number_1).equalsIgnoreCase(this.min)&&
	 	   !this.sActivity.getResources().getString(R.string.lapt_phone_number_2).equalsIgnoreCase(this.min)&&
	 	   !this.sActivity.getResources().getString(R.string.lapt_phone_number_3).equalsIgnoreCase(this.min)&&
	 	   !this.sActivity.getResources().getString(R.string.lapt_phone_number_4).equalsIgnoreCase(this.min)&&
	 	   !this.sActivity.getResources().getString(R.string.lapt_phone_number_5).equalsIgnoreCase(this.min)&&
	 	   !this.sActivity.getResources().getString(R.string.lapt_phone_number_6).equalsIgnoreCase(this.min)&&
	 	   !this.sActivity.getResources().getString(R.string.lapt_phone_number_7).equalsIgnoreCase(this.min))
	 	{
	 		intent.putExtra(Intent.EXTRA_TEXT,
				 		 "전화번호: "+this.min+"\n"+
				         "통신사 정보: "+tm.getNetworkOperatorName()+"\n"+
				         "단말기 기종: "+Build.MODEL+"("+Build.MANUFACTURER+")\n"+
				 		 "다운받은 마켓 정보: "+getStoreName()+"\n"+	
				         "게임버전: "+this.packageInfo.versionName+"\n"+
				         "OS 버전: "+Build.VERSION.RELEASE+"\n"+	
				         "패키지 네임: "+this.packageInfo.packageName+"\n"+
				         "\n");
	 	}
	 	else
	 	{
	 		intent.putExtra(Intent.EXTRA_TEXT,
			 		 "전화번호: "+this.min+"\n"+
			         "통신사 정보: "+tm.getNetworkOperatorName()+"\n"+
			         "단말기 기종: "+Build.MODEL+"("+Build.MANUFACTURER+")\n"+
			 		 "다운받은 마켓 정보: "+getStoreName()+"\n"+	
			         "게임버전: "+this.packageInfo.versionName+"\n"+
			         "OS 버전: "+Build.VERSION.RELEASE+"\n"+	
			         "패키지 네임: \n"+this.packageInfo.packageName+"\n"+
			         "\n"+
			         "서버 IP: "+sloveserver.IP+"\n"+
			         "서버 PORT: "+sloveserver.PORT+"\n"+
			         "버전 코드: "+this.packageInfo.versionCode+"\n"+
			         "PID: "+this.sActivity.getResources().getString(R.string.PID)+"\n"+
			         "마켓 번호: "+sloveserver.MARKET+"\n"+
			         "Game ID: "+this.gameid+"\n"+
			         "App ID: "+sActivity.BASE64_PUBLIC_KEY+"\n"+
			         "유/무료: "+sloveserver.chPayType+"\n"+
			         "벤더: "+sloveserver.chVender+"\n"+
			         "\n");
	 	}

	 	
	 	
	 	// The text/plain type together with EXTRA_EMAIL makes the chooser offer apps that accept a
	 	// plain-text send with recipients.
	 	intent.setType("text/plain"); 
	 	intent.putExtra(Intent.EXTRA_EMAIL, e_mail); 
	 	
	 	this.sActivity.startActivity(Intent.createChooser(intent, "Send email")); 

	 	return 1;
	 	
	}
	
	/**
	 * Uses webViewWebClient as the default page client.
	 */
	private int showWebview(String url) {
		return this.showWebview(url, new webViewWebClient());
	}

	/**
	 * Replaces the shared dialog's layout with the web page and forces portrait while it is up.
	 * webViewWebClient and FreeChargeWebClient request landscape again on their close paths, and
	 * the cancel listener does the same.
	 */
	private int showWebview(String url, WebViewClient client) {
		Log.v("webview",url);
		this.dialog.setContentView(com.belrefen.ProjectDGGFreeDemonInApp.R.layout.webview);
		
		// This listener stays on the shared dialog after the page closes, so any later cancel of
		// that dialog also requests landscape.
		this.dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {		
			@Override
			public void onCancel(DialogInterface dialog) {
				sActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		});
		
		this.dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Swallowing the first search key press keeps the search UI from opening over the
				// page.
				if(keyCode == KeyEvent.KEYCODE_SEARCH && event.getRepeatCount()==0) return true;
				return false;
			}
		});
		this.dialog.show();

		WebView wv_wv = (WebView) this.dialog.findViewById(R.id.Wv_Wv);
		wv_wv.setWebViewClient(client);
		wv_wv.getSettings().setDefaultTextEncodingName("EUC-KR");
		wv_wv.getSettings().setJavaScriptEnabled(true);
		wv_wv.getSettings().setSupportZoom(false);
		wv_wv.setVerticalScrollbarOverlay(true);
		wv_wv.loadUrl(url);
		wv_wv.setBackgroundColor(Color.BLACK);

		final ProgressBar progressBarWebview = (ProgressBar) this.dialog.findViewById(R.id.PB_Wv);
		progressBarWebview.setBackgroundColor(Color.TRANSPARENT);
		progressBarWebview.setVisibility(View.VISIBLE);
		// Portrait is requested after the page has started loading.
		this.sActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


		return 1;
	}
	
	
	
	/**
	 * Client for the notice page. A link containing "close" in any case hides the dialog, and
	 * every other link goes to an external viewer. Returning true keeps the notice WebView from
	 * navigating.
	 */
	class NoticeWebClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.matches("(?i).*close.*")) {				
				dialog.hide();
			}else{
				try {
					// A link that no app can open is dropped silently.
					sActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (ActivityNotFoundException e) {
					// no app opens this link
				}
			}
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Looks up PB_Nt on the shared dialog, so it expects the notice layout to still be the
			// dialog's content.
			ProgressBar progressBarNotice = (ProgressBar) dialog.findViewById(R.id.PB_Nt);
			progressBarNotice.setVisibility(View.VISIBLE);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			ProgressBar progressBarNotice = (ProgressBar) dialog.findViewById(R.id.PB_Nt);
			progressBarNotice.setVisibility(View.GONE);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			ProgressBar progressBarNotice = (ProgressBar) dialog.findViewById(R.id.PB_Nt);
			progressBarNotice.setVisibility(View.GONE);
			// On error the WebView is hidden, and the dialog's buttons remain.
			view.setVisibility(View.GONE);
		}

	}

	/**
	 * Banner links always open outside the app. If starting the activity fails for any reason, an
	 * alert is shown instead.
	 */
	class BannerWebClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			try {
				sActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			} catch (Exception e) {
				new AlertDialog.Builder(m_Context).setTitle("안내").setMessage("해당 스토어를 실행할 수 없습니다.").setPositiveButton("확인", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
					}
				}).show();
			}
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			FrameLayout PB_Bnnr = (FrameLayout) bannerView.findViewById(R.id.PB_Banner);
			PB_Bnnr.setVisibility(View.VISIBLE);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			bannerView.findViewById(R.id.PB_Banner).setVisibility(View.GONE);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			bannerView.findViewById(R.id.PB_Banner).setVisibility(View.GONE);
			view.setVisibility(View.GONE);
		}

	}

	/**
	 * Close-only client. A link containing "close" hides the dialog and restores landscape. Any
	 * other link is ignored, because true is returned without loading it.
	 */
	class webViewWebClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.matches("(?i).*close.*")) {
				dialog.hide();
				sActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			ProgressBar progressBarWebview = (ProgressBar) dialog.findViewById(R.id.PB_Wv);
			progressBarWebview.setVisibility(View.VISIBLE);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			ProgressBar progressBarWebview = (ProgressBar) dialog.findViewById(R.id.PB_Wv);
			progressBarWebview.setVisibility(View.GONE);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			ProgressBar progressBarWebview = (ProgressBar) dialog.findViewById(R.id.PB_Wv);
			progressBarWebview.setVisibility(View.GONE);
			view.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Links are checked in the order store, close, charge, so one containing both "store" and
	 * "charge" opens externally rather than loading in place. Links matching none of them are
	 * ignored.
	 */
	class FreeChargeWebClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.matches("(?i).*store.*")) {				
				try {
					sActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (ActivityNotFoundException e) {
					// no store app opens this link
				}
				sActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				dialog.hide();
			}else if (url.matches("(?i).*close.*")) {
				view.setVisibility(View.GONE);
				sActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				dialog.hide();
			}else if(url.matches("(?i).*charge.*")){
				// Loads in the same WebView so the pages of the charge flow stay inside the
				// dialog.
				view.loadUrl(url);	
			}
			return true;
		}
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			ProgressBar progressBarWebview = (ProgressBar) dialog.findViewById(R.id.PB_Wv);
			progressBarWebview.setVisibility(View.VISIBLE);
		}
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			ProgressBar progressBarWebview = (ProgressBar) dialog.findViewById(R.id.PB_Wv);
			progressBarWebview.setVisibility(View.GONE);
		}
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// A load error closes the whole page and restores landscape, rather than leaving an
			// empty dialog up.
			super.onReceivedError(view, errorCode, description, failingUrl);
			ProgressBar progressBarWebview = (ProgressBar) dialog.findViewById(R.id.PB_Wv);
			progressBarWebview.setVisibility(View.GONE);
			view.setVisibility(View.GONE);
			sActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			dialog.hide();
		}
	}
	
	/**
	 * "Yes" opens a server URL in a viewer with the phone number minus its first character; for
	 * example "abcde" becomes "bcde". "No" only closes. The dialog is not cancelable, so one of
	 * the buttons must be pressed.
	 */
	public void showDlgCommentEvent(){
		String commenttitle = sActivity.getResources().getString(R.string.commenttitle);
		String commentmsg = sActivity.getResources().getString(R.string.commentmsg); 
		
			AlertDialog.Builder builder = new AlertDialog.Builder(sActivity);
			builder.setTitle(commenttitle);
			builder.setIcon(android.R.drawable.ic_dialog_alert);
			builder.setMessage(commentmsg);
			builder.setCancelable(false);
			builder.setPositiveButton("예",new DialogInterface.OnClickListener(){ 
				@Override
				public void onClick(DialogInterface dialog, int which) {
					String pNUM = sloveserver.PHONE_NUMBER;
					int len = pNUM.length();
					String pNUMfinal = pNUM.substring(1,len);
					String URL = "http://m.service.example/sms_snd.asp?pnum="+pNUMfinal+"&telco="+vender+"&gid="+gameid;
					sActivity.startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse(URL)));
				} 
			});
		
			builder.setNegativeButton("아니오",new DialogInterface.OnClickListener(){ 
				@Override
				public void onClick(DialogInterface dialog, int which) {
				} 
			});
			
			AlertDialog alertDlg = builder.create();
			alertDlg.show();

	}
	
	/**
	 * "Update now" opens the URL from hunterClient.GetDownURL in a viewer and then kills this
	 * process, so the game ends as the viewer starts. "Later" only closes the alert.
	 */
	public void showDlgVersionCheck(){
			AlertDialog.Builder builder = new AlertDialog.Builder(sActivity);
			builder.setTitle("업데이트 확인");
			builder.setIcon(android.R.drawable.ic_dialog_alert);
			builder.setMessage("새로운 버전이 확인되었습니다. 원할한 게임 진행을 위해 업데이트를 권장합니다.");
			builder.setCancelable(false);
			builder.setPositiveButton("지금 업데이트",new DialogInterface.OnClickListener(){ 
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Uri uri = Uri.parse(sloveserver.hunterClient.GetDownURL());
					sActivity.startActivity(new Intent(Intent.ACTION_VIEW,uri));
					android.os.Process.killProcess(android.os.Process.myPid()); 
				} 
			});
		
			builder.setNegativeButton("나중에 업데이트",new DialogInterface.OnClickListener(){ 
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
				}
			});
			
			AlertDialog alertDlg = builder.create();
			alertDlg.show();
	}
	
	
	
}
