/*
 * Cordova activity that hosts the bundled web UI and feeds it app lifecycle state by running
 * JavaScript in the web view. onCreate initializes Firebase, DBFlow, the helper and the logger
 * with the application context, clears notifications, loads index.html, requests notification
 * permission and starts KeepAliveService. onPause sets the page's isInBackground flag, and
 * onResume clears it and calls requestNewerVersion(). The static appWebView and appInstance fields
 * are assigned only in onCreate, so they are null before it runs.
 */
package com.privira.bemobile;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.CursorWindow;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.selnolio.logger.Logger;
import com.selnolio.utils.AppActivityHelper;
import com.google.firebase.FirebaseApp;
import com.raizlabs.android.dbflow.config.FlowManager;

import java.lang.reflect.Field;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;


public class MainActivity extends CordovaActivity
{
    /**
     * Read by onPause and onResume to run JavaScript in the page.
     */
    public static CordovaWebView appWebView;
      public static MainActivity appInstance;
   /**
    * Keeps the start intent so onDestroy stops the same service, and is null when nothing has been
    * started.
    */
   Intent keepAlive = null;

    private static final int PERMISSION_REQUEST_CODE = 100;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        FirebaseApp.initializeApp(this);

        // Runs only below Android P. Any reflection failure, such as a missing or inaccessible
        // field, is printed and startup continues with the default size.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            try {
                Field field = CursorWindow.class.getDeclaredField("sCursorWindowSize");
                field.setAccessible(true);
                field.set(null, 1024 * 1024 * 8);  // raise the cursor window size to 8MB
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        FlowManager.init(this);

        Context context = getApplicationContext();
        AppActivityHelper.setAppContext(context);
        AppActivityHelper.setAppInstance(this);

        appInstance = this;
        Logger.getInstance().initWithContext(context);

        NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears every notification this app has posted. KeepAliveService starts later, so its
        // foreground notification is not removed here.
        nm.cancelAll();

        super.loadUrl("file:///android_asset/www/index.html");

        // Cordova's loadUrl creates appView if it is missing, so it is read only after that call.
        appWebView = this.appView;
        this.appView.getView().setHorizontalScrollBarEnabled(false);

        checkAndRequestPermissions();
        startKeepAliveService();

    }

    private void checkAndRequestPermissions() {
        Log.d("Permissions", "checkAndRequestPermissions called");
        // POST_NOTIFICATIONS is a runtime permission only from API 33. The answer arrives in
        // onRequestPermissionsResult with code 100.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
                    != PackageManager.PERMISSION_GRANTED) {
                // Permission is not granted, request it
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.POST_NOTIFICATIONS},
                        PERMISSION_REQUEST_CODE);
            } else {
                Log.d("Permissions", "POST_NOTIFICATIONS permission already granted.");
            }
        } else {
            Log.d("Permissions", "Running on an Android version lower than TIRAMISU.");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d("Permissions", "onRequestPermissionsResult called with requestCode: " + requestCode);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            boolean granted = false;
            // The two arrays are paired by index, and one matching granted entry is enough. A
            // cancelled request gives empty arrays, leaves granted false and logs "denied". The
            // result is only logged.
            for (int i = 0; i < permissions.length; i++) {
                Log.d("Permissions", "Permission: " + permissions[i] + " Result: " + grantResults[i]);
                if (permissions[i].equals(Manifest.permission.POST_NOTIFICATIONS) &&
                        grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    granted = true;
                }
            }
            if (granted) {
                Log.d("Permissions", "POST_NOTIFICATIONS permission granted.");
            } else {
                Log.d("Permissions", "POST_NOTIFICATIONS permission denied.");
            }
        }
    }

    @SuppressLint("NewApi")
    private void startKeepAliveService (){
        keepAlive = new Intent( this, KeepAliveService.class );
        // On O and later startForegroundService requires the service to call startForeground,
        // which KeepAliveService does in onCreate.
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            startForegroundService(keepAlive);
        else
            startService (keepAlive);
    }

    @Override
    public void onPause()
    {
        super.onPause();

        appWebView.loadUrl("javascript: isInBackground=true;");
    }

    @Override
    public void onDestroy()
    {
        if( keepAlive!=null ) {
            // The service is stopped before super.onDestroy, and the field is reset so a repeated
            // call does nothing.
            stopService(keepAlive);
            keepAlive=null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The value defaults to 0 when absent. A value of 1 means "Do not keep activities" is on,
        // and the alert then shows after 5000 ms.
        int alwaysFinishInBackground =  Settings.System.getInt(getContentResolver(), Settings.Global.ALWAYS_FINISH_ACTIVITIES, 0);
        if (alwaysFinishInBackground == 1) {
            appWebView.loadUrl("javascript: setTimeout(function(){alert('Please disable the \"Do not keep activities\" setting in \"Setting/Developer Options\". It is currently enabled on your device and will prevent BE-Mobile from working properly.');},5000);");
        }
        // Runs on every resume, including the first one right after onCreate.
        appWebView.loadUrl("javascript: isInBackground=false; requestNewerVersion();");

    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    public static Context getAppContext()
    {
        // Returns the activity itself rather than the application context, and is null until
        // onCreate has run.
        return appInstance;
    }
}
