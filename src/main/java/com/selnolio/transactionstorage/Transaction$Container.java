/*
 * Does the same row mapping as Transaction$Adapter, but for a DBFlow ModelContainer, which keeps a
 * Transaction's values under string keys instead of in fields. The three bind methods read each
 * value with getValue and cast it, loadFromCursor writes values into the container with put, and
 * toModel copies the container's values into a new Transaction. columnMap records the Java type
 * expected under each key and is exposed through getClassForColumn. The keys used with columnMap,
 * getValue and put are string literals that must equal the Transaction$Table names, and the casts
 * require each value to already have its field's type.
 */
package com.selnolio.transactionstorage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.container.ModelContainer;
import com.raizlabs.android.dbflow.structure.container.ModelContainerAdapter;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds no per-row state: columnMap is filled once in the constructor and only read afterwards, so
 * one instance can serve every container.
 */
public final class Transaction$Container extends ModelContainerAdapter<Transaction> {
  /**
   * Twenty entries, one per column. dateAdded is registered as Date, not as the Long stored in the
   * database, because container values are kept in model form.
   */
  private final Map<String, Class<?>> columnMap = new HashMap<String, Class<?>>();

  public Transaction$Container() {
    // Keys are added in schema order for readability only; HashMap keeps no order and nothing here
    // depends on it.
    columnMap.put("dateAdded", Date.class);
    columnMap.put("binaryFileData", String.class);
    columnMap.put("binaryFileName", String.class);
    columnMap.put("dontRun", String.class);
    columnMap.put("fileToUpload", String.class);
    columnMap.put("fileToUploadName", String.class);
    columnMap.put("forcePostData", String.class);
    columnMap.put("httpMethod", String.class);
    columnMap.put("isWrite", String.class);
    columnMap.put("method", String.class);
    columnMap.put("moduleName", String.class);
    columnMap.put("replaceId", String.class);
    columnMap.put("reqId", String.class);
    columnMap.put("reqStatus", String.class);
    columnMap.put("serviceRequestString", String.class);
    columnMap.put("targetVar", String.class);
    columnMap.put("templateJSONKey", String.class);
    columnMap.put("tzOriginal", String.class);
    columnMap.put("url", String.class);
    columnMap.put("utoken", String.class);
  }

  @Override
  public final Class<?> getClassForColumn(String column) {
    // Returns null for a name with no entry. HashMap lookup is case-sensitive, so "dateAdded"
    // finds Date while "DATEADDED" finds nothing, even though SQLite would accept either spelling
    // as the column name.
    return columnMap.get(column);
  }

  @Override
  public Class<Transaction> getModelClass() {
    // Same model class as the adapter, so both describe rows of the same table.
    return Transaction.class;
  }

  @Override
  public String getTableName() {
    // Must equal Transaction$Table.TABLE_NAME and the name used by the adapter, or the two would
    // describe different tables.
    return "Transaction";
  }

