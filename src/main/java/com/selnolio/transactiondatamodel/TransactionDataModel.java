/*
 * Holds a transaction's settings as public String fields filled from JSON through the KVCParsing
 * reflection path. The constants are the JSON keys as they arrive, and mappingForKVCParsing pairs
 * each one with the name of the field that receives its value. A key missing from this mapping, or
 * mapped to a name with no matching public field, leaves the model unchanged and is only logged.
 */
package com.selnolio.transactiondatamodel;

import org.json.JSONException;
import org.json.JSONObject;

public class TransactionDataModel extends KVCParsing {

    /**
     * JSON key names; several differ from their field names, and only the mapping below links
     * them.
     */
    public static final String URL = "url";
    public static final String TZ_ORIGINAL = "tzOriginal";
    public static final String FORCE_POST_DATA = "forcePostData";
    public static final String METHOD = "method";
    public static final String HTTP_METHOD = "httpmethod";
    public static final String FILE_TO_UPLOAD_NAME = "fileToUploadName";
    public static final String FILE_TO_UPLOAD = "fileToUpload";
    public static final String BINARY_FILE_DATA = "b64data";
    public static final String BINARY_FILE_NAME = "b64name";
    public static final String SERVICE_REQUEST_STRING = "sr";
    public static final String TEMPLATE_JSON_KEY = "templateJSONKey";
    public static final String MODULE_NAME = "module_name";
    public static final String TARGET_VAR = "targetVar";
    public static final String REQ_ID = "reqId";
    public static final String REQ_STATUS = "reqStatus";
    public static final String U_TOKEN = "utoken";
    public static final String IS_WRITE = "isWrite";
    public static final String REPLACE_ID = "replaceId";
    public static final String DONT_RUN = "dont_run";


    /**
     * Every field is a String, so a non-String JSON value such as a number or boolean is stored as
     * its toString text.
     */
    public String url;
    public String tzOriginal;
    public String forcePostData;
    public String method;
    public String httpMethod;
    public String fileToUploadName;
    public String fileToUpload;
    public String binaryFileData;
    public String binaryFileName;
    public String serviceRequestString;
    public String templateJSONKey;
    public String moduleName;
    public String targetVar;
    public String reqId;
    public String reqStatus;
    public String utoken;
    public String isWrite;
    public String replaceId;
    public String dontRun;


    /**
     * Returns the mapping keys for Key Value Parsing in format [commonKey] --> [modelKey]
     *
     * commonKey: The key that will be compared in KVCParsing class
     * modelKey: The attribute in Java model
     *
     * @return JSONObject
     */
    @Override
    public JSONObject mappingForKVCParsing() {

        // Mapping values must equal these field names exactly, since they are passed on to
        // Class.getField.
        JSONObject kvcMapping = new JSONObject();
        try {
            // Each put has its own try, so a failure on one entry does not drop the entries after
            // it.
            kvcMapping.put(URL, "url");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            kvcMapping.put(TZ_ORIGINAL, "tzOriginal");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            kvcMapping.put(FORCE_POST_DATA, "forcePostData");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            kvcMapping.put(METHOD, "method");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // The lower-case JSON key "httpmethod" lands in the camel-case httpMethod field.
            kvcMapping.put(HTTP_METHOD, "httpMethod");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            kvcMapping.put(FILE_TO_UPLOAD_NAME, "fileToUploadName");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            kvcMapping.put(FILE_TO_UPLOAD, "fileToUpload");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // The short keys "b64data" and "b64name" map to binaryFileData and binaryFileName.
            kvcMapping.put(BINARY_FILE_DATA, "binaryFileData");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            kvcMapping.put(BINARY_FILE_NAME, "binaryFileName");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // The key "sr" maps to serviceRequestString.
            kvcMapping.put(SERVICE_REQUEST_STRING, "serviceRequestString");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            kvcMapping.put(TEMPLATE_JSON_KEY, "templateJSONKey");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // The underscored key "module_name" maps to moduleName.
            kvcMapping.put(MODULE_NAME, "moduleName");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            kvcMapping.put(TARGET_VAR, "targetVar");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            kvcMapping.put(REQ_ID, "reqId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            kvcMapping.put(REQ_STATUS, "reqStatus");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // Here the key and the field name match, utoken to utoken.
            kvcMapping.put(U_TOKEN, "utoken");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            kvcMapping.put(IS_WRITE, "isWrite");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            kvcMapping.put(REPLACE_ID, "replaceId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // The key "dont_run" maps to dontRun, the last of the entries.
            kvcMapping.put(DONT_RUN, "dontRun");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Holds nineteen entries, one per field; parseValueForKey calls this afresh for every key
        // it parses.
        return kvcMapping;
    }
}
