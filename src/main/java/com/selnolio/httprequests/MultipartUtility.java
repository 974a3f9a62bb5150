/*
 * Builds and sends one multipart/form-data POST over a single HttpURLConnection. The constructor
 * opens the connection and its output stream. addFormField and addFilePart each write one part
 * that starts with the shared boundary, and finish writes the closing boundary, reads the status
 * and body, and disconnects. Calls must come in that order. After finish has closed the writer no
 * part can be added, so each instance makes exactly one request.
 */
package com.selnolio.httprequests;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A multipart/form-data POST. finish() returns "code" (the HTTP status) and "response" (the body,
 * the error stream's for a status of 400 and above).
 */
public class MultipartUtility {
  /**
   * Multipart headers and boundary lines need CRLF line ends on every platform.
   */
  private static final String LINE_FEED = "\r\n";

  /**
   * Fixed for the instance from the clock, as "----MultipartBoundary" followed by the millisecond
   * digits. Every part and the closing line use this same value.
   */
  private final String _boundary = "----MultipartBoundary" + System.currentTimeMillis();
  private String _charset;
  private HttpURLConnection _connection;
  private OutputStream _outputStream;
  private PrintWriter _writer;
  
  public MultipartUtility(String requestURL, String charset, int timeout, JSONObject additionalHeaders) throws IOException {
    _charset = charset;
    
    _connection = (HttpURLConnection)new URL(requestURL).openConnection();
    _connection.setConnectTimeout(timeout);
    _connection.setReadTimeout(timeout);
    _connection.setUseCaches(false);
    _connection.setDoOutput(true);
    _connection.setRequestMethod("POST");
    _connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + _boundary);
    
    // Each header is set as a string. A key that getString rejects is skipped after its trace is
    // printed, and the remaining headers are still applied.
    if(additionalHeaders != null) {
      Iterator<String> iterator = additionalHeaders.keys();
      while(iterator.hasNext()) {
        String key = iterator.next();
        
        try {
          _connection.setRequestProperty(key, additionalHeaders.getString(key));
        }
        catch(JSONException e) {
          e.printStackTrace();
        }
      }
    }
    
    // Getting the output stream opens the connection, so every request property must be set before
    // this line. Connection failures throw from the constructor.
    _outputStream = _connection.getOutputStream();
    // The writer autoflushes and wraps the same stream that addFilePart writes raw file bytes to.
    // Its buffered text must therefore be flushed before any direct write.
    _writer = new PrintWriter(new OutputStreamWriter(_outputStream, charset), true);
  }
  
  public void addFormField(String name, String value) {
    _writer.append("--" + _boundary).append(LINE_FEED);
    _writer.append("Content-Disposition: form-data; name=\"" + name + "\"").append(LINE_FEED);
    _writer.append("Content-Type: text/plain; charset=" + _charset).append(LINE_FEED);
    _writer.append(LINE_FEED);
    _writer.append(value).append(LINE_FEED);
    _writer.flush();
  }
  
  public void addFilePart(String fieldName, File uploadFile) throws IOException {
    String fileName = uploadFile.getName();
    // The guess goes by the file name's extension alone. An unknown extension gives null, hence
    // the fallback.
    String contentType = URLConnection.guessContentTypeFromName(fileName);
    if(contentType == null) {
      contentType = "application/octet-stream";
    }
    
    _writer.append("--" + _boundary).append(LINE_FEED);
    _writer.append("Content-Disposition: form-data; name=\"" + fieldName + "\"; filename=\"" + fileName + "\"").append(LINE_FEED);
    _writer.append("Content-Type: " + contentType).append(LINE_FEED);
    _writer.append(LINE_FEED);
    // Without this flush, the part's header text would still sit in the writer's buffer and reach
    // the stream after the raw file bytes.
    _writer.flush();
    
    FileInputStream inputStream = new FileInputStream(uploadFile);
    byte[] buffer = new byte[4096];
    int bytesRead;
    // Copies the file in chunks of at most 4096 bytes, straight to the byte stream with no charset
    // conversion.
    while((bytesRead = inputStream.read(buffer)) != -1) {
      _outputStream.write(buffer, 0, bytesRead);
    }
    _outputStream.flush();
    inputStream.close();
    
    // The CRLF after the file data ends the part before the next boundary or the closing line.
    _writer.append(LINE_FEED);
    _writer.flush();
  }
  
  public JSONObject finish() throws IOException {
    // The trailing "--" marks the end of the whole body.
    _writer.append("--" + _boundary + "--").append(LINE_FEED);
    // Closing the writer also closes _outputStream, which ends the request body.
    _writer.close();
    
    int statusCode = _connection.getResponseCode();
    // For a status of 400 and above, getInputStream would throw, so the error stream is read
    // instead. That stream may be null, which leaves the response as "".
    InputStream stream = statusCode >= 400 ? _connection.getErrorStream() : _connection.getInputStream();
    
    String responseString = "";
    if(stream != null) {
      ByteArrayOutputStream response = new ByteArrayOutputStream();
      byte[] buffer = new byte[4096];
      int bytesRead;
      while((bytesRead = stream.read(buffer)) != -1) {
        response.write(buffer, 0, bytesRead);
      }
      stream.close();
      // Decoded with the same charset that was given to the constructor.
      responseString = response.toString(_charset);
    }
    _connection.disconnect();
    
    JSONObject result = new JSONObject();
    try {
      result.put("code", statusCode);
      result.put("response", responseString);
    }
    catch(JSONException e) {
      e.printStackTrace();
    }
    
    return result;
  }
}