  @Override
  public void bindToStatement(SQLiteStatement statement, ModelContainer<Transaction, ?> model) {
    // Passes the raw container value to the Date converter, which expects a Date as loadFromCursor
    // stores it; the result is cast to Long as in the adapter, and a null result is bound as NULL.
    Long dateAddedLong = (Long) FlowManager.getTypeConverterForClass(Date.class).getDBValue(model.getValue("dateAdded"));
    if (dateAddedLong != null) {
      statement.bindLong(1, dateAddedLong);
    } else {
      statement.bindNull(1);
    }
    // The null test and the read each call getValue, so both see the same value only as long as
    // the container is not changed between the two calls.
    if (model.getValue("binaryFileData") != null) {
      statement.bindString(2, (String) model.getValue("binaryFileData"));
    } else {
      statement.bindNull(2);
    }
    if (model.getValue("binaryFileName") != null) {
      statement.bindString(3, (String) model.getValue("binaryFileName"));
    } else {
      statement.bindNull(3);
    }
    if (model.getValue("dontRun") != null) {
      statement.bindString(4, (String) model.getValue("dontRun"));
    } else {
      statement.bindNull(4);
    }
    if (model.getValue("fileToUpload") != null) {
      statement.bindString(5, (String) model.getValue("fileToUpload"));
    } else {
      statement.bindNull(5);
    }
    if (model.getValue("fileToUploadName") != null) {
      statement.bindString(6, (String) model.getValue("fileToUploadName"));
    } else {
      statement.bindNull(6);
    }
    if (model.getValue("forcePostData") != null) {
      statement.bindString(7, (String) model.getValue("forcePostData"));
    } else {
      statement.bindNull(7);
    }
    if (model.getValue("httpMethod") != null) {
      statement.bindString(8, (String) model.getValue("httpMethod"));
    } else {
      statement.bindNull(8);
    }
    if (model.getValue("isWrite") != null) {
      statement.bindString(9, (String) model.getValue("isWrite"));
    } else {
      statement.bindNull(9);
    }
    if (model.getValue("method") != null) {
      statement.bindString(10, (String) model.getValue("method"));
    } else {
      statement.bindNull(10);
    }
    if (model.getValue("moduleName") != null) {
      statement.bindString(11, (String) model.getValue("moduleName"));
    } else {
      statement.bindNull(11);
    }
    if (model.getValue("replaceId") != null) {
      statement.bindString(12, (String) model.getValue("replaceId"));
    } else {
      statement.bindNull(12);
    }
    if (model.getValue("reqId") != null) {
      statement.bindString(13, (String) model.getValue("reqId"));
    } else {
      statement.bindNull(13);
    }
    if (model.getValue("reqStatus") != null) {
      statement.bindString(14, (String) model.getValue("reqStatus"));
    } else {
      statement.bindNull(14);
    }
    if (model.getValue("serviceRequestString") != null) {
      statement.bindString(15, (String) model.getValue("serviceRequestString"));
    } else {
      statement.bindNull(15);
    }
    if (model.getValue("targetVar") != null) {
      statement.bindString(16, (String) model.getValue("targetVar"));
    } else {
      statement.bindNull(16);
    }
    if (model.getValue("templateJSONKey") != null) {
      statement.bindString(17, (String) model.getValue("templateJSONKey"));
    } else {
      statement.bindNull(17);
    }
    if (model.getValue("tzOriginal") != null) {
      statement.bindString(18, (String) model.getValue("tzOriginal"));
    } else {
      statement.bindNull(18);
    }
    if (model.getValue("url") != null) {
      statement.bindString(19, (String) model.getValue("url"));
    } else {
      statement.bindNull(19);
    }
    if (model.getValue("utoken") != null) {
      statement.bindString(20, (String) model.getValue("utoken"));
    } else {
      statement.bindNull(20);
    }
  }

