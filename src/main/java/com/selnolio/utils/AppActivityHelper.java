/*
 * Holds one Activity and one Context in static fields so that static helpers such as
 * TransactionHelper's path lookups can reach them; both stay null until their setters run.
 */
package com.selnolio.utils;

import android.app.Activity;
import android.content.Context;

public class AppActivityHelper extends Activity
  {
  private static Activity _appInstance = null;
  private static Context _appContext = null;

  public static Context getAppContext() 
    {return _appContext;}
  
  public static Activity getAppInstance()
    {return _appInstance;}
  
  public static void setAppContext(Context context)
    {_appContext = context;}
  
  public static void setAppInstance(Activity activity) {
  	_appInstance = activity;
  }
  
}
