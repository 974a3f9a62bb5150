/*
 * Keeps the app process alive as a foreground service with a persistent notification. onCreate
 * creates the notification channel on Android O and later, then posts the notification through
 * startForeground. onStartCommand returns START_STICKY so the system recreates the service after
 * killing it. A start intent whose "request_stop" extra is true stops it instead.
 */
package com.privira.bemobile;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

public class KeepAliveService extends Service {

    @Override
    public IBinder onBind (Intent intent){
        // Returning null rejects binding, so the service only runs when it is started.
        return null;
    }

    @Override
    public int onStartCommand (Intent intent, int flags, int startId){
        if( intent != null ){
            if( intent.getBooleanExtra("request_stop",false) )
                stopSelf();
        }
        // START_STICKY restarts the service after the system kills it, and the intent may then be
        // null, which is why the check above guards it.
        return START_STICKY;
    }

    @Override
    public void onDestroy (){
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            stopForeground(true);
        else
            stopSelf();
    }

    @Override
    public void onCreate (){
        super.onCreate();

        if( Build.VERSION.SDK_INT>=Build.VERSION_CODES.O)
        {
            // On O and later a notification needs an existing channel, and the builder below uses
            // this same channel id.
            String CHANNEL_ID = getString(R.string.default_notification_channel_id);
            String CHANNEL_NAME = getString(R.string.default_notification_channel_description);

            NotificationChannel chan = new NotificationChannel(CHANNEL_ID,
                    CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(chan);


        }

        Notification notification = new NotificationCompat.Builder(this, getString(R.string.default_notification_channel_id))
                .setContentTitle("KeepAlive Service")
                .setContentText("Service is running in the foreground")
                .setSmallIcon(R.drawable.fcm_push_icon)
                .build();

        // Must run soon after MainActivity calls startForegroundService on O and later, or the
        // system treats the start as failed.
        startForeground(6527, notification);
    }
}