  @Override
  public void bindToContentValues(ContentValues contentValues,
      ModelContainer<Transaction, ?> model) {
    // The same converter turns dateAdded into its Long database value before it is put.
    Long dateAddedLong = (Long) FlowManager.getTypeConverterForClass(Date.class).getDBValue(model.getValue("dateAdded"));
    if (dateAddedLong != null) {
      contentValues.put(Transaction$Table.DATEADDED, dateAddedLong);
    } else {
      contentValues.putNull(Transaction$Table.DATEADDED);
    }
    // Each string column is read, checked for null, then read again and cast before it is put
    // under its Transaction$Table key.
    if (model.getValue("binaryFileData") != null) {
      contentValues.put(Transaction$Table.BINARYFILEDATA, (String) model.getValue("binaryFileData"));
    } else {
      contentValues.putNull(Transaction$Table.BINARYFILEDATA);
    }
    if (model.getValue("binaryFileName") != null) {
      contentValues.put(Transaction$Table.BINARYFILENAME, (String) model.getValue("binaryFileName"));
    } else {
      contentValues.putNull(Transaction$Table.BINARYFILENAME);
    }
    if (model.getValue("dontRun") != null) {
      contentValues.put(Transaction$Table.DONTRUN, (String) model.getValue("dontRun"));
    } else {
      contentValues.putNull(Transaction$Table.DONTRUN);
    }
    if (model.getValue("fileToUpload") != null) {
      contentValues.put(Transaction$Table.FILETOUPLOAD, (String) model.getValue("fileToUpload"));
    } else {
      contentValues.putNull(Transaction$Table.FILETOUPLOAD);
    }
    if (model.getValue("fileToUploadName") != null) {
      contentValues.put(Transaction$Table.FILETOUPLOADNAME, (String) model.getValue("fileToUploadName"));
    } else {
      contentValues.putNull(Transaction$Table.FILETOUPLOADNAME);
    }
    if (model.getValue("forcePostData") != null) {
      contentValues.put(Transaction$Table.FORCEPOSTDATA, (String) model.getValue("forcePostData"));
    } else {
      contentValues.putNull(Transaction$Table.FORCEPOSTDATA);
    }
    if (model.getValue("httpMethod") != null) {
      contentValues.put(Transaction$Table.HTTPMETHOD, (String) model.getValue("httpMethod"));
    } else {
      contentValues.putNull(Transaction$Table.HTTPMETHOD);
    }
    if (model.getValue("isWrite") != null) {
      contentValues.put(Transaction$Table.ISWRITE, (String) model.getValue("isWrite"));
    } else {
      contentValues.putNull(Transaction$Table.ISWRITE);
    }
    if (model.getValue("method") != null) {
      contentValues.put(Transaction$Table.METHOD, (String) model.getValue("method"));
    } else {
      contentValues.putNull(Transaction$Table.METHOD);
    }
    if (model.getValue("moduleName") != null) {
      contentValues.put(Transaction$Table.MODULENAME, (String) model.getValue("moduleName"));
    } else {
      contentValues.putNull(Transaction$Table.MODULENAME);
    }
    if (model.getValue("replaceId") != null) {
      contentValues.put(Transaction$Table.REPLACEID, (String) model.getValue("replaceId"));
    } else {
      contentValues.putNull(Transaction$Table.REPLACEID);
    }
    if (model.getValue("reqId") != null) {
      contentValues.put(Transaction$Table.REQID, (String) model.getValue("reqId"));
    } else {
      contentValues.putNull(Transaction$Table.REQID);
    }
    if (model.getValue("reqStatus") != null) {
      contentValues.put(Transaction$Table.REQSTATUS, (String) model.getValue("reqStatus"));
    } else {
      contentValues.putNull(Transaction$Table.REQSTATUS);
    }
    if (model.getValue("serviceRequestString") != null) {
      contentValues.put(Transaction$Table.SERVICEREQUESTSTRING, (String) model.getValue("serviceRequestString"));
    } else {
      contentValues.putNull(Transaction$Table.SERVICEREQUESTSTRING);
    }
    if (model.getValue("targetVar") != null) {
      contentValues.put(Transaction$Table.TARGETVAR, (String) model.getValue("targetVar"));
    } else {
      contentValues.putNull(Transaction$Table.TARGETVAR);
    }
    if (model.getValue("templateJSONKey") != null) {
      contentValues.put(Transaction$Table.TEMPLATEJSONKEY, (String) model.getValue("templateJSONKey"));
    } else {
      contentValues.putNull(Transaction$Table.TEMPLATEJSONKEY);
    }
    if (model.getValue("tzOriginal") != null) {
      contentValues.put(Transaction$Table.TZORIGINAL, (String) model.getValue("tzOriginal"));
    } else {
      contentValues.putNull(Transaction$Table.TZORIGINAL);
    }
    if (model.getValue("url") != null) {
      contentValues.put(Transaction$Table.URL, (String) model.getValue("url"));
    } else {
      contentValues.putNull(Transaction$Table.URL);
    }
    if (model.getValue("utoken") != null) {
      contentValues.put(Transaction$Table.UTOKEN, (String) model.getValue("utoken"));
    } else {
      contentValues.putNull(Transaction$Table.UTOKEN);
    }
  }

