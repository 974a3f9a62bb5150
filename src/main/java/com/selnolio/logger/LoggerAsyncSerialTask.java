package com.selnolio.logger;

import android.os.AsyncTask;
import android.util.Log;

/**
 * Runs a Runnable in doInBackground and hands the optional callback a string afterwards.
 */
public class LoggerAsyncSerialTask extends AsyncTask<String, String, String> {

    //region Private properties

    private Runnable _runnable;
    private ILogStringCallback _callbackSuccessful;

    //endregion

    //region Life cycle

    public LoggerAsyncSerialTask(ILogStringCallback codeBlock, Runnable runnable) {
        this._callbackSuccessful = codeBlock;
        this._runnable = runnable;
    }

    //endregion

    //region AsyncTask overrides

    @Override
    protected String doInBackground(String... params) {
        // The runnable produces no value, so the result is always "".
        _runnable.run();
        return "";
    }

    // onPostExecute logs the result and passes it to the callback.
    @Override
    protected void onPostExecute(String result) {

        // Runs on the main thread; any callback here receives "".
        if (_callbackSuccessful != null && result != null) {

            Log.i("Logger:gotResult", "" + result);
            _callbackSuccessful.execute(result);
        }
    }

    @Override
    protected void onCancelled(String result) {

        Log.e("Logger:cancelled", "");

        if (this._callbackSuccessful != null) {

            // On cancellation the callback still runs, with an empty string.
            this._callbackSuccessful.execute("");
        }
    }

    //endregion
}
