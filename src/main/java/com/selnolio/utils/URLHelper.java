/*
 * Parses and encodes URL query strings. buildQueryParamsDictionary turns a URL's query into an
 * ordered key-to-value map, which TransactionHelper.buildJSONCall reads. buildQueryParamsString
 * returns the raw query, and getEncodedData goes the other way, form-encoding a map into
 * "k=v&k2=v2".
 */
package com.selnolio.utils;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class URLHelper 
  {
  public static Map<String, String> buildQueryParamsDictionary(String urlString)
    {
    Map<String, String> paramsDictionary = new LinkedHashMap<String, String>();
    if (urlString != null)
      {
      try 
        {
        URL theURL = new URL(urlString); 
        String queryString = theURL.getQuery();
        if(queryString != null)
          {
          String[] queryComponents = queryString.split("&");
          for (String keyValuePairStr : queryComponents) 
            {
            String theKey = keyValuePairStr;
            String theValue = null;
            
            int pos = theKey.indexOf("=");
            // A pair that starts with "=" has pos 0, so the whole text, "=" included, becomes the
            // key and the value stays null.
            if(pos>0)
              { theKey = URLDecoder.decode(theKey.substring(0, pos), "UTF-8"); }
            else
              { theKey = URLDecoder.decode(theKey, "UTF-8"); }
            // "a=" has nothing after the "=", so its value stays null, is logged, and becomes "".
            if((pos>0 && keyValuePairStr.length() > pos+1 ))
              { theValue = URLDecoder.decode(keyValuePairStr.substring(pos+1), "UTF-8"); }
            if((theValue != null) && (theValue.equalsIgnoreCase("\"\"")))
              { theValue = ""; }
            if(theValue == null)
              {
              Log.e("URLHelper::", "buildQueryParamsDictionary => nil value for key [" + theKey + "] in params string => encoding problem, in URL = [" + urlString + "]");
              theValue = "";
              }
            paramsDictionary.put(theKey, theValue);
            }
          }
        }
      catch (MalformedURLException e) {e.printStackTrace(); paramsDictionary = null;}
      catch (UnsupportedEncodingException e) {e.printStackTrace(); paramsDictionary = null;}
      catch(IllegalArgumentException e){e.printStackTrace(); paramsDictionary = null;}
      }   
    return paramsDictionary;
    }
  
  /**
   * Returns the query still percent-encoded. It gives null when the url is null or malformed, or
   * when the url has no query.
   */
  public static String buildQueryParamsString(String urlString)
    {
    String queryString = null;
    if (urlString != null)
      {
      try 
        {
        URL theURL = new URL(urlString); 
        queryString = theURL.getQuery();
        } 
      catch (MalformedURLException e) {e.printStackTrace(); queryString = null;}
      catch(IllegalArgumentException e){e.printStackTrace(); queryString = null;}
      }
    return queryString;
    }
  
  /**
   * Only the values are URL-encoded and the keys are written as they are. Pairs follow the map's
   * iteration order, so {a:"x y"} gives "a=x+y".
   */
  public static String getEncodedData(Map<String, String> parameters) 
    {
    StringBuilder data = new StringBuilder();
    for (String name : parameters.keySet()) 
      {
      String value = null;
      try { value = URLEncoder.encode(parameters.get(name), "UTF-8"); } 
      catch (UnsupportedEncodingException e) { e.printStackTrace(); }
      if (data.length() > 0) 
        {data.append("&");}
      data.append(name + "=" + value);
      }
    return data.toString();
    }
  }