  @Override
  public void bindToInsertValues(ContentValues contentValues,
      ModelContainer<Transaction, ?> model) {
    // dateAdded again passes through the Date converter; a null result becomes a NULL entry.
    Long dateAddedLong = (Long) FlowManager.getTypeConverterForClass(Date.class).getDBValue(model.getValue("dateAdded"));
    if (dateAddedLong != null) {
      contentValues.put(Transaction$Table.DATEADDED, dateAddedLong);
    } else {
      contentValues.putNull(Transaction$Table.DATEADDED);
    }
    if (model.getValue("binaryFileData") != null) {
      contentValues.put(Transaction$Table.BINARYFILEDATA, (String) model.getValue("binaryFileData"));
    } else {
      contentValues.putNull(Transaction$Table.BINARYFILEDATA);
    }
    if (model.getValue("binaryFileName") != null) {
      contentValues.put(Transaction$Table.BINARYFILENAME, (String) model.getValue("binaryFileName"));
    } else {
      contentValues.putNull(Transaction$Table.BINARYFILENAME);
    }
    if (model.getValue("dontRun") != null) {
      contentValues.put(Transaction$Table.DONTRUN, (String) model.getValue("dontRun"));
    } else {
      contentValues.putNull(Transaction$Table.DONTRUN);
    }
    if (model.getValue("fileToUpload") != null) {
      contentValues.put(Transaction$Table.FILETOUPLOAD, (String) model.getValue("fileToUpload"));
    } else {
      contentValues.putNull(Transaction$Table.FILETOUPLOAD);
    }
    if (model.getValue("fileToUploadName") != null) {
      contentValues.put(Transaction$Table.FILETOUPLOADNAME, (String) model.getValue("fileToUploadName"));
    } else {
      contentValues.putNull(Transaction$Table.FILETOUPLOADNAME);
    }
    if (model.getValue("forcePostData") != null) {
      contentValues.put(Transaction$Table.FORCEPOSTDATA, (String) model.getValue("forcePostData"));
    } else {
      contentValues.putNull(Transaction$Table.FORCEPOSTDATA);
    }
    if (model.getValue("httpMethod") != null) {
      contentValues.put(Transaction$Table.HTTPMETHOD, (String) model.getValue("httpMethod"));
    } else {
      contentValues.putNull(Transaction$Table.HTTPMETHOD);
    }
    if (model.getValue("isWrite") != null) {
      contentValues.put(Transaction$Table.ISWRITE, (String) model.getValue("isWrite"));
    } else {
      contentValues.putNull(Transaction$Table.ISWRITE);
    }
    if (model.getValue("method") != null) {
      contentValues.put(Transaction$Table.METHOD, (String) model.getValue("method"));
    } else {
      contentValues.putNull(Transaction$Table.METHOD);
    }
    if (model.getValue("moduleName") != null) {
      contentValues.put(Transaction$Table.MODULENAME, (String) model.getValue("moduleName"));
    } else {
      contentValues.putNull(Transaction$Table.MODULENAME);
    }
    if (model.getValue("replaceId") != null) {
      contentValues.put(Transaction$Table.REPLACEID, (String) model.getValue("replaceId"));
    } else {
      contentValues.putNull(Transaction$Table.REPLACEID);
    }
    if (model.getValue("reqId") != null) {
      contentValues.put(Transaction$Table.REQID, (String) model.getValue("reqId"));
    } else {
      contentValues.putNull(Transaction$Table.REQID);
    }
    if (model.getValue("reqStatus") != null) {
      contentValues.put(Transaction$Table.REQSTATUS, (String) model.getValue("reqStatus"));
    } else {
      contentValues.putNull(Transaction$Table.REQSTATUS);
    }
    if (model.getValue("serviceRequestString") != null) {
      contentValues.put(Transaction$Table.SERVICEREQUESTSTRING, (String) model.getValue("serviceRequestString"));
    } else {
      contentValues.putNull(Transaction$Table.SERVICEREQUESTSTRING);
    }
    if (model.getValue("targetVar") != null) {
      contentValues.put(Transaction$Table.TARGETVAR, (String) model.getValue("targetVar"));
    } else {
      contentValues.putNull(Transaction$Table.TARGETVAR);
    }
    if (model.getValue("templateJSONKey") != null) {
      contentValues.put(Transaction$Table.TEMPLATEJSONKEY, (String) model.getValue("templateJSONKey"));
    } else {
      contentValues.putNull(Transaction$Table.TEMPLATEJSONKEY);
    }
    if (model.getValue("tzOriginal") != null) {
      contentValues.put(Transaction$Table.TZORIGINAL, (String) model.getValue("tzOriginal"));
    } else {
      contentValues.putNull(Transaction$Table.TZORIGINAL);
    }
    if (model.getValue("url") != null) {
      contentValues.put(Transaction$Table.URL, (String) model.getValue("url"));
    } else {
      contentValues.putNull(Transaction$Table.URL);
    }
    if (model.getValue("utoken") != null) {
      contentValues.put(Transaction$Table.UTOKEN, (String) model.getValue("utoken"));
    } else {
      contentValues.putNull(Transaction$Table.UTOKEN);
    }
  }

