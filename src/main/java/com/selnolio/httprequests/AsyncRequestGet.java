/*
 * Runs one HTTP request off the main thread and reports it through one of two callbacks.
 * doInBackground sends the headers and, when forcePostData is set, that body, then stores the
 * status code and response text in fields. onPostExecute reads those fields, not its argument, to
 * pick the callback. As with any AsyncTask, an instance can be executed only once.
 */
package com.selnolio.httprequests;

import android.os.AsyncTask;
import android.util.Log;

import com.selnolio.IOneParamHandler;
import com.selnolio.ITwoParamsHandler;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class AsyncRequestGet extends AsyncTask<String, String, String> {
  /**
   * Used for both the connect and the read timeout, in milliseconds (two minutes).
   */
  private static final int CONNECTION_TIMEOUT = 120000;

  private String _url = null;
  
  private ITwoParamsHandler _callbackSuccessful = null;
  private IOneParamHandler _callbackFailed = null;
  
  private String _forcePostData = null;
  private Integer _statusCode = 0;
  /**
   * Starts empty rather than null. A task with a null URL, or one that stops on a malformed URL or
   * protocol error, therefore still reaches the success callback with status 0 and an empty body.
   */
  private String _responseString = "";
  
  private JSONObject _additionalHeaders;
  
  public AsyncRequestGet(String urlString, ITwoParamsHandler callbackSuccessful, IOneParamHandler callbackFailed, String forcePostData, JSONObject additionalHeaders) {
    _url = urlString;
    _callbackSuccessful = callbackSuccessful;
    _callbackFailed = callbackFailed;
    
    _forcePostData = forcePostData;
    _additionalHeaders = additionalHeaders;
  }
  
  // Overriden methods
  @Override
  protected String doInBackground(String... params) {
    if(_url != null) {
      try {
        HttpURLConnection connection = (HttpURLConnection)new URL(_url).openConnection();
        
        connection.setConnectTimeout(CONNECTION_TIMEOUT);
        connection.setReadTimeout(CONNECTION_TIMEOUT);
        
        if(_additionalHeaders != null) {
          Iterator<String> iterator = _additionalHeaders.keys();
          while(iterator.hasNext()) {
            String key = iterator.next();
            
            try {
              // Each header value is read with getString; a key that getString rejects is logged
              // and skipped, and the remaining headers are still set.
              connection.setRequestProperty(key, _additionalHeaders.getString(key));
            }
            catch(JSONException e) {
              e.printStackTrace();
            }
          }
        }
        
        // The request is always sent as POST
        connection.setRequestMethod("POST");
        
        if(_forcePostData != null) {
          connection.setDoOutput(true);
          // The data is sent as UTF-8, so the length is its UTF-8 byte count.
          byte[] postData = _forcePostData.getBytes("UTF-8");
          connection.setRequestProperty("Content-Length", Long.valueOf(postData.length).toString());
          
          DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
          wr.write(postData);
          wr.flush();
          wr.close();
        }

        // Get code and data
        _statusCode = connection.getResponseCode();
        
        // getInputStream throws IOException for error statuses, which leaves the body empty.
        // readLine drops line breaks, so a multi-line body arrives joined without separators.
        BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
        
        String inputLine;
        StringBuffer response = new StringBuffer();
        
        while((inputLine = in.readLine()) != null) {
          response.append(inputLine);
        }
        
        in.close();
        connection.disconnect();
        
        _responseString = response.toString();
      }
      catch(MalformedURLException e) {
        e.printStackTrace();
      }
      catch(ProtocolException e) {
        e.printStackTrace();
      }
      catch(IOException e) {
        e.printStackTrace();
        // An error status already read is an answer; anything else failed in transport.
        if(_statusCode < 400) {
          _responseString = null;
        }
      }
    }
    
    return _responseString;
  }
  
  @Override
  protected void onPostExecute(String result) {
    // An error status reaches the success callback with an empty body. A transport failure leaves
    // the response null and reaches the failure callback.
    if(_responseString != null) {
      if(_callbackSuccessful != null) {
        _callbackSuccessful.execute(_statusCode, _responseString);
      }
    }
    else {
      if(_callbackFailed != null) {
        _callbackFailed.execute(_responseString);
      }
    }
  }
  
  @Override
  protected void onCancelled(String result) {
    // Only logs; a cancelled task calls neither callback.
    Log.e("AsyncRequestGet",":cancelled" + result);
  }
}
