/*
 * Cordova plugin that answers two JavaScript actions: it returns a push registration ID kept in
 * static state, which Java code sets through setPushRegistrationID, or a device UUID built from
 * the application context. Any other action is logged and reported as an error.
 */
package com.calrizo;

import android.content.Context;
import android.util.Log;

import com.privira.bemobile.MainActivity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;

public class CalriZo extends CordovaPlugin {

	/**
	 * Static, so every plugin instance shares it; it stays null until setPushRegistrationID is
	 * first called.
	 */
	private static String 	pushRegistrationID = null;

	@Override
	public boolean execute(String action, JSONArray args, final CallbackContext callbackContext) throws JSONException {
		if (action.equals("getDevicePushToken")) {
			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, pushRegistrationID));
			return true;
		} else if (action.equals("getDeviceUID")) {
			Context theApp = MainActivity.getAppContext();
			DeviceUuidFactory devuid = new DeviceUuidFactory(theApp);
			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, devuid.getDeviceUuid().toString()));
			return true;
		} else {
			Log.e("CalriZo::", "Invalid action " + action);
			callbackContext.error("Invalid action " + action);
			// Returning false after callbackContext.error tells Cordova the action was not
			// handled.
			return false;
		}
	}

	public static String getPushRegistrationID() {
		return pushRegistrationID;
	}

	public static void setPushRegistrationID(String pushRegistrationID) {
		CalriZo.pushRegistrationID = pushRegistrationID;
	}
}