  @Override
  public boolean exists(ModelContainer<Transaction, ?> model) {
    // Selects rows matching the container's dateAdded and answers true when any come back; the
    // other nineteen values play no part.
    return new Select().from(Transaction.class).where(getPrimaryModelWhere(model)).hasData();
  }

  @Override
  public ConditionQueryBuilder<Transaction> getPrimaryModelWhere(
      ModelContainer<Transaction, ?> model) {
    return new ConditionQueryBuilder<Transaction>(Transaction.class,
        Condition.column(Transaction$Table.DATEADDED).is(model.getValue("dateAdded")));
  }

  @Override
  public Transaction toModel(ModelContainer<Transaction, ?> model) {
    Transaction transaction = new Transaction();
    if (model.getValue("dateAdded") != null) {
      // The container already holds dateAdded as a Date, as loadFromCursor puts it.
      transaction.dateAdded = (Date) model.getValue("dateAdded");
    }
    // The nineteen string fields follow under the same non-null rule, each cast to String.
    if (model.getValue("binaryFileData") != null) {
      transaction.binaryFileData = (String) model.getValue("binaryFileData");
    }
    if (model.getValue("binaryFileName") != null) {
      transaction.binaryFileName = (String) model.getValue("binaryFileName");
    }
    if (model.getValue("dontRun") != null) {
      transaction.dontRun = (String) model.getValue("dontRun");
    }
    if (model.getValue("fileToUpload") != null) {
      transaction.fileToUpload = (String) model.getValue("fileToUpload");
    }
    if (model.getValue("fileToUploadName") != null) {
      transaction.fileToUploadName = (String) model.getValue("fileToUploadName");
    }
    if (model.getValue("forcePostData") != null) {
      transaction.forcePostData = (String) model.getValue("forcePostData");
    }
    if (model.getValue("httpMethod") != null) {
      transaction.httpMethod = (String) model.getValue("httpMethod");
    }
    if (model.getValue("isWrite") != null) {
      transaction.isWrite = (String) model.getValue("isWrite");
    }
    if (model.getValue("method") != null) {
      transaction.method = (String) model.getValue("method");
    }
    if (model.getValue("moduleName") != null) {
      transaction.moduleName = (String) model.getValue("moduleName");
    }
    if (model.getValue("replaceId") != null) {
      transaction.replaceId = (String) model.getValue("replaceId");
    }
    if (model.getValue("reqId") != null) {
      transaction.reqId = (String) model.getValue("reqId");
    }
    if (model.getValue("reqStatus") != null) {
      transaction.reqStatus = (String) model.getValue("reqStatus");
    }
    if (model.getValue("serviceRequestString") != null) {
      transaction.serviceRequestString = (String) model.getValue("serviceRequestString");
    }
    if (model.getValue("targetVar") != null) {
      transaction.targetVar = (String) model.getValue("targetVar");
    }
    if (model.getValue("templateJSONKey") != null) {
      transaction.templateJSONKey = (String) model.getValue("templateJSONKey");
    }
    if (model.getValue("tzOriginal") != null) {
      transaction.tzOriginal = (String) model.getValue("tzOriginal");
    }
    if (model.getValue("url") != null) {
      transaction.url = (String) model.getValue("url");
    }
    if (model.getValue("utoken") != null) {
      transaction.utoken = (String) model.getValue("utoken");
    }
    return transaction;
  }

