/*
 * Plain data model with one public field per column of the Transaction table, each starting as
 * null; the adapter and container read and write these fields directly by name.
 */
package com.selnolio.transactionstorage;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Date;

public class Transaction extends BaseModel {

    /**
     * Only non-string field; stored as the converted INTEGER primary key, so it also identifies
     * the row.
     */
    public Date dateAdded = null;
    public String binaryFileData = null;
    public String binaryFileName = null;
    public String dontRun = null;
    public String fileToUpload = null;
    public String fileToUploadName = null;
    public String forcePostData = null;
    public String httpMethod = null;
    public String isWrite = null;
    public String method = null;
    public String moduleName = null;
    public String replaceId = null;
    public String reqId = null;
    public String reqStatus = null;
    public String serviceRequestString = null;
    public String targetVar = null;
    public String templateJSONKey = null;
    public String tzOriginal = null;
    public String url = null;
    public String utoken = null;
}
