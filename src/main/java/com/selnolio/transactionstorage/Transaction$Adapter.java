/*
 * Maps Transaction objects to and from rows of the SQLite table Transaction for the DBFlow
 * ModelAdapter base class. The CREATE and INSERT queries list the same twenty columns in the same
 * order. bindToStatement fills the insert's twenty placeholders by position, bindToContentValues
 * and bindToInsertValues fill ContentValues by column name, and loadFromCursor reads a row back
 * into a model. dateAdded is the only non-text column and the whole primary key; it passes through
 * the registered Date type converter in both directions, while the other nineteen fields are
 * stored unchanged as TEXT.
 */
package com.selnolio.transactionstorage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.Date;

/**
 * Holds no state of its own: every method works only from its arguments and the constants in
 * Transaction$Table, so one instance can serve any number of models.
 */
public final class Transaction$Adapter extends ModelAdapter<Transaction> {
  @Override
  public Class<Transaction> getModelClass() {
    // Tells the base class which model type these rows belong to; it must agree with the class
    // passed to every Select and ConditionQueryBuilder below.
    return Transaction.class;
  }

  @Override
  public final Transaction newInstance() {
    // Gives a Transaction whose twenty fields all start as null, so a field that loadFromCursor
    // does not touch stays null on a new instance.
    return new Transaction();
  }

  @Override
  protected final String getInsertStatementQuery() {
    // Columns are written in upper case here but in camelCase in the CREATE query; SQLite matches
    // column names case-insensitively, so both name the same columns. This order fixes the
    // placeholder positions: position 1 is dateAdded and position 20 is utoken, and
    // bindToStatement must number its bindings the same way. The backticks are needed because
    // TRANSACTION is an SQL keyword.
    return "INSERT INTO `Transaction` (`DATEADDED`, `BINARYFILEDATA`, `BINARYFILENAME`, `DONTRUN`, `FILETOUPLOAD`, `FILETOUPLOADNAME`, `FORCEPOSTDATA`, `HTTPMETHOD`, `ISWRITE`, `METHOD`, `MODULENAME`, `REPLACEID`, `REQID`, `REQSTATUS`, `SERVICEREQUESTSTRING`, `TARGETVAR`, `TEMPLATEJSONKEY`, `TZORIGINAL`, `URL`, `UTOKEN`) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
  }

  @Override
  public String getCreationQuery() {
    // Runs only when the table is absent, so a changed column list here does not alter a table
    // that already exists on a device. dateAdded is INTEGER to hold the converted Date value and
    // is the sole primary key, so two transactions whose dates convert to the same value address
    // the same row.
    return "CREATE TABLE IF NOT EXISTS `Transaction`(`dateAdded` INTEGER, `binaryFileData` TEXT, `binaryFileName` TEXT, `dontRun` TEXT, `fileToUpload` TEXT, `fileToUploadName` TEXT, `forcePostData` TEXT, `httpMethod` TEXT, `isWrite` TEXT, `method` TEXT, `moduleName` TEXT, `replaceId` TEXT, `reqId` TEXT, `reqStatus` TEXT, `serviceRequestString` TEXT, `targetVar` TEXT, `templateJSONKey` TEXT, `tzOriginal` TEXT, `url` TEXT, `utoken` TEXT, PRIMARY KEY(`dateAdded`));";
  }