  @Override
  public void loadFromCursor(Cursor cursor, ModelContainer<Transaction, ?> model) {
    int index_dateAdded = cursor.getColumnIndex(Transaction$Table.DATEADDED);
    if(index_dateAdded != -1) {
      if(cursor.isNull(index_dateAdded)) {
        model.put("dateAdded", null);
      } else {
        // The stored long is turned back into a Date before it is put, so the container holds
        // dateAdded in the form toModel casts it to.
        model.put("dateAdded", (Date) FlowManager.getTypeConverterForClass(Date.class).getModelValue(cursor.getLong(index_dateAdded)));
      }
    }
    int index_binaryFileData = cursor.getColumnIndex(Transaction$Table.BINARYFILEDATA);
    if(index_binaryFileData != -1) {
      if(cursor.isNull(index_binaryFileData)) {
        model.put("binaryFileData", null);
      } else {
        // The remaining columns are TEXT and are put as strings under their camelCase keys, with
        // the same absent/NULL handling.
        model.put("binaryFileData", cursor.getString(index_binaryFileData));
      }
    }
    int index_binaryFileName = cursor.getColumnIndex(Transaction$Table.BINARYFILENAME);
    if(index_binaryFileName != -1) {
      if(cursor.isNull(index_binaryFileName)) {
        model.put("binaryFileName", null);
      } else {
        model.put("binaryFileName", cursor.getString(index_binaryFileName));
      }
    }
    int index_dontRun = cursor.getColumnIndex(Transaction$Table.DONTRUN);
    if(index_dontRun != -1) {
      if(cursor.isNull(index_dontRun)) {
        model.put("dontRun", null);
      } else {
        model.put("dontRun", cursor.getString(index_dontRun));
      }
    }
    int index_fileToUpload = cursor.getColumnIndex(Transaction$Table.FILETOUPLOAD);
    if(index_fileToUpload != -1) {
      if(cursor.isNull(index_fileToUpload)) {
        model.put("fileToUpload", null);
      } else {
        model.put("fileToUpload", cursor.getString(index_fileToUpload));
      }
    }
    int index_fileToUploadName = cursor.getColumnIndex(Transaction$Table.FILETOUPLOADNAME);
    if(index_fileToUploadName != -1) {
      if(cursor.isNull(index_fileToUploadName)) {
        model.put("fileToUploadName", null);
      } else {
        model.put("fileToUploadName", cursor.getString(index_fileToUploadName));
      }
    }
    int index_forcePostData = cursor.getColumnIndex(Transaction$Table.FORCEPOSTDATA);
    if(index_forcePostData != -1) {
      if(cursor.isNull(index_forcePostData)) {
        model.put("forcePostData", null);
      } else {
        model.put("forcePostData", cursor.getString(index_forcePostData));
      }
    }
    int index_httpMethod = cursor.getColumnIndex(Transaction$Table.HTTPMETHOD);
    if(index_httpMethod != -1) {
      if(cursor.isNull(index_httpMethod)) {
        model.put("httpMethod", null);
      } else {
        model.put("httpMethod", cursor.getString(index_httpMethod));
      }
    }
    int index_isWrite = cursor.getColumnIndex(Transaction$Table.ISWRITE);
    if(index_isWrite != -1) {
      if(cursor.isNull(index_isWrite)) {
        model.put("isWrite", null);
      } else {
        model.put("isWrite", cursor.getString(index_isWrite));
      }
    }
    int index_method = cursor.getColumnIndex(Transaction$Table.METHOD);
    if(index_method != -1) {
      if(cursor.isNull(index_method)) {
        model.put("method", null);
      } else {
        model.put("method", cursor.getString(index_method));
      }
    }
    int index_moduleName = cursor.getColumnIndex(Transaction$Table.MODULENAME);
    if(index_moduleName != -1) {
      if(cursor.isNull(index_moduleName)) {
        model.put("moduleName", null);
      } else {
        model.put("moduleName", cursor.getString(index_moduleName));
      }
    }
    int index_replaceId = cursor.getColumnIndex(Transaction$Table.REPLACEID);
    if(index_replaceId != -1) {
      if(cursor.isNull(index_replaceId)) {
        model.put("replaceId", null);
      } else {
        model.put("replaceId", cursor.getString(index_replaceId));
      }
    }
    int index_reqId = cursor.getColumnIndex(Transaction$Table.REQID);
    if(index_reqId != -1) {
      if(cursor.isNull(index_reqId)) {
        model.put("reqId", null);
      } else {
        model.put("reqId", cursor.getString(index_reqId));
      }
    }
    int index_reqStatus = cursor.getColumnIndex(Transaction$Table.REQSTATUS);
    if(index_reqStatus != -1) {
      if(cursor.isNull(index_reqStatus)) {
        model.put("reqStatus", null);
      } else {
        model.put("reqStatus", cursor.getString(index_reqStatus));
      }
    }
    int index_serviceRequestString = cursor.getColumnIndex(Transaction$Table.SERVICEREQUESTSTRING);
    if(index_serviceRequestString != -1) {
      if(cursor.isNull(index_serviceRequestString)) {
        model.put("serviceRequestString", null);
      } else {
        model.put("serviceRequestString", cursor.getString(index_serviceRequestString));
      }
    }
    int index_targetVar = cursor.getColumnIndex(Transaction$Table.TARGETVAR);
    if(index_targetVar != -1) {
      if(cursor.isNull(index_targetVar)) {
        model.put("targetVar", null);
      } else {
        model.put("targetVar", cursor.getString(index_targetVar));
      }
    }
    int index_templateJSONKey = cursor.getColumnIndex(Transaction$Table.TEMPLATEJSONKEY);
    if(index_templateJSONKey != -1) {
      if(cursor.isNull(index_templateJSONKey)) {
        model.put("templateJSONKey", null);
      } else {
        model.put("templateJSONKey", cursor.getString(index_templateJSONKey));
      }
    }
    int index_tzOriginal = cursor.getColumnIndex(Transaction$Table.TZORIGINAL);
    if(index_tzOriginal != -1) {
      if(cursor.isNull(index_tzOriginal)) {
        model.put("tzOriginal", null);
      } else {
        model.put("tzOriginal", cursor.getString(index_tzOriginal));
      }
    }
    int index_url = cursor.getColumnIndex(Transaction$Table.URL);
    if(index_url != -1) {
      if(cursor.isNull(index_url)) {
        model.put("url", null);
      } else {
        model.put("url", cursor.getString(index_url));
      }
    }
    int index_utoken = cursor.getColumnIndex(Transaction$Table.UTOKEN);
    if(index_utoken != -1) {
      if(cursor.isNull(index_utoken)) {
        model.put("utoken", null);
      } else {
        model.put("utoken", cursor.getString(index_utoken));
      }
    }
  }
}
