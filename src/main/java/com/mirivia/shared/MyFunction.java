/*
 * Static helpers: a non-cancelable loading dialog that, once bPB is set, later calls do not show
 * again; its dismissal; and a root check that starts "su" and reports SERVER_MSG_ROOTING to the
 * server.
 */
package com.mirivia.shared;

import android.app.Activity;
import android.app.ProgressDialog;

import com.belrefen.ProjectDGGFreeDemonInApp.R;
import com.belrefen.loveserver.loveserver;

public class MyFunction {
	static ProgressDialog progressdialog;
	static boolean bPB = false;
	public static void ProgressbarFirstShow(Activity act) {//loding ui
		if(!bPB){
			String PBtitle = act.getResources().getString(R.string.app_name) ;
			String PBmsg = act.getResources().getString(R.string.loadingmsg) ;
			progressdialog = ProgressDialog.show(act, PBtitle, PBmsg);
			progressdialog.setCancelable(false);
			bPB = true;
		}
	}
	public static void Progressbardissmis() {
		if (progressdialog.isShowing()) {
			progressdialog.dismiss();
		}
	}
	public static void RootingCheck(SharedActivity app){
		try{
		// If su cannot be started, exec throws and the report is skipped; a started process is
		// destroyed at once.
		Runtime.getRuntime().exec("su").destroy();
		SharedActivity.AppAndroidServer(loveserver.SERVER_MSG_ROOTING, "not_null");
		}
		catch(Exception e){
		}
	}
}
