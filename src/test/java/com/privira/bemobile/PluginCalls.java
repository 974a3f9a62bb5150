/*
 * Test helper. call builds an Answer, runs the plug-in's execute, and waits through waitFor until
 * sendPluginResult stores a result. text adds an OK check and unwraps the message. Every call
 * needs MainActivity.appWebView, set by a launched activity.
 */
package com.privira.bemobile;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;

import java.time.Duration;

/** Calls a plug-in as Cordova registered it and waits for its answer, running the main looper meanwhile. */
public final class PluginCalls {

    /**
     * Keeps the result instead of sending it to the page. The field is volatile because a plug-in
     * may answer from another thread while waitFor polls.
     */
    public static class Answer extends CallbackContext {
        public volatile PluginResult result;

        public Answer() {
            super("test", MainActivity.appWebView);
        }

        @Override
        public void sendPluginResult(PluginResult pluginResult) {
            // A later result overwrites an earlier one. call returns whichever result is present
            // when the wait ends.
            result = pluginResult;
        }
    }

    public static PluginResult call(String service, String action, Object... args) throws Exception {
        Answer answer = new Answer();
        CordovaPlugin plugin = MainActivity.appWebView.getPluginManager().getPlugin(service);
        // The varargs become the JSON arguments in order. The boolean execute returns is ignored,
        // so a plug-in that never answers ends in the timeout.
        plugin.execute(action, new JSONArray(args), answer);
        waitFor(() -> answer.result != null);
        return answer.result;
    }

    public static String text(String service, String action, Object... args) throws Exception {
        PluginResult result = call(service, action, args);
        if (result.getStatus() != PluginResult.Status.OK.ordinal()) {
            throw new AssertionError(action + " failed: " + result.getMessage());
        }
        // String messages come back unquoted; any other type comes back as getMessage's encoded
        // text.
        return result.getMessageType() == PluginResult.MESSAGE_TYPE_STRING ? result.getStrMessage() : result.getMessage();
    }

    public interface Condition {
        boolean holds() throws Exception;
    }

    /** Waits up to 20 s, moving the main looper's clock so that posted work and delayed retries run. */
    public static void waitFor(Condition condition) throws Exception {
        // Each pass moves the looper 50 ms and sleeps 10 ms in real time. Over 20000 ms that
        // allows at most about 2000 passes, or roughly 100 s of looper time.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Runs the tasks that fall due within the next 50 ms of the looper clock, including
            // delayed retries.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }
}
