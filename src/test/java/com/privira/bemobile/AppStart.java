/*
 * Prints rather than asserts. It shows the URL loaded by create, the URL after the remaining
 * lifecycle steps, the class behind each of four plug-in service names, the permission asked for,
 * and the first service started.
 */
package com.privira.bemobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The start: launches MainActivity as Android does (the steps of setup()) and prints what came up. Run it by name: mvn -q test -Dtest=AppStart */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        // Read before start, so the page load from onCreate is seen alone. A later loadUrl on
        // resume replaces what getLastLoadedUrl reports.
        System.out.println("Page loaded:      " + shadowOf((WebView) MainActivity.appWebView.getView()).getLastLoadedUrl());
        controller.start().postCreate(null).resume().visible();
        System.out.println("Then on resume:   " + shadowOf((WebView) MainActivity.appWebView.getView()).getLastLoadedUrl());
        MainActivity activity = controller.get();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Plug-ins:");
        for (String service : new String[]{"CalriZo", "DocumentManager", "DataStorage", "SelnoLio"}) {
            // A name that is not registered makes getPlugin return null, and getClass then throws.
            System.out.println("  " + service + " -> " + MainActivity.appWebView.getPluginManager().getPlugin(service).getClass().getName());
        }
        // Only the most recent permission request is shown.
        System.out.println("Permission asked: " + String.join(", ", shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        // Takes the first intent from the queue of started services.
        System.out.println("Service started:  " + shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
