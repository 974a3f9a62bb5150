/*
 * Turns a stored Transaction into one of four unstarted request tasks: GET, form POST, multipart
 * signature or file upload. The caller still has to execute the task. Every factory appends timing
 * parameters to the transaction URL with addTimeParamsToUrlString, then passes the result through
 * UTF16Decoder.filterAndDecodeEncodedUTF16URL so that %u-escaped query values reach the task as
 * UTF-8 percent-encoding. Each task also gets a BTOK header built from the "lastPMO" JSON held by
 * StorageManagerSynchAdapter, which getUserId reads as well. A null transaction or an empty URL
 * yields null instead of a task.
 */
package com.selnolio;

import com.selnolio.httprequests.AsyncRequestGet;
import com.selnolio.httprequests.AsyncRequestMultipart;
import com.selnolio.httprequests.AsyncRequestPost;
import com.selnolio.httprequests.AsyncRequestUpload;
import com.selnolio.transactionstorage.Transaction;
import com.selnolio.utils.TransactionHelper;
import com.jalrevik.StorageManagerSynchAdapter;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransactionRequest {
  /**
   * Passes whether forcePostData is set as shouldForcePost. A transaction carrying forced body
   * data therefore omits QueueTime but still gets ftime, and the forced data becomes the request
   * body.
   */
  public static AsyncRequestGet requestGetWithTransaction(Transaction currentTransaction, long queueTime, ITwoParamsHandler callbackTwoParams, IOneParamHandler callbackFailed) {
    AsyncRequestGet asyncRequestGet = null;
    
    if(currentTransaction != null && currentTransaction.url != null && currentTransaction.url.length() > 0) {
      String transactionURL = UTF16Decoder.filterAndDecodeEncodedUTF16URL(addTimeParamsToUrlString(currentTransaction.url, currentTransaction.tzOriginal, currentTransaction.forcePostData != null, queueTime));
      
      asyncRequestGet = new AsyncRequestGet(transactionURL, callbackTwoParams, callbackFailed, currentTransaction.forcePostData, setupAdditionalHeaders());
    }
    
    return asyncRequestGet;
  }
  
  /**
   * The request body carries the template stored under templateJSONKey, or no template when
   * storage holds nothing or an empty string for that key.
   */
  public static AsyncRequestPost requestPostWithTransaction(Transaction currentTransaction, long queueTime, ITwoParamsHandler callbackTwoParams, IOneParamHandler callbackFailed) {
    AsyncRequestPost asyncRequestPost = null;
    
    if(currentTransaction != null && currentTransaction.url != null && currentTransaction.url.length() > 0) {
      String transactionURL = UTF16Decoder.filterAndDecodeEncodedUTF16URL(addTimeParamsToUrlString(currentTransaction.url, currentTransaction.tzOriginal, false, queueTime));
      
      String templateJSONFromStorage = getJSONTemplateWithKey(currentTransaction.templateJSONKey);
      
      asyncRequestPost = new AsyncRequestPost(transactionURL, callbackTwoParams, callbackFailed, templateJSONFromStorage, setupAdditionalHeaders());
    }
    
    return asyncRequestPost;
  }
  
  public static AsyncRequestMultipart requestMultipartWithTransaction(Transaction currentTransaction, long queueTime, ITwoParamsHandler callbackTwoParams, IOneParamHandler callbackFailed) {
    AsyncRequestMultipart asyncRequestMultipart = null;
    
    if(currentTransaction != null && currentTransaction.url != null && currentTransaction.url.length() > 0) {
      String transactionURL = UTF16Decoder.filterAndDecodeEncodedUTF16URL(addTimeParamsToUrlString(currentTransaction.url, currentTransaction.tzOriginal, false, queueTime));
      
      // Looks up the multipart payload in the stored work-order JSON. When no document matches or
      // any field is missing, the shared signature template constant is sent instead, so a task is
      // always built for a non-empty URL.
      String postRequestCache = getSignatureStringDataForServiceRequest(currentTransaction.serviceRequestString, currentTransaction.binaryFileName);
      if(postRequestCache == null) {
        postRequestCache = PostRequestSignatureTemplate.POST_REQUEST_SIGNATURE_TEMPLATE;
      }
      
      asyncRequestMultipart = new AsyncRequestMultipart(transactionURL, callbackTwoParams, callbackFailed, postRequestCache, setupAdditionalHeaders());
    }
    
    return asyncRequestMultipart;
  }
  
  
  public static AsyncRequestUpload requestUploadWithTransaction(Transaction currentTransaction, long queueTime, ITwoParamsHandler callbackTwoParams, IOneParamHandler callbackFailed) {
    AsyncRequestUpload asyncRequestUpload = null;
    
    if(currentTransaction != null && currentTransaction.url != null && currentTransaction.url.length() > 0) {
      String transactionURL = UTF16Decoder.filterAndDecodeEncodedUTF16URL(addTimeParamsToUrlString(currentTransaction.url, currentTransaction.tzOriginal, false, queueTime));
      
      File fileToUpload = TransactionHelper.getTransactionUploadFile(currentTransaction);
      // No task is built when the helper finds no file, so this factory can return null even for a
      // non-empty URL.
      if(fileToUpload != null) {
        asyncRequestUpload = new AsyncRequestUpload(transactionURL, callbackTwoParams, callbackFailed, currentTransaction.fileToUploadName, fileToUpload, setupAdditionalHeaders());
      }
    }
    
    return asyncRequestUpload;
  }
  
  // Private methods
  private static JSONObject setupAdditionalHeaders() {
    // Builds the one-entry header object {"BTOK": value}, taking the value from the BTOK field of
    // the stored lastPMO JSON. A missing, empty or unparseable lastPMO, or one without BTOK, gives
    // an empty string, so the header is always present.
    JSONObject additionalHeaders = new JSONObject();
    String pmoString = StorageManagerSynchAdapter.getStringValueForKey("lastPMO");
    
    try {
      if(pmoString == null) {
        additionalHeaders.put("BTOK", "");
      }
      else if(pmoString.equals("")) {
        additionalHeaders.put("BTOK", "");
      }
      else {
        JSONObject pmo = null;
        try {
          pmo = new JSONObject(pmoString);
          if(pmo.has("BTOK") == false) {
            additionalHeaders.put("BTOK", "");
          }
          else {
            additionalHeaders.put("BTOK", pmo.getString("BTOK"));
          }
        }
        catch(JSONException e) {
          e.printStackTrace();
          
          try {
            additionalHeaders.put("BTOK", "");
          }
          catch(JSONException ex) {
            e.printStackTrace();
          }
        }
      }
    }
    catch(JSONException ex) {
      ex.printStackTrace();
    }
    
    return additionalHeaders;
  }
  
  /**
   * Appends ftime, which is the seconds since tzOriginal less the queue time, and appends
   * QueueTime unless shouldForcePost is set. Both are added with a leading '&', so urlString is
   * expected to already hold a query. tzOriginal must parse as a long millisecond count; otherwise
   * NumberFormatException reaches the factory's caller. A null tzOriginal skips ftime only. With
   * the existing example and forcing off, the URL gains "&ftime=57&QueueTime=3".
   */
  private static String addTimeParamsToUrlString(String urlString, String tzOriginal, Boolean shouldForcePost, Long queueTime) {
    if(urlString != null && tzOriginal != null) {
      Long tzOriginalLong = Long.parseLong(tzOriginal);
      
      Long time = System.currentTimeMillis();
      // Elapsed whole seconds, truncated. Example: now 1,000,000 ms, tzOriginal 940,000 gives 60;
      // with a queue time of 3, ftime=57.
      Long differenceInSecs = (time - tzOriginalLong) / 1000;
      
      // The queue time is subtracted only from a positive difference; zero or negative (clock behind
      // tzOriginal) is sent unchanged.
      if(differenceInSecs > 0) {
        differenceInSecs -= queueTime;
      }
      
      urlString += "&ftime=" + differenceInSecs.toString();
    }
    
    if(shouldForcePost == false) {
      urlString += (("&QueueTime=" + queueTime.toString()));
    }
    
    return urlString;
  }
  
  /**
   * Builds the storage key as "wo_" + user id + "_" + serviceRequestString, so user "42" and
   * request "abc" give "wo_42_abc". The stored JSON must hold data[0].documents, an array of
   * objects with filename and datapair. The first entry whose filename equals binaryFileName,
   * ignoring case, returns datapair[1]. A null argument, bad JSON or any missing field gives null.
   */
  private static String getSignatureStringDataForServiceRequest(String serviceRequestString, String binaryFileName) {
    if(serviceRequestString != null && binaryFileName != null) {
      String signature = getSignatureWOCacheStringWithKey("wo_" + getUserId() + "_" + serviceRequestString);
      
      if(signature != null) {
        JSONObject jsonSignature = null;
        try {
          jsonSignature = new JSONObject(signature);
          
          JSONArray jsonSignatureData = jsonSignature.getJSONArray("data").getJSONObject(0).getJSONArray("documents");
          
          for(int counter = 0; counter < jsonSignatureData.length(); counter++) {
            JSONObject objectInArray = jsonSignatureData.getJSONObject(counter);
            
            String filename = objectInArray.getString("filename");
            if(filename.equalsIgnoreCase(binaryFileName)) {
              return objectInArray.getJSONArray("datapair").getString(1);
            }
          }
        }
        catch(JSONException e) {
          e.printStackTrace();
        }
      }
    }
    
    return null;
  }
  
  /**
   * Reads the id field of the stored lastPMO JSON. An absent or empty lastPMO, bad JSON or a
   * missing id (getString throws, caught below) all give an empty string, which makes signature
   * keys such as "wo__abc".
   */
  private static String getUserId() {
    String pmoString = StorageManagerSynchAdapter.getStringValueForKey("lastPMO");
    String id = "";
    
    if(pmoString == null) {
      return id;
    }
    else if(pmoString.equals("")) {
      return id;
    }
    else {
      JSONObject pmo = null;
      try {
        pmo = new JSONObject(pmoString);
        id = pmo.getString("id");
        if(id == null) {
          return "";
        }
      }
      catch(Exception e) {
        e.printStackTrace();
        return "";
      }
    }
    
    return id;
  }
  
  /**
   * Treats an empty stored value like an absent one, so callers only test for null.
   */
  private static String getSignatureWOCacheStringWithKey(String key) {
    String signatureWOCache = StorageManagerSynchAdapter.getStringValueForKey(key);
    
    if(signatureWOCache == null) {
      return null;
    }
    
    if(signatureWOCache.equals("")) {
      return null;
    }
    
    return signatureWOCache;
  }
  
  /**
   * Applies the same null-for-empty rule, so the POST task then sends no templateJSON parameter at
   * all.
   */
  private static String getJSONTemplateWithKey(String key) {
    String templateJSON = StorageManagerSynchAdapter.getStringValueForKey(key);
    
    if(templateJSON == null) {
      return null;
    }
    
    if(templateJSON.equals("")) {
      return null;
    }
    
    return templateJSON;
  }
}
