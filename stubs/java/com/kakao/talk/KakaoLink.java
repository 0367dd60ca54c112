/*
 * STAND-IN: KakaoTalk's link library, which no registry here serves. It builds the kakaolink://
 * send intent from its arguments; KakaoTalk itself is what would handle it.
 */
package com.kakao.talk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class KakaoLink {
	private Context context;
	private Intent intent;

	public KakaoLink(Context context, String url, String appId, String appVer, String msg, String appName, String encoding) throws UnsupportedEncodingException {
		this.context = context;
		String link = "kakaolink://sendurl?msg=" + URLEncoder.encode(msg, encoding)
				+ "&url=" + URLEncoder.encode(url, encoding)
				+ "&appid=" + URLEncoder.encode(appId, encoding)
				+ "&appver=" + URLEncoder.encode(appVer, encoding)
				+ "&appname=" + URLEncoder.encode(appName, encoding);
		intent = new Intent(Intent.ACTION_SEND, Uri.parse(link));
	}

	/** Whether an installed activity handles the link. */
	public boolean isAvailable() {
		return !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
	}

	public Intent getIntent() {
		return intent;
	}
}