  @Override
  public void bindToStatement(SQLiteStatement statement, Transaction model) {
    // getDBValue returns Object and the result is cast to Long, which assumes the registered Date
    // converter produces a Long; a converter with another result type would throw
    // ClassCastException here rather than bind anything.
    Long dateAddedLong = (Long) FlowManager.getTypeConverterForClass(Date.class).getDBValue(model.dateAdded);
    if (dateAddedLong != null) {
      statement.bindLong(1, dateAddedLong);
    } else {
      statement.bindNull(1);
    }
    // The nineteen string fields that follow share one pattern, bindString when set and bindNull
    // otherwise, at positions 2 through 20 in INSERT order.
    if (model.binaryFileData != null) {
      statement.bindString(2, model.binaryFileData);
    } else {
      statement.bindNull(2);
    }
    if (model.binaryFileName != null) {
      statement.bindString(3, model.binaryFileName);
    } else {
      statement.bindNull(3);
    }
    if (model.dontRun != null) {
      statement.bindString(4, model.dontRun);
    } else {
      statement.bindNull(4);
    }
    if (model.fileToUpload != null) {
      statement.bindString(5, model.fileToUpload);
    } else {
      statement.bindNull(5);
    }
    if (model.fileToUploadName != null) {
      statement.bindString(6, model.fileToUploadName);
    } else {
      statement.bindNull(6);
    }
    if (model.forcePostData != null) {
      statement.bindString(7, model.forcePostData);
    } else {
      statement.bindNull(7);
    }
    if (model.httpMethod != null) {
      statement.bindString(8, model.httpMethod);
    } else {
      statement.bindNull(8);
    }
    if (model.isWrite != null) {
      statement.bindString(9, model.isWrite);
    } else {
      statement.bindNull(9);
    }
    if (model.method != null) {
      statement.bindString(10, model.method);
    } else {
      statement.bindNull(10);
    }
    if (model.moduleName != null) {
      statement.bindString(11, model.moduleName);
    } else {
      statement.bindNull(11);
    }
    if (model.replaceId != null) {
      statement.bindString(12, model.replaceId);
    } else {
      statement.bindNull(12);
    }
    if (model.reqId != null) {
      statement.bindString(13, model.reqId);
    } else {
      statement.bindNull(13);
    }
    if (model.reqStatus != null) {
      statement.bindString(14, model.reqStatus);
    } else {
      statement.bindNull(14);
    }
    if (model.serviceRequestString != null) {
      statement.bindString(15, model.serviceRequestString);
    } else {
      statement.bindNull(15);
    }
    if (model.targetVar != null) {
      statement.bindString(16, model.targetVar);
    } else {
      statement.bindNull(16);
    }
    if (model.templateJSONKey != null) {
      statement.bindString(17, model.templateJSONKey);
    } else {
      statement.bindNull(17);
    }
    if (model.tzOriginal != null) {
      statement.bindString(18, model.tzOriginal);
    } else {
      statement.bindNull(18);
    }
    if (model.url != null) {
      statement.bindString(19, model.url);
    } else {
      statement.bindNull(19);
    }
    if (model.utoken != null) {
      statement.bindString(20, model.utoken);
    } else {
      statement.bindNull(20);
    }
  }

