/*
 * STAND-IN: market billing is not rebuilt. The service only keeps the start id that AppRenderer
 * hands back to stopSelf when the app finishes.
 */
package com.mirivia.shared;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class BillingService extends Service {
	private int iStartId = 0;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		iStartId = startId;
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public int GetStartId() {
		return iStartId;
	}
}
