/*
 * Keeps a rolling log of up to 50 text entries in SharedPreferences, stored as one "#"-joined
 * string under a single key. A process-wide instance comes from getInstance, and initWithContext
 * must run first; before that, logString and clearLog return without doing anything and
 * getLogContent reports an error. Each read and write is wrapped in a Runnable and queued on
 * AsyncTask.SERIAL_EXECUTOR through LoggerAsyncSerialTask. The queued tasks therefore run one at a
 * time in submission order, so one append's read-modify-write cannot interleave with another's.
 */
package com.selnolio.logger;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;

public class Logger {

    //region Private variables

    /**
     * The file that will be used to store the Log
     */
    private static final String LOG_STORE_FILE = "LogStoreFile";
    /**
     * Key to store the fileContent String in SharedPreferences
     */
    private static final String LOG_STORE_KEY = "BeiApp:LoggerKey";

    /**
     * Set by initWithContext; while it is null the logger counts as uninitialized, and every
     * public method checks it first.
     */
    private SharedPreferences sharedPreferences;

    //endregion

    //region Lifecicle methods

    public static final int LOGGER_MAX_ITEMS_COUNT = 50;

    private static Logger _instance = null;

    /**
     * Gets a global instance
     *
     * @return the shared Logger instance
     */
    public static Logger getInstance() {
        // Created on the first call and reused for the rest of the process.
        if (_instance == null) {
            _instance = new Logger();
        }
        return _instance;
    }

    private static Context _context = null;

    public void initWithContext(Context context) {
        // Only the first call takes effect; later calls, even with another context, are ignored.
        if (_context == null) {
            //Only initilize it once
            if (sharedPreferences == null) {
                _context = context.getApplicationContext();
                sharedPreferences = context.getSharedPreferences(LOG_STORE_FILE, Context.MODE_PRIVATE);
            }
        }
    }

    //endregion

    //region Public methods

    public void logString(final String logString) {

        if (logString == null) {
            return;
        }

        // Before initWithContext the message is dropped silently.
        if (sharedPreferences == null) {
            return;
        }

        final Runnable task = new Runnable() {
            @Override
            public void run() {
                ArrayList<String> logArray = getLogArray();
                Integer logArraySize = logArray.size();

                // Trims the oldest entries so the list holds exactly 50 after the append: with 50
                // stored, index 0 is removed once, leaving 49, and the new entry makes 50 again.
                if (logArraySize >= LOGGER_MAX_ITEMS_COUNT) {

                    while (logArraySize != LOGGER_MAX_ITEMS_COUNT - 1) {
                        logArray.remove(0);
                        logArraySize = logArray.size();
                    }
                }

                // Because "#" is the separator, text containing "#" is read back as several
                // entries.
                logArray.add(logString);

                setLogArray(logArray);
            }
        };

        new LoggerAsyncSerialTask(null, task).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    public void getLogContent(final ILogStringCallback completionHandler) {

        // Uninitialized, the callback runs at once on the calling thread with an error message;
        // otherwise it runs later on the executor's background thread.
        if (sharedPreferences == null) {

            Log.e("Logger:getLogContent", "Logger haven't been initialized yet !");
            completionHandler.execute("Logger haven't been initialized yet !");
            return;
        }

        Runnable task = new Runnable() {
            @Override
            public void run() {
                // Hands back the raw "#"-joined string, or empty when nothing has been logged or
                // after clearLog.
                String logContent = sharedPreferences.getString(LOG_STORE_KEY, "");

                if (logContent == null) {
                    logContent = "";
                }

                completionHandler.execute(logContent);
            }
        };

        new LoggerAsyncSerialTask(null, task).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    public void clearLog() {

        if (sharedPreferences == null) {

            return;
        }

        Runnable task = new Runnable() {
            @Override
            public void run() {
                Log.i("Logger:", "CLEARED LOG");
                // With the key removed, later reads fall back to the empty default and the next
                // append starts a fresh list.
                sharedPreferences.edit().remove(LOG_STORE_KEY).apply();
            }
        };

        new LoggerAsyncSerialTask(null, task).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    //endregion

    //region Private methods

    private ArrayList<String> getLogArray() {

        // An absent key yields "", which TextUtils.split turns into an empty list, so the first
        // append stores just that entry.
        String logString = sharedPreferences.getString(LOG_STORE_KEY, "");

        if (logString == null) {
            logString = "  ";
        }

        ArrayList<String> logStringArray = new ArrayList<String>(Arrays.asList(TextUtils.split(logString, "#")));
        return logStringArray;
    }

    private void setLogArray(ArrayList<String> array) {

        if (array != null) {
            String[] stringArray = array.toArray(new String[array.size()]);
            String string = TextUtils.join("#", stringArray);
            // apply updates the in-memory preferences immediately and writes to disk in the
            // background, so the next queued task already sees this value.
            sharedPreferences.edit().putString(LOG_STORE_KEY, string).apply();
        }
    }


    //endregion
}
