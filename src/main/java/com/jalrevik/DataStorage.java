/*
 * Exposes a string key-value store to Cordova JavaScript through four actions: get, set, delete
 * and clear. execute checks the JSON arguments, then runs each action on Cordova's thread pool.
 * There the private helpers call StorageManager with a completion handler that turns its outcome
 * into success or error on the CallbackContext. Values under the four login keys pass through
 * SimpleCrypto on the way in and out, with a stored login timestamp as the first argument.
 */
package com.jalrevik;

import android.util.Log;

import java.util.Arrays;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class DataStorage extends CordovaPlugin {

    /**
     * Storage key of the timestamp passed to SimpleCrypto; it is read and written through
     * StorageManagerSynchAdapter rather than the handler-based calls.
     */
    private static final String LOGIN_TIMESTAMP_KEY = "loginTimeStamp";
    /**
     * Keys whose non-empty values are encrypted before storing and decrypted after reading; all
     * other keys are stored as given.
     */
    private static final List<String> LOGIN_PASSWORD_STRINGS = Arrays.asList(new String[]{
            "lastPass", "lastPass2", "lastUser", "lastUser2"});
    private static String syncValue = "";
    /**
     * When true, key names, and on set the encrypted value, are printed to standard output.
     */
    private static boolean debug = false;

    @Override
    public boolean execute(String action, final JSONArray args, final CallbackContext callbackContext) throws JSONException {
        if (action.equals("getKeyValue")) {
            cordova.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        final String key = args.getString(0);
                        String defaultValue = args.getString(1);
                        if (defaultValue == null) {
                            defaultValue = "";
                        }
                        // An empty key is rejected before any storage call, and the error text
                        // echoes both arguments.
                        if (key == null || key.equals(""))
                            callbackContext.error("Nil key or default value received: Key = " + key
                                    + ", DefaultValue = " + defaultValue);
                        else {
                            getStringValueForKey(key, defaultValue, callbackContext);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callbackContext.error(e.getLocalizedMessage());
                    }
                }
            });
            return true;
        }
        else if (action.equals("setKeyValue")) {
            cordova.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        final String key = args.getString(0);
                        final String value = args.getString(1);
                        // Unlike get, a null value is rejected here rather than replaced with an
                        // empty string.
                        if (key == null || value == null || key.equals(""))
                            callbackContext.error("Nil key or value received");
                        else {
                            // The argument order is value first, then key.
                            setStringValueForKey(value, key, callbackContext);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callbackContext.error(e.getLocalizedMessage());
                    }
                }
            });
            return true;
        }
        else if (action.equals("deleteKeyValue")) {
            cordova.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        final String key = args.getString(0);
                        if (key == null || key.equals(""))
                            callbackContext.error("Nil key received");
                        else {
                            deleteStringValueForKey(key, callbackContext);
                        }
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                        callbackContext.error(e.getLocalizedMessage());
                    }
                }
            });
            return true;
        }
        else if (action.equals("clearStorage")) {
            cordova.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    clearStorage(callbackContext);
                }
            });
            return true;
        }
        else {
            // Unknown actions are logged and reported to the caller, and false tells Cordova the
            // action was not handled.
            Log.e("DataStorage::", "Invalid action " + action);
            callbackContext.error("Invalid action " + action);
            return false;
        }
    }

    /**
     * Returns the stored value, decrypted first for login keys; when nothing is stored,
     * defaultValue is returned instead.
     */
    private void getStringValueForKey(final String key, final String defaultValue, final CallbackContext callbackContext) {
        IDBCompletionHandlerStringResult<Boolean, String> handler = new IDBCompletionHandlerStringResult<Boolean, String>() {
            @Override
            public void execute(Boolean found, String value) {
                if (found) {
                    // Decryption is skipped when the stored value is empty or equals the default.
                    // Example: "lastUser" stored as ciphertext with default "" is decrypted, but
                    // if it is stored as exactly the default string it comes back unchanged.
                    if (!value.equals(defaultValue) && !value.isEmpty() && LOGIN_PASSWORD_STRINGS.contains(key)) {
                        try {
                            String result = SimpleCrypto.decrypt(readLoginTimeStamp(), value);
                            if (DataStorage.debug) {
                                System.out.println("***Decrypted key: " + key);
                            }
                            callbackContext.success(result);
                        } catch (Exception e) {
                            e.printStackTrace();
                            callbackContext.error(e.getLocalizedMessage());
                        }
                    } else {
                        callbackContext.success(value);
                    }
                } else {
                    if (defaultValue != null) {
                        callbackContext.success(defaultValue);
                    } else {
                        callbackContext.error("KeyValue absent and Default value null");
                    }
                }
            }
        };
        StorageManager.getInstance().getStringValueForKey(key, handler);
    }

    /**
     * Stores value under key, encrypting it first for login keys; the handler's boolean becomes
     * success or an error with an empty message.
     */
    private void setStringValueForKey(final String value, final String key, final CallbackContext callbackContext) {
        IDBCompletionHandlerSimple<Boolean> handler = new IDBCompletionHandlerSimple<Boolean>() {
            @Override
            public void execute(Boolean found) {
                if (found) {
                    callbackContext.success();
                } else {
                    callbackContext.error("");
                }
            }
        };
        if (!value.isEmpty() && LOGIN_PASSWORD_STRINGS.contains(key)) {
            try {
                final String result = SimpleCrypto.encrypt(readLoginTimeStamp(), value);
                if (debug) {
                    System.out.println("***Encrypted key: " + key + " value: " + result);
                }
                StorageManager.getInstance().setStringValueForKeyWithHandler(result, key, handler);
            } catch (Exception e) {
                e.printStackTrace();
                callbackContext.error(e.getLocalizedMessage());
            }
        } else {
            StorageManager.getInstance().setStringValueForKeyWithHandler(value, key, handler);
        }
    }

    private void deleteStringValueForKey(final String key, final CallbackContext callbackContext) {
        IDBCompletionHandlerSimple<Boolean> handler = new IDBCompletionHandlerSimple<Boolean>() {
            @Override
            public void execute(Boolean found) {
                if (found) {
                    callbackContext.success();
                } else {
                    callbackContext.error("");
                }
            }
        };
        StorageManager.getInstance().deleteStringValueForKey(key, handler);
    }

    /**
     * Forwards a clear request to StorageManager and reports the handler's boolean as success or
     * error.
     */
    private void clearStorage(final CallbackContext callbackContext) {
        IDBCompletionHandlerSimple<Boolean> handler = new IDBCompletionHandlerSimple<Boolean>() {
            @Override
            public void execute(Boolean found) {
                if (found) {
                    callbackContext.success();
                } else {
                    callbackContext.error("");
                }
            }
        };
        StorageManager.getInstance().clearStorageWithHandler(handler);
    }

    /**
     * Returns the stored login timestamp, creating it from the current time in milliseconds when
     * the stored value is empty. It is synchronized so two pool threads on this plugin cannot both
     * see it empty and save different timestamps, which would hand SimpleCrypto different
     * arguments for the same keys.
     */
    private synchronized String readLoginTimeStamp() {
        String result = StorageManagerSynchAdapter.getStringValueForKey(LOGIN_TIMESTAMP_KEY);
        if (result.isEmpty()) {
            // Example: if the first call reads 12345 ms, it stores "12345", and every later call
            // returns that string.
            result = Long.toString(System.currentTimeMillis());
            StorageManagerSynchAdapter.setStringValueForKey(result, LOGIN_TIMESTAMP_KEY);
        }
        return result;
    }
}
