/*
 * Receives the reminder alarm from scheduleReview and posts a notification titled with the app
 * name, with the default sound. Tapping it opens HotPlayerActivity in a new task.
 */
package com.lorvito.hotplayer;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class HotPlayerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    	 NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
         String appName = context.getResources().getString(R.string.app_name);
         Notification notification = new Notification.Builder(context).setSmallIcon(R.drawable.icon).setTicker(appName).setContentTitle(appName).setWhen(System.currentTimeMillis()).build();
         notification.flags |= 0x34000010;
         notification.defaults |= Notification.DEFAULT_SOUND;
         // Tapping the notification opens the main screen.
         final Intent notificationIntent = new Intent(context, HotPlayerActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         final PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
         notification.contentIntent = contentIntent;
         
         if (notificationManager != null) {
        	// The notification id is always 0, so a later alarm replaces the notification already
        	// shown instead of adding another.
        	notificationManager.notify(0, notification);
         }
    }
}
