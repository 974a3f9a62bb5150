/*
 * Cordova plugin that opens a file or URI passed from JavaScript in whichever installed app
 * handles its type. execute routes only openDocument, which reads the first argument as the path,
 * derives a MIME type from its extension through fileExt, and starts an ACTION_VIEW intent from
 * the application context.
 */
package com.evtetra;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.privira.bemobile.MainActivity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DocumentManager extends CordovaPlugin {

	@Override
	public boolean execute(String action, JSONArray args, final CallbackContext callbackContext) throws JSONException {
		Boolean result = false;
		if(action != null && action.equals("openDocument")){
			openDocument(args, callbackContext, cordova);
			result = true;
		}
		// Any other action, or a null one, returns false without using callbackContext.
		return result;
	}

	public void openDocument(JSONArray parameter, CallbackContext callbackContext, final CordovaInterface cordova) {
		Log.i( "DocumentManager::", "openDocument" );
		String pathName = extractFirstArgumentAsString(parameter);

		Intent intent = new Intent();
		intent.setAction(android.content.Intent.ACTION_VIEW);

		String mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExt(pathName.toLowerCase()).substring(1));
		intent.setDataAndType(Uri.parse(pathName), mimetype);

		try {
			MainActivity.getAppContext().startActivity(intent);
			// JavaScript gets 1 when an app was launched and 0 when none could handle the intent,
			// and both are delivered through success.
			callbackContext.success(1);
		} catch (ActivityNotFoundException anfe) {
			// No app available to open the file
			callbackContext.success(0);
		}

	}

	/**
	 * Takes everything from the last dot, then cuts at the first ? or %, so "a.docx%20x" gives
	 * ".docx".
	 */
	public static String fileExt( String url ) {
		if( url.lastIndexOf(".") == -1 )
			return ".jpg"; // Default when there is no extension
		String ext = url.substring(url.lastIndexOf("."));
		if( ext.indexOf("?") > -1 )
			ext = ext.substring(0,ext.indexOf("?"));
		if( ext.indexOf("%") > -1 )
			ext = ext.substring(0,ext.indexOf("%"));
		return ext;
	}

	public static JSONObject extractFirstArgumentAsJSONObject(JSONArray parameters) {
		JSONObject theObject = null;
		try {
			theObject = parameters.getJSONObject(0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return theObject;
	}

	/**
	 * Returns null, after printing the stack trace, when index 0 is missing or cannot be read as a
	 * string.
	 */
	public static String extractFirstArgumentAsString(JSONArray parameters) {
		String theString = null;
		try {
			theString = parameters.getString(0);
		} catch (JSONException e) {
			e.printStackTrace();
		}		
		return theString;
	}	

}
