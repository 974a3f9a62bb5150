/*
 * Implements a Cordova plugin whose execute maps each JavaScript action name to a static method
 * taking the argument array, the callback context and the Cordova interface. Every action except
 * launchApp runs its work on Cordova's thread pool and answers later through the callback context.
 * Most of them answer from handlers given to TransactionManager.getInstance() or
 * Logger.getInstance(), and Boolean answers go out as 1 or 0. launchApp opens a stored file
 * through a FileProvider URI, and static helpers read the first argument and derive file
 * extensions.
 */
package com.selnolio;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.selnolio.logger.ILogStringCallback;
import com.selnolio.logger.Logger;
import com.selnolio.utils.AppActivityHelper;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelnoLio extends CordovaPlugin {
	
	private static String LOG_TAG = "SelnoLio";

    // Dispatches the action to the static method of the same name via reflection
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        // Stays false when action is null, the class lookup fails or no method matches, which
        // sends the "Invalid action" error below.
        boolean valid           = false;
        
        if (action != null) {
        	try {
    			Class<?> clazz = Class.forName("com.selnolio.SelnoLio");
    			// Only methods declared with exactly these parameter types match, so helpers such
    			// as fileExt can never be reached as actions.
    			Class<?> parameterTypes[] = new Class<?>[]{JSONArray.class, CallbackContext.class, CordovaInterface.class};
    			try {
    				Method method = clazz.getDeclaredMethod(action, parameterTypes);
    				try {
						// The targets are static, so the receiver is ignored; cordova is the
						// interface field inherited from CordovaPlugin.
						method.invoke(this, args, callbackContext, cordova);
					} catch (InvocationTargetException e) {
						e.printStackTrace();
						// The cause's text goes to JavaScript as the error; exceptions thrown
						// later on the thread pool never reach this catch.
						callbackContext.error(e.getCause().toString());
					} catch (IllegalAccessException e) {
						// Only the stack trace is printed here, and no callback result is sent.
						e.printStackTrace();
					}
    				// Set even when the invoked method threw; that case has already answered with an
    				// error.
    				valid = true;
    			} catch (NoSuchMethodException e) {
    				e.printStackTrace();
    			}
    		} catch (ClassNotFoundException e) {
    			e.printStackTrace();
    		}
        }
        
        if (! valid) {
            Log.e(LOG_TAG, "Invalid action " + action);
            callbackContext.error("Invalid action "+ action);
        }
        return valid;
    }

	/**
	 * Queues the first argument with addTransaction; once the handler runs it answers 1 when the
	 * object has a "dont_run" key, otherwise whether calls exist, as 1 or 0.
	 */
	public static void makeCall (final JSONArray args, final CallbackContext callbackContext, CordovaInterface cordova) {
		Log.i(LOG_TAG, "makeCall");
		cordova.getThreadPool().execute(new Runnable() {
			public void run() {

				// Null when args has no first element or it is not a JSON object, which selects
				// the error branch.
				JSONObject argument1 = extractFirstArgumentAsJSONObject(args);
				if (argument1 != null) {
					ISimpleHandler handler = new ISimpleHandler() {
						@Override
						public void execute() {
							if (argument1.has("dont_run")) {
								callbackContext.success(1);
							} else {
								IOneParamHandler<Boolean> resultHandler = new IOneParamHandler<Boolean>() {

									@Override
									public void execute(Boolean hasCalls) {
										callbackContext.success(hasCalls?1:0);
									}
								};

								TransactionManager.getInstance().hasCallsWithCompletionHandler(resultHandler);
							}	
						}
					};
					
					TransactionManager.getInstance().addTransaction(argument1,handler);
				} else {
					callbackContext.error("Received nil transaction's dictionary");
				}
			}
		});
	}

	public static void hasCallsInstant(JSONArray args, CallbackContext callbackContext, CordovaInterface cordova){
		cordova.getThreadPool().execute(new Runnable() {
			public void run() {
				IOneParamHandler<Boolean> resultHandler = new IOneParamHandler<Boolean>() {
					@Override
					public void execute(Boolean hasCalls) {
						Log.i(LOG_TAG, "hasCallsInstant => " + (hasCalls ? "YES" : "NO"));

						callbackContext.success(hasCalls ? 1 : 0);
					}
				};

				TransactionManager.getInstance().hasCallsInstantWithCompletionHandler(resultHandler);
			}
		});
	}

	/**
	 * callbackContext.success has an int form, so the Boolean from the handler is sent as 1 or 0,
	 * as in hasCallsInstant.
	 */
	public static void hasCalls(JSONArray args, CallbackContext callbackContext, CordovaInterface cordova){
		cordova.getThreadPool().execute(new Runnable() {
			public void run() {
				IOneParamHandler<Boolean> resultHandler = new IOneParamHandler<Boolean>() {

					@Override
					public void execute(Boolean hasCalls) {
						Log.i(LOG_TAG, "hasCalls => " + (hasCalls ? "YES" : "NO"));

						callbackContext.success(hasCalls ? 1 : 0);
					}
				};

				TransactionManager.getInstance().hasCallsWithCompletionHandler(resultHandler);
			}
		});
	}

	public static void getQueue(JSONArray args, CallbackContext callbackContext, CordovaInterface cordova){
		Log.i(LOG_TAG, "getQueue");
		cordova.getThreadPool().execute(new Runnable() {
			public void run() {
				IOneParamHandler<String> resultHandler = new IOneParamHandler<String>() {

					@Override
					public void execute(String queue) {
						callbackContext.success(queue);
					}
				};

				TransactionManager.getInstance().getQueueWithCompletionHandler(resultHandler);
			}
		});
	}
	
	/**
	 * Forwards the JSONArray from the completion handler as the payload, so JavaScript receives an
	 * array.
	 */
	public static void getCalls(JSONArray args, CallbackContext callbackContext, CordovaInterface cordova){
		Log.i(LOG_TAG, "getCalls");
		cordova.getThreadPool().execute(new Runnable() {
			public void run() {
				IOneParamHandler<JSONArray> resultHandler = new IOneParamHandler<JSONArray>() {

					@Override
					public void execute(JSONArray calls) {
						callbackContext.success(calls);
					}
				};

				TransactionManager.getInstance().getCallsWithCompletionHandler(resultHandler);
			}
		});
	}
	
	/**
	 * Success carries no value and is sent only once removeTransaction invokes the handler.
	 */
	public static void delTransact(JSONArray args, CallbackContext callbackContext, CordovaInterface cordova){
		Log.i(LOG_TAG, "deleteTransaction");
		cordova.getThreadPool().execute(new Runnable() {
			public void run() {
				String transactionID = extractFirstArgumentAsString(args);
				if (transactionID != null) {
					ISimpleHandler handler = new ISimpleHandler() {
						@Override
						public void execute() {
							callbackContext.success();
						}
					};
					
					TransactionManager.getInstance().removeTransaction(transactionID,handler);
				} else {
					callbackContext.error("Received nil transaction's ID");
				}
			}
		});
	}
	
	/**
	 * Runs on the thread that called execute, unlike the other actions, and opens the named file
	 * with an app that handles its MIME type.
	 */
	public static void launchApp (JSONArray args, CallbackContext callbackContext, CordovaInterface cordova) {
		Log.i(LOG_TAG, "launchApp");
        Context context = AppActivityHelper.getAppContext();
        Log.d(LOG_TAG, "     * context:"+context);
        File filesDir = context.getFilesDir();
        File dataPath = new File(filesDir,"files/beidata");
        Log.d(LOG_TAG, "     * dataPath:"+dataPath);
        // A missing first argument leaves this null, and the substring call then throws outside
        // the try, reaching execute's InvocationTargetException handler.
        String argument1 = extractFirstArgumentAsString(args);
        Log.d(LOG_TAG, "     * argument1:"+argument1);
        // lastIndexOf gives -1 without a slash, so +1 keeps the whole string; "docs/x/report.pdf"
        // gives "report.pdf".
        String fileName = argument1.substring(argument1.lastIndexOf("/")+1);
        Log.d(LOG_TAG, "     * fileName:"+fileName);
        File file = new File(dataPath,fileName);
        Log.d(LOG_TAG, "     * file:"+file);              
        try {
        	// getUriForFile throws when the file lies outside the provider's configured paths,
        	// which the outer catch turns into an error.
        	Uri uri = FileProvider.getUriForFile(context, "com.privira.bemobile.fileprovider", file);
            Log.d(LOG_TAG, "     * uri:"+uri);
            // The extension comes from the lowercased file name with its dot removed, e.g.
            // "report.PDF" gives "pdf", and a name without a dot gives "jpg".
            String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExt(fileName.toLowerCase()).substring(1));
            Log.d(LOG_TAG, "     * mime:"+mime);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // getMimeTypeFromExtension returns null for an unknown extension, and the intent is
            // then sent without a type.
            intent.setDataAndType(uri, mime);
            // Lets the receiving app read the content URI without its own permission on this app's
            // files.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
            	AppActivityHelper.getAppInstance().startActivity(intent);
        		callbackContext.success(1);
            } catch (ActivityNotFoundException e) {
        		// Having no app that can view the file answers 0 rather than an error, so
        		// JavaScript can tell this case apart.
        		callbackContext.success(0);
            }
        } catch(Exception ex){
        	// Any failure before the intent starts is logged and answered with an error.
        	Log.d(LOG_TAG, "     * uri:"+ex.toString());
        	callbackContext.error(ex.toString());
        }
	}
	
	public static void getLogContent (JSONArray args, CallbackContext callbackContext, CordovaInterface cordova) {
		Log.i(LOG_TAG, "getLogContent");
		cordova.getThreadPool().execute(new Runnable() {
			public void run() {
				ILogStringCallback resultCallback = new ILogStringCallback<String>() {
		            @Override
		            public void execute(String logContent) {
		            	Log.i(LOG_TAG,":[getLog]="+logContent);
		                callbackContext.success(logContent);
		            }
		        };

		        Logger.getInstance().getLogContent(resultCallback);
			}
		});
	}
	
	public static void clearLog (JSONArray args, CallbackContext callbackContext, CordovaInterface cordova) {
		Log.i(LOG_TAG, "clearLog");
		cordova.getThreadPool().execute(new Runnable() {
			public void run() {
				Logger.getInstance().clearLog();
	            // Success is sent right after clearLog returns, with no payload.
	            callbackContext.success();
			}
		});
	}
	
	//----- utility methods
    public static String fileExt(String url) {
        //extract the file extension
        
        if (url.lastIndexOf(".")== -1 ) {
            // The result keeps its leading dot, which launchApp strips with substring(1).
            return ".jpg";
        }
        
        // Cut at the first "?" and then at the first "%", so "photo.png?size=2" gives ".png" and
        // "a.pdf%20x" gives ".pdf".
        String ext = url.substring(url.lastIndexOf("."));
        
        if (ext.indexOf("?") > -1) {
            ext = ext.substring(0, ext.indexOf("?"));
        }
        
        if (ext.indexOf("%") > -1) {
            ext = ext.substring(0, ext.indexOf("%"));
        }
        
        return ext;
    }
    
    /**
     * Returns null instead of throwing when element 0 is missing or not a JSON object.
     */
    public static JSONObject extractFirstArgumentAsJSONObject(JSONArray args) {
        JSONObject result = null;
        try {
            result = args.getJSONObject(0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return result;
    }
	
    /**
     * Returns null instead of throwing when getString fails, as with an empty args.
     */
    public static String extractFirstArgumentAsString(JSONArray args) {
        String result = null;
        try {
            result = args.getString(0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return result;
    }
}