  @Override
  public void bindToContentValues(ContentValues values, Transaction model) {
    // Same Date-to-Long conversion as in bindToStatement, so a row written through either path
    // stores the same INTEGER for the same Date.
    Long dateAddedLong = (Long) FlowManager.getTypeConverterForClass(Date.class).getDBValue(model.dateAdded);
    if (dateAddedLong != null) {
      values.put(Transaction$Table.DATEADDED, dateAddedLong);
    } else {
      values.putNull(Transaction$Table.DATEADDED);
    }
    // The string fields follow one rule: put the value when set, putNull otherwise, so the
    // ContentValues always end up with twenty keys.
    if (model.binaryFileData != null) {
      values.put(Transaction$Table.BINARYFILEDATA, model.binaryFileData);
    } else {
      values.putNull(Transaction$Table.BINARYFILEDATA);
    }
    if (model.binaryFileName != null) {
      values.put(Transaction$Table.BINARYFILENAME, model.binaryFileName);
    } else {
      values.putNull(Transaction$Table.BINARYFILENAME);
    }
    if (model.dontRun != null) {
      values.put(Transaction$Table.DONTRUN, model.dontRun);
    } else {
      values.putNull(Transaction$Table.DONTRUN);
    }
    if (model.fileToUpload != null) {
      values.put(Transaction$Table.FILETOUPLOAD, model.fileToUpload);
    } else {
      values.putNull(Transaction$Table.FILETOUPLOAD);
    }
    if (model.fileToUploadName != null) {
      values.put(Transaction$Table.FILETOUPLOADNAME, model.fileToUploadName);
    } else {
      values.putNull(Transaction$Table.FILETOUPLOADNAME);
    }
    if (model.forcePostData != null) {
      values.put(Transaction$Table.FORCEPOSTDATA, model.forcePostData);
    } else {
      values.putNull(Transaction$Table.FORCEPOSTDATA);
    }
    if (model.httpMethod != null) {
      values.put(Transaction$Table.HTTPMETHOD, model.httpMethod);
    } else {
      values.putNull(Transaction$Table.HTTPMETHOD);
    }
    if (model.isWrite != null) {
      values.put(Transaction$Table.ISWRITE, model.isWrite);
    } else {
      values.putNull(Transaction$Table.ISWRITE);
    }
    if (model.method != null) {
      values.put(Transaction$Table.METHOD, model.method);
    } else {
      values.putNull(Transaction$Table.METHOD);
    }
    if (model.moduleName != null) {
      values.put(Transaction$Table.MODULENAME, model.moduleName);
    } else {
      values.putNull(Transaction$Table.MODULENAME);
    }
    if (model.replaceId != null) {
      values.put(Transaction$Table.REPLACEID, model.replaceId);
    } else {
      values.putNull(Transaction$Table.REPLACEID);
    }
    if (model.reqId != null) {
      values.put(Transaction$Table.REQID, model.reqId);
    } else {
      values.putNull(Transaction$Table.REQID);
    }
    if (model.reqStatus != null) {
      values.put(Transaction$Table.REQSTATUS, model.reqStatus);
    } else {
      values.putNull(Transaction$Table.REQSTATUS);
    }
    if (model.serviceRequestString != null) {
      values.put(Transaction$Table.SERVICEREQUESTSTRING, model.serviceRequestString);
    } else {
      values.putNull(Transaction$Table.SERVICEREQUESTSTRING);
    }
    if (model.targetVar != null) {
      values.put(Transaction$Table.TARGETVAR, model.targetVar);
    } else {
      values.putNull(Transaction$Table.TARGETVAR);
    }
    if (model.templateJSONKey != null) {
      values.put(Transaction$Table.TEMPLATEJSONKEY, model.templateJSONKey);
    } else {
      values.putNull(Transaction$Table.TEMPLATEJSONKEY);
    }
    if (model.tzOriginal != null) {
      values.put(Transaction$Table.TZORIGINAL, model.tzOriginal);
    } else {
      values.putNull(Transaction$Table.TZORIGINAL);
    }
    if (model.url != null) {
      values.put(Transaction$Table.URL, model.url);
    } else {
      values.putNull(Transaction$Table.URL);
    }
    if (model.utoken != null) {
      values.put(Transaction$Table.UTOKEN, model.utoken);
    } else {
      values.putNull(Transaction$Table.UTOKEN);
    }
  }

