/*
 * Re-encodes URL query values that may hold %uXXXX escapes into UTF-8 percent-encoding.
 * filterAndDecodeEncodedUTF16URL splits the query and hands each value to
 * filterAndDecodeEncodedUTF16String. That method percent-decodes the value, lets
 * java.util.Properties resolve the backslash-u escapes, and URL-encodes the resulting text again.
 */
package com.selnolio;

import android.net.Uri;
import android.util.Log;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Properties;

public class UTF16Decoder {
  /**
   * Example: "%u00E9" becomes backslash-u00E9, survives the percent-decoding, is read by
   * Properties as é and returns as "%C3%A9". An empty input returns null, and a null input throws.
   * A malformed percent sequence makes URLDecoder throw IllegalArgumentException, which is not
   * caught here.
   */
  public static String filterAndDecodeEncodedUTF16String(String encodedString) {
    String decodedKey = null;
    
    if(encodedString.length() > 0) {
      String escapedString = encodedString.replaceAll("%u", "\\\\u");
      
      String value = escapedString;
      try {
        value = URLDecoder.decode(escapedString, "ISO_8859_1");
      }
      catch(UnsupportedEncodingException e) {
        Log.e("UTF16Decoder::", e.getLocalizedMessage());
      }
      
      if(value != null) {
        Properties p = new Properties();
        
        try {
          // The "key=" prefix makes the whole value the property text, so Properties resolves its
          // backslash escapes and drops any leading blanks.
          p.load(new StringReader("key=" + value));
        }
        catch(IOException e) {
          e.printStackTrace();
        }
        
        decodedKey = p.getProperty("key");
      }
    }
    
    if(decodedKey != null) {
      try {
        decodedKey = URLEncoder.encode(decodedKey, "UTF-8");
      }
      catch(UnsupportedEncodingException e) {
        Log.e("UTF16Decoder::", e.getLocalizedMessage());
      }
    }
    
    return decodedKey;
  }
  
  public static String filterAndDecodeEncodedUTF16URL(String encodedURLString) {
    String decodedUrlString = "";
    
    URL url;
    try {
      url = new URL(encodedURLString);
      Uri uri = Uri.parse(encodedURLString);
      
      String encodedQuery = url.getQuery();
      int port = uri.getPort();
      
      if(port == -1) {
        decodedUrlString += uri.getScheme() + "://" + uri.getHost() + uri.getPath() + "?";
      }
      else {
        decodedUrlString += uri.getScheme() + "://" + uri.getHost() + ":" + port + uri.getPath() + "?";
      }
      
      if(encodedQuery != null) {
        String[] paramList = encodedQuery.split("&");
        
        for(int i = 0, size = paramList.length; i < size; i++) {
          String encodedParam = paramList[i];
          
          int posEqualSymbol = encodedParam.indexOf("=");
          
          String key = encodedParam;
          // A parameter without '=' keeps its whole text as the key. One that starts with '=' also
          // keeps that '=' in its key, because the index must be above zero.
          if(posEqualSymbol > 0) {
            key = encodedParam.substring(0, posEqualSymbol);
          }
          
          String value = null;
          if(posEqualSymbol > 0 && encodedParam.length() > posEqualSymbol + 1) {
            value = encodedParam.substring(posEqualSymbol + 1);
          }
          
          // A value that is literally two double quotes is sent as empty.
          if(value != null && value.equalsIgnoreCase("\"\"")) {
            value = "";
          }
          
          if(value == null) {
            Log.e("URLHelper::", "buildQueryParamsDictionary => nil value for key [" + key + "] in params string => encoding problem, in URL = [" + decodedUrlString + "]");
            value = "";
          }
          
          String decodedValue = filterAndDecodeEncodedUTF16String(value);
          if(decodedValue == null) {
            Log.e("URLHelper::", "buildQueryParamsDictionary => nil value for key [" + key + "] in params string => encoding problem, in URL = [" + decodedUrlString + "]");
            decodedValue = "";
          }
          
          decodedUrlString += ((i == 0 ? "" : "&") + key + "=" + decodedValue);
        }
      }
    }
    catch(MalformedURLException e) {
      e.printStackTrace();
    }
    
    return decodedUrlString;
  }
}
