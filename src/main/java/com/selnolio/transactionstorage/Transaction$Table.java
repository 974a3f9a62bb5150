/*
 * Holds the table name and the twenty column names as string constants, which the adapter and
 * container use as ContentValues keys and as cursor column lookups.
 */
package com.selnolio.transactionstorage;

/**
 * These names are case-sensitive when used as ContentValues or map keys, even though SQLite itself
 * treats column names case-insensitively.
 */
public final class Transaction$Table {
  public static final String TABLE_NAME = "Transaction";

  public static final String DATEADDED = "dateAdded";

  public static final String BINARYFILEDATA = "binaryFileData";

  public static final String BINARYFILENAME = "binaryFileName";

  public static final String DONTRUN = "dontRun";

  public static final String FILETOUPLOAD = "fileToUpload";

  public static final String FILETOUPLOADNAME = "fileToUploadName";

  public static final String FORCEPOSTDATA = "forcePostData";

  public static final String HTTPMETHOD = "httpMethod";

  public static final String ISWRITE = "isWrite";

  public static final String METHOD = "method";

  public static final String MODULENAME = "moduleName";

  public static final String REPLACEID = "replaceId";

  public static final String REQID = "reqId";

  public static final String REQSTATUS = "reqStatus";

  public static final String SERVICEREQUESTSTRING = "serviceRequestString";

  public static final String TARGETVAR = "targetVar";

  public static final String TEMPLATEJSONKEY = "templateJSONKey";

  public static final String TZORIGINAL = "tzOriginal";

  public static final String URL = "url";

  public static final String UTOKEN = "utoken";

}
