/*
 * Uploads one file as a multipart part on a background thread and reports the result through a
 * success or failure callback. MultipartUtility performs the transfer and returns a JSON object.
 * Its code and response entries become the status and body that onPostExecute reads.
 */
package com.selnolio.httprequests;

import android.os.AsyncTask;
import android.util.Log;

import com.selnolio.IOneParamHandler;
import com.selnolio.ITwoParamsHandler;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.ProtocolException;

import org.json.JSONException;
import org.json.JSONObject;

public class AsyncRequestUpload extends AsyncTask<String, String, String> {
  private static final int CONNECTION_TIMEOUT = 120000;
  
  private String _url = null;
  
  private ITwoParamsHandler _callbackSuccessful = null;
  private IOneParamHandler _callbackFailed = null;
  
  private String _fileName = null;
  private File _fileUpload = null;
  
  private Integer _statusCode = 0;
  private String _responseString = "";
  
  private JSONObject _additionalHeaders;
  
  public AsyncRequestUpload(String url, ITwoParamsHandler callbackSuccessful, IOneParamHandler callbackFailed, String fileName, File fileUpload, JSONObject additionalHeaders) {
    _url = url;
    _callbackSuccessful = callbackSuccessful;
    _callbackFailed = callbackFailed;
    
    _fileName = fileName;
    _fileUpload = fileUpload;
    _additionalHeaders = additionalHeaders;
  }
  
  // Overriden methods
  @Override
  protected String doInBackground(String... params) {
    // If the URL, part name or file is null nothing is sent, and the success callback still gets
    // status 0 and an empty body.
    if(_url != null && _fileName != null && _fileUpload != null) {
      try {
        MultipartUtility multipart = new MultipartUtility(_url, "UTF-8", CONNECTION_TIMEOUT, _additionalHeaders);
        multipart.addFilePart(_fileName, _fileUpload);
        
        // Get code and data
        JSONObject response = multipart.finish();
        // A result without code or response is reported as status 0 with an empty body, not as a
        // failure.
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
        // Only IOExceptions other than the two caught above null the body and so reach the failure
        // callback.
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
    // Only logs; a cancelled upload calls neither callback.
    Log.e("AsyncRequestUpload",":cancelled" + result);
  }
}
