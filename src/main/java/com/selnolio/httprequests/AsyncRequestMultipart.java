/*
 * Sends one multipart form request on a background thread, with b64data, which carries the
 * signature payload, as its only field, and reports the result through a success or failure
 * callback. MultipartUtility does the transfer and returns a JSON object. Its code and response
 * entries become the status and body fields that onPostExecute reads.
 */
package com.selnolio.httprequests;

import android.os.AsyncTask;
import android.util.Log;

import com.selnolio.IOneParamHandler;
import com.selnolio.ITwoParamsHandler;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.ProtocolException;

import org.json.JSONException;
import org.json.JSONObject;

public class AsyncRequestMultipart extends AsyncTask<String, String, String> {
  private static final int CONNECTION_TIMEOUT = 120000;
  
  private String _url = null;
  
  private ITwoParamsHandler _callbackSuccessful = null;
  private IOneParamHandler _callbackFailed = null;
  
  private String _signature = null;
  private Integer _statusCode = 0;
  private String _responseString = "";
  
  private JSONObject _additionalHeaders;
  
  public AsyncRequestMultipart(String url, ITwoParamsHandler callbackSuccessful, IOneParamHandler callbackFailed, String signature, JSONObject additionalHeaders) {
    _url = url;
    _callbackSuccessful = callbackSuccessful;
    _callbackFailed = callbackFailed;
    
    _signature = signature;
    _additionalHeaders = additionalHeaders;
  }
  
  // Overriden methods
  @Override
  protected String doInBackground(String... params) {
    // With a null URL or signature nothing is sent, and the success callback still gets status 0
    // and an empty body.
    if(_url != null && _signature != null) {
      try {
        MultipartUtility multipart = new MultipartUtility(_url, "UTF-8", CONNECTION_TIMEOUT, _additionalHeaders);
        multipart.addFormField("b64data", _signature);
        
        // Get code and data
        JSONObject response = multipart.finish();
        // A result lacking code or response is reported as status 0 with an empty body rather than
        // as a failure.
        try {
          _statusCode = response.getInt("code");
          _responseString = response.getString("response");
        }
        catch(JSONException e) {
          e.printStackTrace();
          
          _statusCode = 0;
          _responseString = "";
        }
      }
      catch(MalformedURLException e) {
        e.printStackTrace();
      }
      catch(ProtocolException e) {
        e.printStackTrace();
      }
      catch(IOException e) {
        e.printStackTrace();
        _responseString = null;
      }
    }
    
    return _responseString;
  }
  
  @Override
  protected void onPostExecute(String result) {
    // After an IOException the response is null and the failure callback runs.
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
    Log.e("AsyncRequestMultipart",":cancelled" + result);
  }
}
