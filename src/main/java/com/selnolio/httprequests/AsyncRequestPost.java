/*
 * Sends a URL-encoded form POST on a background thread and reports the outcome through a success
 * or failure callback. The URL's query is moved out of the URL into the body, optionally followed
 * by a templateJSON parameter. The status and body are stored in fields that onPostExecute reads
 * when the task completes. Error statuses and transport failures are told apart as in the GET
 * task.
 */
package com.selnolio.httprequests;

import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.selnolio.IOneParamHandler;
import com.selnolio.ITwoParamsHandler;
import com.selnolio.utils.URLHelper;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class AsyncRequestPost extends AsyncTask<String, String, String> {
  private static final int CONNECTION_TIMEOUT = 120000;

  private String _url = null;
  
  private ITwoParamsHandler _callbackSuccessful = null;
  private IOneParamHandler _callbackFailed = null;
  
  private Integer _statusCode = 0;
  /**
   * Starts empty rather than null. A null URL, a malformed URL or a protocol error therefore still
   * reaches the success callback with status 0.
   */
  private String _responseString = "";
  private String _JSONtemplate;
  
  private JSONObject _additionalHeaders;
  
  public AsyncRequestPost(String url, ITwoParamsHandler callbackSuccessful, IOneParamHandler callbackFailed, String JSONtemplate, JSONObject additionalHeaders) {
    _url = url;
    _callbackSuccessful = callbackSuccessful;
    _callbackFailed = callbackFailed;
    
    _JSONtemplate = JSONtemplate;
    _additionalHeaders = additionalHeaders;
  }
  
  // Overriden methods
  @Override
  protected String doInBackground(String... params) {
    if(_url != null) {
      try {
        // The connection target keeps scheme, host, any explicit port and the still-encoded path
        // but drops the query and fragment, so parameters travel only in the body.
        Uri uri = Uri.parse(_url);
        int port = uri.getPort();
        
        String urlPath = "";
        if(port == -1) {
          urlPath = uri.getScheme() + "://" + uri.getHost() + uri.getEncodedPath();
        }
        else {
          urlPath = uri.getScheme() + "://" + uri.getHost() + ":" + port + uri.getEncodedPath();
        }
        
        HttpURLConnection connection = (HttpURLConnection)new URL(urlPath).openConnection();
        
        connection.setConnectTimeout(CONNECTION_TIMEOUT);
        connection.setReadTimeout(CONNECTION_TIMEOUT);
        
        if(_additionalHeaders != null) {
          Iterator<String> iterator = _additionalHeaders.keys();
          while(iterator.hasNext()) {
            String key = iterator.next();
            
            try {
              connection.setRequestProperty(key, _additionalHeaders.getString(key));
            }
            catch(JSONException e) {
              e.printStackTrace();
            }
          }
        }
        
        // Query parameters of the URL are sent as the form body
        String requestParams = URLHelper.buildQueryParamsString(_url);
        if(requestParams == null) {
          requestParams = "";
        }
        
        // A null template adds nothing, and an empty one still adds "templateJSON=" with no value.
        // The field itself is replaced by its encoded form. Example: params "a=1" and template
        // "{}" give the body "a=1&templateJSON=%7B%7D".
        if(_JSONtemplate != null) {
          if(_JSONtemplate.length() > 0) {
            _JSONtemplate = URLEncoder.encode(_JSONtemplate, "UTF-8");
          }
          
          if(requestParams.length() > 0) {
            requestParams += ("&templateJSON=" + _JSONtemplate);
          }
          else {
            requestParams = "templateJSON=" + _JSONtemplate;
          }
        }
        
        connection.setRequestMethod("POST");
        
        connection.setDoOutput(true);
        // The body is sent as UTF-8, so the length is its UTF-8 byte count.
        byte[] postData = requestParams.getBytes("UTF-8");
        connection.setRequestProperty("Content-Length", Long.valueOf(postData.length).toString());
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        
        DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
        wr.write(postData);
        wr.flush();
        
        wr.close();
        
        // Get code and data
        _statusCode = connection.getResponseCode();
        
        // getInputStream throws for error statuses, which leaves the body empty; readLine drops
        // the line breaks of the body.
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
    Log.e("AsyncRequestPost",":cancelled" + result);
  }
}
