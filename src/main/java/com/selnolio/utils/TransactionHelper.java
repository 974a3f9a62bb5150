package com.selnolio.utils;

import android.app.Activity;
import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;

import com.selnolio.transactionstorage.Transaction;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransactionHelper 
  {
  /**
   * Builds the array text by string concatenation rather than through a JSONArray. For two
   * transactions the result is "[{...,\"serverResponse\":\"...\"},{...}]".
   */
  public static String buildTransactionsQueueStringFromArray(List<Transaction> array, JSONObject serverResponse)
    {
    // An empty list never enters the loop, so it yields "[]".
    String queueString = "[]";
    int tnCount = array.size();
    if(tnCount > 0)
      {
      queueString = "[";
      for(int i = 0; i < tnCount; i++)
        {
        Transaction theTransaction = array.get(i);
        JSONObject trJSON = buildJSON(theTransaction);
        // Only the first element carries the response, and it is stored as its toString text, so
        // it nests as a quoted string rather than an object.
        if((i == 0) && (serverResponse != null))
          {
          try
            {
            trJSON.put("serverResponse", serverResponse.toString());
            } catch (JSONException e)
              {
              e.printStackTrace();
              }
          }
        queueString += trJSON.toString();
        // The last element is followed by the closing bracket instead of a comma, which completes
        // the array text.
        if(i != tnCount - 1)
          {queueString += ",";}
        else
          {queueString += "]";}
        }
      }
    return queueString;
    }
  
  /**
   * Each element comes from buildJSONCall with the same queueTime and is placed at index i, so the
   * array order follows the list. The first element also gets the response as text.
   */
  public static JSONArray  buildTransactionsCallsArrayFromArray(List<Transaction> array, JSONObject serverResponse, Long queueTime) 
    {
    JSONArray callsArray = new JSONArray();
    int tnCount = array.size();
    for(int i = 0; i < tnCount; i++)
      {
      Transaction theTransaction = array.get(i);
      JSONObject trJSON = buildJSONCall(theTransaction, queueTime);
      try
        {
        if(i == 0)
          {
          trJSON.put("serverResponse", serverResponse.toString());
          }
        
        callsArray.put(i, trJSON);
        } catch (JSONException e) {e.printStackTrace();} 
      }
    
    return callsArray;
    }
  
  /**
   * Writes only non-null fields, so absent fields are left out rather than written as null.
   * Several keys differ from the field names: httpmethod, b64name, b64data, sr, module_name and
   * dont_run. Each put has its own try, so one failed key does not stop the rest.
   */
  public static JSONObject buildJSON(Transaction theTransaction)
    {
    JSONObject dataJSONObject = new JSONObject();
    if(theTransaction.url != null)
      {
      try
        {dataJSONObject.put("url", theTransaction.url);}
      catch (JSONException e){e.printStackTrace();}
      }
    if(theTransaction.tzOriginal != null)
      {
      try
        {dataJSONObject.put("tzOriginal", theTransaction.tzOriginal);}
      catch (JSONException e){e.printStackTrace();}
      }
    if(theTransaction.forcePostData != null)
      {
      try
        {dataJSONObject.put("forcePostData", theTransaction.forcePostData);}
      catch (JSONException e){e.printStackTrace();}
      }
    if(theTransaction.method != null)
      {
      try
        {dataJSONObject.put("method", theTransaction.method);}
      catch (JSONException e){e.printStackTrace();}
      }
    if(theTransaction.httpMethod != null)
      {
      try
        {dataJSONObject.put("httpmethod", theTransaction.httpMethod);}
      catch (JSONException e){e.printStackTrace();}
      }
    if(theTransaction.fileToUploadName != null)
      {
      try
        {dataJSONObject.put("fileToUploadName", theTransaction.fileToUploadName);}
      catch (JSONException e){e.printStackTrace();}
      }
    if(theTransaction.fileToUpload != null)
      {
      try
        {dataJSONObject.put("fileToUpload", theTransaction.fileToUpload);}
      catch (JSONException e){e.printStackTrace();}
      }
    if(theTransaction.binaryFileName != null)
      {
      try
        {dataJSONObject.put("b64name", theTransaction.binaryFileName );}
      catch (JSONException e){e.printStackTrace();}
      }
    if(theTransaction.binaryFileData != null)
      {
      try
        {dataJSONObject.put("b64data", theTransaction.binaryFileData);}
      catch (JSONException e){e.printStackTrace();}
      }
    if(theTransaction.serviceRequestString != null)
      {
      try
        {dataJSONObject.put("sr", theTransaction.serviceRequestString);}
      catch (JSONException e){e.printStackTrace();}
      }
    if(theTransaction.templateJSONKey != null)
      {
      try
        {dataJSONObject.put("templateJSONKey", theTransaction.templateJSONKey);}
      catch (JSONException e){e.printStackTrace();}
      }
    if(theTransaction.moduleName != null)
      {
      try
        {dataJSONObject.put("module_name", theTransaction.moduleName);}
      catch (JSONException e){e.printStackTrace();}
      }
    if(theTransaction.targetVar != null)
      {
      try
        {dataJSONObject.put("targetVar", theTransaction.targetVar);}
      catch (JSONException e){e.printStackTrace();}
      }
    if(theTransaction.reqId != null)
      {
      try
        {dataJSONObject.put("reqId", theTransaction.reqId);}
      catch (JSONException e){e.printStackTrace();}
      }
    if(theTransaction.reqStatus != null)
      {
      try
        {dataJSONObject.put("reqStatus", theTransaction.reqStatus);}
      catch (JSONException e){e.printStackTrace();}
      }
    if(theTransaction.utoken != null)
      {
      try
        {dataJSONObject.put("utoken", theTransaction.utoken);}
      catch (JSONException e){e.printStackTrace();}
      }
    if(theTransaction.isWrite != null)
      {
      try
        {dataJSONObject.put("isWrite", theTransaction.isWrite);}
      catch (JSONException e){e.printStackTrace();}
      }
    if(theTransaction.replaceId != null)
      {
      try
        {dataJSONObject.put("replaceId", theTransaction.replaceId);}
      catch (JSONException e){e.printStackTrace();}
      }
	if(theTransaction.dontRun != null)
      {
      try
        {dataJSONObject.put("dont_run", theTransaction.dontRun);}
      catch (JSONException e){e.printStackTrace();}
      }
	  
    return dataJSONObject;
    }
  
  /**
   * Builds the per-call record used by the calls array. A missing url gives "" and no fTime, subTT
   * or fsbmt, a missing reqId gives "", and a missing reqStatus gives "Pending".
   */
  public static JSONObject buildJSONCall(Transaction transaction, Long queueTime)
    {
    JSONObject callJSON = new JSONObject();
    if(transaction.url != null)
      {
      try { callJSON.put("url", transaction.url); } catch (JSONException e) {e.printStackTrace();}
      
      if (transaction.tzOriginal != null){
          // tzOriginal is read as decimal epoch milliseconds. Text that is not a number throws
          // NumberFormatException out of this method.
          Long tzOriginalLong = Long.parseLong(transaction.tzOriginal);                         
          Long nowMillis = System.currentTimeMillis();
          // fTime is the age in whole seconds minus queueTime, using long division that truncates.
          // For example, tzOriginal "1000000", a clock of 1012500 and a queueTime of 5 give
          // 12500/1000 = 12, and 12 - 5 = 7.
          Long fTime = (nowMillis - tzOriginalLong)/1000 - queueTime;
          try { callJSON.put("fTime", fTime); } catch (JSONException e) {e.printStackTrace();}
      }
      else{
          try { callJSON.put("fTime", 0); } catch (JSONException e) {e.printStackTrace();}
      }
      
      // The map is null only when URLHelper cannot parse the url; in that case subTT and fsbmt are
      // both left out.
      Map<String, String> params = URLHelper.buildQueryParamsDictionary(transaction.url);
      
      if(params != null){
          String subTTEx = params.get("subTT");
          String subTFEx = params.get("fsbmt");
          if(subTTEx != null){                
              try { callJSON.put("subTT", subTTEx); } catch (JSONException e) {e.printStackTrace();}
          }
          else{
              // fall back to the last path segment of the URL
              Uri u = Uri.parse(transaction.url);
              try { callJSON.put("subTT", u.getPath().substring(u.getPath().lastIndexOf("/") + 1) ); } catch (JSONException e) {e.printStackTrace();}
          }
          if(subTFEx != null){
              try { callJSON.put("fsbmt", subTFEx); } catch (JSONException e) {e.printStackTrace();}
          }
      }
      }
    else
      {try { callJSON.put("url", ""); } catch (JSONException e) {e.printStackTrace();}}
    
    // reqId is always present, so readers of the call record can rely on the key.
    if(transaction.reqId != null)
      {try { callJSON.put("reqId", transaction.reqId); } catch (JSONException e) {e.printStackTrace();}}
    else
      {try { callJSON.put("reqId", ""); } catch (JSONException e) {e.printStackTrace();}}
    
    // A non-null reqStatus is not copied into the call record; only the null case writes the
    // "Pending" default.
    if(transaction.reqStatus == null)                
      {try { callJSON.put("reqStatus", "Pending"); } catch (JSONException e) {e.printStackTrace();}}  
    
    // "call" holds a text snapshot of the keys written so far. It does not include itself or the
    // serverResponse that the caller adds later.
    try { callJSON.put("call", callJSON.toString()); } catch (JSONException e) {e.printStackTrace();} 
    
    return callJSON;
    }
  
  /**
   * Accepts only relative paths with forward slashes. "a/b.jpg" passes, while "/sdcard/x", "../x",
   * "a\\b" and "file:x" fail. A null path throws NullPointerException.
   */
  public static boolean isValidPath(String path)
    {
    if (path.contains("..") || path.startsWith("/") || path.contains("\\") || path.startsWith("file:"))
      {return false;}
    else
      {return true;}
    }
  
  /**
   * Returns null when either fileToUploadName or fileToUpload is null, or when every later stage
   * ends with a file that does not exist. A SecurityException thrown by the media-store lookup
   * jumps straight to the getFilePath stage.
   */
  public static File getTransactionUploadFile(Transaction transaction)
    {
    String uploadFileName = transaction.fileToUploadName;
    if(uploadFileName == null)
      {return null;}
    if(transaction.fileToUpload == null)
      {return null;}
    File theFile = null;
    try{
        String uploadImagePath = transaction.fileToUpload;
        // getColumnIndexOrThrow inside getPath can throw IllegalArgumentException; that is treated
        // the same as finding no row.
        try
          {uploadImagePath = getPath(AppActivityHelper.getAppInstance(), Uri.parse(uploadImagePath));}
        catch(IllegalArgumentException e)
          {e.printStackTrace(); uploadImagePath = null;}
        if(uploadImagePath == null)
        {
          uploadImagePath = transaction.fileToUpload.replace("file:///", "/");
          File imgFile = new  File(uploadImagePath);
          if(!imgFile.exists())
            {uploadImagePath = null;}
        }
        if(uploadImagePath != null)
          {
          // A path returned by the media store is used without checking that the file exists.
          theFile =  new File(uploadImagePath);
          }
        else
          {
          String uploadUrl = transaction.fileToUpload;
          try {
            // The URI is built only to check syntax. On a syntax error getFilePath is skipped, and
            // uploadUrl keeps the raw fileToUpload text, which becomes the File path.
            new URI (uploadUrl);
            uploadUrl = getFilePath( AppActivityHelper.getAppContext(), Uri.parse(uploadUrl));
          } catch (URISyntaxException e) {e.printStackTrace();}
          catch(IllegalArgumentException e)
            {e.printStackTrace();}

          // getFilePath returns null when there is no cursor or no row. On KitKat and later it
          // returns "" when there is no row, and new File("") then fails the existence check
          // below.
          if (uploadUrl == null)
            {uploadUrl = transaction.fileToUpload.replace("file:///", "/");}
          if(uploadUrl != null)
            {
            theFile =  new File(uploadUrl);
            // Unlike the media-store result, this fallback path must exist on disk.
            if(!theFile.exists()){return null;}
            }
          else
            {return null;}
          }
      }
    catch(SecurityException e)
      {
      Log.e("TransactionHelper::", "failed get path with method 1, try method 2");
      String uploadUrl = transaction.fileToUpload;
      try
        {
        new URI (uploadUrl);
        try
          {uploadUrl = getFilePath(AppActivityHelper.getAppContext(), Uri.parse(uploadUrl));}
        catch(IllegalArgumentException ex)
          {ex.printStackTrace();}
        }
      catch (URISyntaxException ex) {ex.printStackTrace();}
      if (uploadUrl == null)
        {uploadUrl = transaction.fileToUpload.replace("file:///", "/");}
      if(uploadUrl != null)
        {
        theFile =  new File(uploadUrl);
        if(!theFile.exists())
          {return null;}
        }
      }
    return theFile;
    }
  
  /**
   * Runs the same three-stage lookup as getTransactionUploadFile, but on a plain string. A null
   * path returns null.
   */
  public static File getMediaFileFromPath(String path)
    {
    File theFile = null;
    if(path != null)
      {
      try{
          String uploadImagePath = path;
          try
            {uploadImagePath = getPath(AppActivityHelper.getAppInstance(), Uri.parse(uploadImagePath));}
          catch(IllegalArgumentException e)
            {e.printStackTrace(); uploadImagePath = null;}
          if(uploadImagePath == null)
          {
            uploadImagePath = path.replace("file:///", "/");
            File imgFile = new  File(uploadImagePath);
            if(!imgFile.exists())
              {uploadImagePath = null;}
          }
          if(uploadImagePath != null)
            {
            theFile =  new File(uploadImagePath);
            }
          else
            {
            String uploadUrl = path;
            try {
              new URI (uploadUrl);
              uploadUrl = getFilePath(AppActivityHelper.getAppContext(), Uri.parse(uploadUrl));
            } catch (URISyntaxException e) {
              e.printStackTrace();
            }
            catch(IllegalArgumentException e)
              {e.printStackTrace();}


            if (uploadUrl == null)                
              {uploadUrl = path.replace("file:///", "/");}

            if(uploadUrl != null)
              {
              theFile =  new File(uploadUrl);
              if(!theFile.exists())
                {return null;}
              }
            else
              {return null;}
            }
        }
      catch(SecurityException e)
        {
        Log.e("TransactionHelper::", "failed get path with method 1, try method 2");
        String uploadUrl = path;
        try
          {
          new URI (uploadUrl);
          try
            {uploadUrl = getFilePath(AppActivityHelper.getAppContext(), Uri.parse(uploadUrl));}
          catch(IllegalArgumentException ex)
            {ex.printStackTrace();}
          }
        catch (URISyntaxException ex) {ex.printStackTrace();}

        if (uploadUrl == null)
          {uploadUrl = path.replace("file:///", "/");}
        if(uploadUrl != null)
          {
          theFile =  new File(uploadUrl);
          if(!theFile.exists())
            {return null;}
          }
        }
      }
    return theFile;
    }
  
  /**
   * Runs a deprecated managed query for the media DATA column on the given Activity. It returns
   * null when there is no cursor or no first row. A missing column throws
   * IllegalArgumentException, which the callers catch. The cursor is handed to the Activity to
   * manage rather than closed here.
   */
  @SuppressWarnings("deprecation")
  public static String getPath(Activity context, Uri uri) throws SecurityException
    {
    String[] projection = { MediaStore.Images.Media.DATA };
    Cursor cursor = context.managedQuery(uri, projection, null, null, null);
    if(cursor == null){return null;}
    context.startManagingCursor(cursor);
    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
    if(!cursor.moveToFirst()){return null;}
    return cursor.getString(column_index);
    }
  
  /**
   * Picks a strategy by API level. From KitKat on, the uri is read as a document URI whose id, for
   * example "image:42", gives the row id "42", which is then looked up among external images. On
   * API 11 to 13 it uses a CursorLoader. Every other level, including 14 to 18, queries the uri
   * directly.
   */
  public static String getFilePath( Context context, Uri uri)
    {
    int sdkVersion = 3;
    try { sdkVersion = Build.VERSION.SDK_INT; } catch (   NumberFormatException e) {}
    
    if(sdkVersion >= Build.VERSION_CODES.KITKAT)
      {
      // getDocumentId throws IllegalArgumentException for a uri that is not a document, and the
      // callers catch it.
      String docId = DocumentsContract.getDocumentId(uri);
      String[] split = docId.split(":");
      // An id without a colon has no row part, so the method returns null instead of querying.
      if(split.length < 2){return null;}
      String fileName = split[1];
      Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
      String[] projection = {MediaStore.Images.Media.DATA};
      String selection = MediaStore.Images.Media._ID + "=?";
      String[] selectionArgs = new String[]{fileName };
      Cursor cursor = context.getContentResolver().query(contentUri, projection, selection, selectionArgs,null );
      int columnIndex = cursor.getColumnIndex(projection[0]);
      String filePath = "";
      if (cursor.moveToFirst())
        {filePath = cursor.getString(columnIndex);}
      cursor.close();

      return filePath;
      }

    else if(sdkVersion <= Build.VERSION_CODES.HONEYCOMB_MR2 && sdkVersion >= Build.VERSION_CODES.HONEYCOMB)
      {
      String[] projection = { MediaStore.Images.Media.DATA };
      CursorLoader loader = new CursorLoader(context, uri, projection,   null, null, null);
      // loadInBackground runs on the calling thread here, so the call blocks until the query
      // finishes.
      Cursor cursor = loader.loadInBackground();
        
      String uploadImagePath = null;
      if (cursor != null){ 
          
          int column_index =
        	      cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
          if(cursor.moveToFirst())
            {uploadImagePath = cursor.getString(column_index);}
          cursor.close();
      }
      
      return uploadImagePath;
      }

    else
      {
      String[] projection = { MediaStore.Images.Media.DATA };
      Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
      if(cursor == null){return null;}
      int column_index =
    	        cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
    	    // A cursor with no rows yields null here, unlike the KitKat branch, which yields "".
    	    String filePath = cursor.moveToFirst() ? cursor.getString(column_index) : null;
    	    cursor.close();
    	    return filePath;
      }
    }
  }
