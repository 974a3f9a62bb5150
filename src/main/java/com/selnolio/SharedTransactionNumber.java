/*
 * Keeps persistent upload counters as decimal strings in StorageManagerSynchAdapter, one per
 * module under "uploads_" plus the module name and one under "uploads_global". Each increment or
 * decrement reads through getForName or getGlobal, parses the value, raises any negative to 0,
 * adds or subtracts one, logs it and writes it back.
 */
package com.selnolio;

import android.util.Log;

import com.jalrevik.StorageManagerSynchAdapter;

/**
 * Upload transaction counters kept in storage.
 * 
 * stored variable: uploads_{module_name}, uploads_global
 * 
 * a missing or empty stored value is reset to 0, and the counters never go below 0
 */
public class SharedTransactionNumber {

	/**
	 * 
	 * if a negative value comes then count from 0
	 */
	public static void incrementForModuleName(String module_name){
		// A null module name does nothing: nothing is read, logged or stored.
		if (module_name == null)
			return;

		Integer trNum = Integer.parseInt(getForName(module_name));
		if(trNum < 0)
			trNum = 0;
		// A negative stored value counts from 0, so a stored "-3" becomes 1.
		trNum = Math.max(trNum, 0);
		trNum++;
		
		Log.i("SharedTransactionNumber", " [+]::trNum = ["+trNum+"], for module = ["+module_name+"]");

		StorageManagerSynchAdapter.setStringValueForKey(Integer.toString(trNum), "uploads_"+module_name);
	}

	public static void decrementForModuleName(String module_name){
		if (module_name == null)
			return;

		Integer trNum = Integer.parseInt(getForName(module_name));
		// Clamping both before and after the subtraction keeps the result at least 0: stored "5"
		// gives 4, stored "0" gives -1 and then 0.
		trNum = Math.max(trNum, 0);
		trNum--;
		if(trNum < 0)
			trNum = 0;

		Log.i("SharedTransactionNumber", " [-]::trNum = ["+trNum+"], for module = ["+module_name+"]");

		StorageManagerSynchAdapter.setStringValueForKey(Integer.toString(trNum), "uploads_"+module_name);
	}

	public static void incrementGlobal() {
		// Same steps as the module counter, applied to the single global key.
		Integer trNum = Integer.parseInt(getGlobal());
		if(trNum < 0)
			trNum = 0;
		trNum = Math.max(trNum, 0);
		
		trNum++;
		
		Log.i("SharedTransactionNumber", " [+]::trNum = ["+trNum+"], [global]");
		StorageManagerSynchAdapter.setStringValueForKey(Integer.toString(trNum), "uploads_global");
	}

	public static void decrementGlobal() {
		Integer trNum = Integer.parseInt(getGlobal());
		// Stored "0" stays 0 instead of going to -1.
		trNum = Math.max(trNum, 0);
		trNum--;
		if(trNum < 0)
			trNum = 0;
		Log.i("SharedTransactionNumber", " [-]::trNum = ["+trNum+"], [global]");
		StorageManagerSynchAdapter.setStringValueForKey(Integer.toString(trNum), "uploads_global");
	}

	
	/**
	 * A null name returns null. A missing or empty entry is written back as "0" so later reads
	 * find it, and any other stored text is returned as is.
	 */
	public static String getForName(String module_name){
		if (module_name == null)
			return null;

		String tmp = StorageManagerSynchAdapter.getStringValueForKey("uploads_"+module_name);
		if(tmp == null){
			StorageManagerSynchAdapter.setStringValueForKey("0", "uploads_"+module_name);
			return "0";
		}else if(tmp.equalsIgnoreCase("")){
			StorageManagerSynchAdapter.setStringValueForKey("0", "uploads_"+module_name);
			return "0";
		}else
			return tmp;
	}

	public static String getGlobal() {
		// Global counterpart of getForName, with the same reset of a missing or empty value to
		// "0".
		String tmp = StorageManagerSynchAdapter.getStringValueForKey("uploads_global");
		if(tmp == null){
			StorageManagerSynchAdapter.setStringValueForKey("0", "uploads_global");
			return "0";
		}else if(tmp.equalsIgnoreCase("")){
			StorageManagerSynchAdapter.setStringValueForKey("0", "uploads_global");
			return "0";
		}else
			return tmp;
	}
}
