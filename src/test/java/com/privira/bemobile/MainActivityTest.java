/*
 * Robolectric checks of MainActivity's lifecycle and of KeepAliveService. The first test follows
 * the activity from create through resume, pause and destroy, recording each loadUrl through a
 * proxy. The second creates the service and stops it with an intent extra.
 */
package com.privira.bemobile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.provider.Settings;
import android.webkit.WebView;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.cordova.CordovaWebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startLoadsThePageAsksForNotificationsAndKeepsTheServiceAlive() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        MainActivity activity = controller.get();

        String page = shadowOf((WebView) MainActivity.appWebView.getView()).getLastLoadedUrl();
        // The page comes from the app's assets, and bridge access must be allowed for that URL, or
        // plug-in calls from the page would not reach Java.
        assertEquals("file:///android_asset/www/index.html", page);
        assertTrue(MainActivity.appWebView.getPluginManager().shouldAllowBridgeAccess(page));
        assertArrayEquals(new String[]{Manifest.permission.POST_NOTIFICATIONS},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // Creating the activity alone starts KeepAliveService.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(KeepAliveService.class.getName(), started.getComponent().getClassName());

        List<String> loaded = new ArrayList<>();
        CordovaWebView webView = MainActivity.appWebView;
        // A dynamic proxy over CordovaWebView records every loadUrl argument and forwards all
        // calls to the real web view. It only sees calls made through the static field after this
        // swap.
        MainActivity.appWebView = (CordovaWebView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{CordovaWebView.class}, (proxy, method, args) -> {
                    if (method.getName().equals("loadUrl")) {
                        loaded.add((String) args[0]);
                    }
                    return method.invoke(webView, args);
                });
        // Resume, then pause, give the first two loads: the resume script and then the background
        // flag.
        controller.start().resume().pause();
        // With this setting at 1, the next resume first loads a message naming "Do not keep
        // activities" and then the resume script.
        Settings.System.putInt(app.getContentResolver(), Settings.Global.ALWAYS_FINISH_ACTIVITIES, 1);
        controller.resume();
        String resumed = "javascript: isInBackground=false; requestNewerVersion();";
        // Expected order: 0 resume script, 1 background flag, 2 warning, 3 resume script.
        assertEquals(Arrays.asList(resumed, "javascript: isInBackground=true;"), loaded.subList(0, 2));
        assertTrue(loaded.get(2).contains("Do not keep activities"));
        assertEquals(resumed, loaded.get(3));

        controller.pause().stop().destroy();
        // Destroying the activity stops the service it started.
        assertEquals(KeepAliveService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void keepAliveServiceRunsInTheForegroundUntilAskedToStop() {
        ServiceController<KeepAliveService> controller = Robolectric.buildService(KeepAliveService.class).create();
        KeepAliveService service = controller.get();

        // Creating the service already puts it in the foreground, with a notification on the
        // default channel and the push icon.
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(service.getString(R.string.default_notification_channel_id), notification.getChannelId());
        assertEquals(R.drawable.fcm_push_icon, notification.getSmallIcon().getResId());

        // The extra "request_stop" set to true makes the service stop itself. startCommand passes
        // flags 0 and start id 1.
        controller.withIntent(new Intent(service, KeepAliveService.class).putExtra("request_stop", true)).startCommand(0, 1);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
