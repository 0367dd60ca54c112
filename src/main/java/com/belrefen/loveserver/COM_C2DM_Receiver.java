/*
 * Receives C2DM broadcasts and sends each one to a handler by its action, and ignores any other
 * action. Registration replies are either logged or stored in default shared preferences under the
 * key "registrationID". Pushed messages become a custom-layout notification with sound, vibration
 * and a blue LED, and tapping it opens Main.
 */
package com.belrefen.loveserver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.RemoteViews;

import com.belrefen.ProjectDGGFreeDemonInApp.Main;
import com.belrefen.ProjectDGGFreeDemonInApp.R;

public class COM_C2DM_Receiver extends BroadcastReceiver
{

  @Override
  public void onReceive(Context context, Intent intent)
  {
    if(intent.getAction().equals("com.google.android.c2dm.intent.REGISTRATION"))
    {
        handleRegistration(context, intent);
    }
    else if(intent.getAction().equals("com.google.android.c2dm.intent.RECEIVE"))
    {
        handleMessage(intent, context);
    }
  }

  
  /**
   * The error extra is checked first, so a reply that carries both an error and an ID stores
   * nothing. The unregistered extra is logged only when neither of the other two is present.
   */
  public void handleRegistration(final Context context, Intent intent)
  {
        String strRegID = intent.getStringExtra("registration_id");
    
        if ((intent.getStringExtra("error")) != null)
        {
            // Registration failed.
            Log.e("MakeAllHappy", intent.getStringExtra("error"));
        }
        else if (strRegID != null)
        {
            // Remember the registration ID.
        		SharedPreferences shrdPref = PreferenceManager.getDefaultSharedPreferences(context);
        		SharedPreferences.Editor edit = shrdPref.edit();        		
        		edit.putString("registrationID", strRegID);
        		// commit() writes the preference synchronously and returns only after the save has
        		// finished.
        		edit.commit();
        }
        else if ((intent.getStringExtra("unregistered")) != null)
        {
            Log.e("MakeAllHappy", intent.getStringExtra("unregistered"));
        }
    }
  
  
  private void handleMessage(Intent intent, Context context)
  {
	  // The msg extra becomes the text of the message view in the notifi layout.
	  String c2dm_msg = intent.getExtras().getString("msg");
	  
      NotificationManager mNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

      Intent notificationIntent = new Intent(context, Main.class);
      notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

      // Request code 0 with FLAG_UPDATE_CURRENT keeps reusing a single PendingIntent and refreshes
      // it on every message.
      PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
      Notification notification = new Notification(R.drawable.icon, context.getResources().getString(R.string.app_name),0);

      notification.contentView = new RemoteViews(context.getPackageName(),R.layout.notifi);
      notification.contentView.setTextViewText(R.id.txt_nofi_message, c2dm_msg);
      notification.contentIntent = contentIntent; 
      // Auto-cancel removes the notification as soon as the user taps it.
      notification.flags |= Notification.FLAG_AUTO_CANCEL;

      // 노티피 사운드 변경
      notification.sound = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.notisound);
      // 노티피 진동
      notification.vibrate = new long[] { 100, 100, 100, 100, 100, 100, 200, 100, 100, 50, 600, 50 };
      notification.defaults |= Notification.DEFAULT_LIGHTS;
      notification.flags  |= Notification.FLAG_SHOW_LIGHTS;      
      // The LED blinks blue, staying on for 1000 ms and then off for 300 ms, over and over.
      notification.ledARGB = Color.BLUE;
      notification.ledOffMS = 300;
      notification.ledOnMS = 1000;

      // The fixed id 0 makes each new message replace the notification that is still showing.
      mNotificationManager.notify(0, notification);
  } 
}