  @Override
  public void bindToInsertValues(ContentValues values, Transaction model) {
    // dateAdded goes through the Date converter here as well; a null result is stored as NULL
    // under the dateAdded key.
    Long dateAddedLong = (Long) FlowManager.getTypeConverterForClass(Date.class).getDBValue(model.dateAdded);
    if (dateAddedLong != null) {
      values.put(Transaction$Table.DATEADDED, dateAddedLong);
    } else {
      values.putNull(Transaction$Table.DATEADDED);
    }
    if (model.binaryFileData != null) {
      values.put(Transaction$Table.BINARYFILEDATA, model.binaryFileData);
    } else {
      values.putNull(Transaction$Table.BINARYFILEDATA);
    }
    if (model.binaryFileName != null) {
      values.put(Transaction$Table.BINARYFILENAME, model.binaryFileName);
    } else {
      values.putNull(Transaction$Table.BINARYFILENAME);
    }
    if (model.dontRun != null) {
      values.put(Transaction$Table.DONTRUN, model.dontRun);
    } else {
      values.putNull(Transaction$Table.DONTRUN);
    }
    if (model.fileToUpload != null) {
      values.put(Transaction$Table.FILETOUPLOAD, model.fileToUpload);
    } else {
      values.putNull(Transaction$Table.FILETOUPLOAD);
    }
    if (model.fileToUploadName != null) {
      values.put(Transaction$Table.FILETOUPLOADNAME, model.fileToUploadName);
    } else {
      values.putNull(Transaction$Table.FILETOUPLOADNAME);
    }
    if (model.forcePostData != null) {
      values.put(Transaction$Table.FORCEPOSTDATA, model.forcePostData);
    } else {
      values.putNull(Transaction$Table.FORCEPOSTDATA);
    }
    if (model.httpMethod != null) {
      values.put(Transaction$Table.HTTPMETHOD, model.httpMethod);
    } else {
      values.putNull(Transaction$Table.HTTPMETHOD);
    }
    if (model.isWrite != null) {
      values.put(Transaction$Table.ISWRITE, model.isWrite);
    } else {
      values.putNull(Transaction$Table.ISWRITE);
    }
    if (model.method != null) {
      values.put(Transaction$Table.METHOD, model.method);
    } else {
      values.putNull(Transaction$Table.METHOD);
    }
    if (model.moduleName != null) {
      values.put(Transaction$Table.MODULENAME, model.moduleName);
    } else {
      values.putNull(Transaction$Table.MODULENAME);
    }
    if (model.replaceId != null) {
      values.put(Transaction$Table.REPLACEID, model.replaceId);
    } else {
      values.putNull(Transaction$Table.REPLACEID);
    }
    if (model.reqId != null) {
      values.put(Transaction$Table.REQID, model.reqId);
    } else {
      values.putNull(Transaction$Table.REQID);
    }
    if (model.reqStatus != null) {
      values.put(Transaction$Table.REQSTATUS, model.reqStatus);
    } else {
      values.putNull(Transaction$Table.REQSTATUS);
    }
    if (model.serviceRequestString != null) {
      values.put(Transaction$Table.SERVICEREQUESTSTRING, model.serviceRequestString);
    } else {
      values.putNull(Transaction$Table.SERVICEREQUESTSTRING);
    }
    if (model.targetVar != null) {
      values.put(Transaction$Table.TARGETVAR, model.targetVar);
    } else {
      values.putNull(Transaction$Table.TARGETVAR);
    }
    if (model.templateJSONKey != null) {
      values.put(Transaction$Table.TEMPLATEJSONKEY, model.templateJSONKey);
    } else {
      values.putNull(Transaction$Table.TEMPLATEJSONKEY);
    }
    if (model.tzOriginal != null) {
      values.put(Transaction$Table.TZORIGINAL, model.tzOriginal);
    } else {
      values.putNull(Transaction$Table.TZORIGINAL);
    }
    if (model.url != null) {
      values.put(Transaction$Table.URL, model.url);
    } else {
      values.putNull(Transaction$Table.URL);
    }
    if (model.utoken != null) {
      values.put(Transaction$Table.UTOKEN, model.utoken);
    } else {
      values.putNull(Transaction$Table.UTOKEN);
    }
  }

  @Override
  public boolean exists(Transaction model) {
    // Runs a select on the primary-key condition and answers true when any row comes back. A model
    // whose dateAdded matches a stored row counts as existing even if every other field differs.
    return new Select().from(Transaction.class).where(getPrimaryModelWhere(model)).hasData();
  }

  @Override
  public ConditionQueryBuilder<Transaction> getPrimaryModelWhere(Transaction model) {
    // Builds the condition dateAdded = model.dateAdded; the Date object is passed to the condition
    // as it is, not through the converter used when binding.
    return new ConditionQueryBuilder<Transaction>(Transaction.class,
        Condition.column(Transaction$Table.DATEADDED).is(model.dateAdded));
  }

  @Override
  public ConditionQueryBuilder<Transaction> createPrimaryModelWhere() {
    // Uses the literal "?" in place of a model's value, so the resulting condition is the same for
    // every model and carries no key from any one of them.
    return new ConditionQueryBuilder<Transaction>(Transaction.class, Condition.column(Transaction$Table.DATEADDED).is("?"));
  }

  @Override
  public void loadFromCursor(Cursor cursor, Transaction model) {
    int index_dateAdded = cursor.getColumnIndex(Transaction$Table.DATEADDED);
    // Android's getColumnIndex returns -1 for a name the cursor lacks, which is what lets partial
    // projections through without touching other fields.
    if(index_dateAdded != -1) {
      if(cursor.isNull(index_dateAdded)) {
        model.dateAdded = null;
      } else {
        // Reads the stored INTEGER as a long and turns it back into a Date through the same
        // converter used when binding, so a value written by bindToStatement reads back as a Date.
        model.dateAdded = (Date) FlowManager.getTypeConverterForClass(Date.class).getModelValue(cursor.getLong(index_dateAdded));
      }
    }
    int index_binaryFileData = cursor.getColumnIndex(Transaction$Table.BINARYFILEDATA);
    if(index_binaryFileData != -1) {
      if(cursor.isNull(index_binaryFileData)) {
        model.binaryFileData = null;
      } else {
        // The remaining columns are TEXT and are copied with getString under the same absent/NULL
        // rules as dateAdded.
        model.binaryFileData = cursor.getString(index_binaryFileData);
      }
    }
    int index_binaryFileName = cursor.getColumnIndex(Transaction$Table.BINARYFILENAME);
    if(index_binaryFileName != -1) {
      if(cursor.isNull(index_binaryFileName)) {
        model.binaryFileName = null;
      } else {
        model.binaryFileName = cursor.getString(index_binaryFileName);
      }
    }
    int index_dontRun = cursor.getColumnIndex(Transaction$Table.DONTRUN);
    if(index_dontRun != -1) {
      if(cursor.isNull(index_dontRun)) {
        model.dontRun = null;
      } else {
        model.dontRun = cursor.getString(index_dontRun);
      }
    }
    int index_fileToUpload = cursor.getColumnIndex(Transaction$Table.FILETOUPLOAD);
    if(index_fileToUpload != -1) {
      if(cursor.isNull(index_fileToUpload)) {
        model.fileToUpload = null;
      } else {
        model.fileToUpload = cursor.getString(index_fileToUpload);
      }
    }
    int index_fileToUploadName = cursor.getColumnIndex(Transaction$Table.FILETOUPLOADNAME);
    if(index_fileToUploadName != -1) {
      if(cursor.isNull(index_fileToUploadName)) {
        model.fileToUploadName = null;
      } else {
        model.fileToUploadName = cursor.getString(index_fileToUploadName);
      }
    }
    int index_forcePostData = cursor.getColumnIndex(Transaction$Table.FORCEPOSTDATA);
    if(index_forcePostData != -1) {
      if(cursor.isNull(index_forcePostData)) {
        model.forcePostData = null;
      } else {
        model.forcePostData = cursor.getString(index_forcePostData);
      }
    }
    int index_httpMethod = cursor.getColumnIndex(Transaction$Table.HTTPMETHOD);
    if(index_httpMethod != -1) {
      if(cursor.isNull(index_httpMethod)) {
        model.httpMethod = null;
      } else {
        model.httpMethod = cursor.getString(index_httpMethod);
      }
    }
    int index_isWrite = cursor.getColumnIndex(Transaction$Table.ISWRITE);
    if(index_isWrite != -1) {
      if(cursor.isNull(index_isWrite)) {
        model.isWrite = null;
      } else {
        model.isWrite = cursor.getString(index_isWrite);
      }
    }
    int index_method = cursor.getColumnIndex(Transaction$Table.METHOD);
    if(index_method != -1) {
      if(cursor.isNull(index_method)) {
        model.method = null;
      } else {
        model.method = cursor.getString(index_method);
      }
    }
    int index_moduleName = cursor.getColumnIndex(Transaction$Table.MODULENAME);
    if(index_moduleName != -1) {
      if(cursor.isNull(index_moduleName)) {
        model.moduleName = null;
      } else {
        model.moduleName = cursor.getString(index_moduleName);
      }
    }
    int index_replaceId = cursor.getColumnIndex(Transaction$Table.REPLACEID);
    if(index_replaceId != -1) {
      if(cursor.isNull(index_replaceId)) {
        model.replaceId = null;
      } else {
        model.replaceId = cursor.getString(index_replaceId);
      }
    }
    int index_reqId = cursor.getColumnIndex(Transaction$Table.REQID);
    if(index_reqId != -1) {
      if(cursor.isNull(index_reqId)) {
        model.reqId = null;
      } else {
        model.reqId = cursor.getString(index_reqId);
      }
    }
    int index_reqStatus = cursor.getColumnIndex(Transaction$Table.REQSTATUS);
    if(index_reqStatus != -1) {
      if(cursor.isNull(index_reqStatus)) {
        model.reqStatus = null;
      } else {
        model.reqStatus = cursor.getString(index_reqStatus);
      }
    }
    int index_serviceRequestString = cursor.getColumnIndex(Transaction$Table.SERVICEREQUESTSTRING);
    if(index_serviceRequestString != -1) {
      if(cursor.isNull(index_serviceRequestString)) {
        model.serviceRequestString = null;
      } else {
        model.serviceRequestString = cursor.getString(index_serviceRequestString);
      }
    }
    int index_targetVar = cursor.getColumnIndex(Transaction$Table.TARGETVAR);
    if(index_targetVar != -1) {
      if(cursor.isNull(index_targetVar)) {
        model.targetVar = null;
      } else {
        model.targetVar = cursor.getString(index_targetVar);
      }
    }
    int index_templateJSONKey = cursor.getColumnIndex(Transaction$Table.TEMPLATEJSONKEY);
    if(index_templateJSONKey != -1) {
      if(cursor.isNull(index_templateJSONKey)) {
        model.templateJSONKey = null;
      } else {
        model.templateJSONKey = cursor.getString(index_templateJSONKey);
      }
    }
    int index_tzOriginal = cursor.getColumnIndex(Transaction$Table.TZORIGINAL);
    if(index_tzOriginal != -1) {
      if(cursor.isNull(index_tzOriginal)) {
        model.tzOriginal = null;
      } else {
        model.tzOriginal = cursor.getString(index_tzOriginal);
      }
    }
    int index_url = cursor.getColumnIndex(Transaction$Table.URL);
    if(index_url != -1) {
      if(cursor.isNull(index_url)) {
        model.url = null;
      } else {
        model.url = cursor.getString(index_url);
      }
    }
    int index_utoken = cursor.getColumnIndex(Transaction$Table.UTOKEN);
    if(index_utoken != -1) {
      if(cursor.isNull(index_utoken)) {
        model.utoken = null;
      } else {
        model.utoken = cursor.getString(index_utoken);
      }
    }
  }

  @Override
  public String getTableName() {
    // Must equal the name in the CREATE and INSERT queries and Transaction$Table.TABLE_NAME, since
    // this is the name the adapter reports for the table it maps.
    return "Transaction";
  }
}
