/*
 * Maps KeyValueModel objects to the KeyValueModel table for DBFlow. Writes bind the key and value
 * fields either by position into the insert statement or by column name into ContentValues. Reads
 * copy the columns from a cursor back into the fields. The key column is the primary key: it is
 * the condition behind exists and the caching id.
 */
package com.jalrevik;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

public final class KeyValueModel$Adapter extends ModelAdapter<KeyValueModel> {
  @Override
  public Class<KeyValueModel> getModelClass() {
    return KeyValueModel.class;
  }

  @Override
  protected final String getInsertStatementQuery() {
    // SQLite column names are case-insensitive, so `KEY` and `VALUE` here name the same columns
    // created as `key` and `value`.
    return "INSERT INTO `KeyValueModel` (`KEY`, `VALUE`) VALUES (?, ?)";
  }

  @Override
  public String getTableName() {
    return "KeyValueModel";
  }

  @Override
  public final KeyValueModel newInstance() {
    return new KeyValueModel();
  }

  @Override
  public String getCachingColumnName() {
    return "key";
  }

  @Override
  public boolean hasCachingId() {
    return true;
  }

  @Override
  public void bindToStatement(SQLiteStatement sqLiteStatement, KeyValueModel model) {
    // Indexes 1 and 2 follow the column order of the insert query; a null field is bound as SQL
    // NULL.
    if (model.key != null) {
      sqLiteStatement.bindString(1, model.key);
    }
    else {
      sqLiteStatement.bindNull(1);
    }

    if (model.value != null) {
      sqLiteStatement.bindString(2, model.value);
    }
    else {
      sqLiteStatement.bindNull(2);
    }
  }

  @Override
  public String getCreationQuery() {
    // Because key is the primary key, the table holds at most one row per key.
    return "CREATE TABLE IF NOT EXISTS `KeyValueModel`(`key` TEXT, `value` TEXT, PRIMARY KEY(`key`));";
  }

  @Override
  public void bindToContentValues(ContentValues contentValues, KeyValueModel model) {
    if (model.key != null) {
      contentValues.put("key", model.key);
    }
    else {
      contentValues.putNull("key");
    }

    if (model.value != null) {
      contentValues.put("value", model.value);
    }
    else {
      contentValues.putNull("value");
    }
  }

  @Override
  public void bindToInsertValues(ContentValues contentValues, KeyValueModel model) {
    if (model.key != null) {
      contentValues.put("key", model.key);
    }
    else {
      contentValues.putNull("key");
    }

    if (model.value != null) {
      contentValues.put("value", model.value);
    }
    else {
      contentValues.putNull("value");
    }
  }

  @Override
  public boolean exists(KeyValueModel model) {
    // Runs a select filtered on the model's key and reports whether any row matches.
    return new Select().from(KeyValueModel.class).where(getPrimaryModelWhere(model)).hasData();
  }

  @Override
  public void loadFromCursor(Cursor cursor, KeyValueModel model) {
    // getColumnIndex returns -1 when the cursor lacks the column, so that field keeps its current
    // value instead of being cleared.
    int columnIndexkey = cursor.getColumnIndex("key");
    if (columnIndexkey != -1) {
      if (cursor.isNull(columnIndexkey)) {
        model.key = null;
      } else {
        model.key = cursor.getString(columnIndexkey);
      }
    }

    int columnIndexvalue = cursor.getColumnIndex("value");
    if (columnIndexvalue != -1) {
      if (cursor.isNull(columnIndexvalue)) {
        model.value = null;
      } else {
        model.value = cursor.getString(columnIndexvalue);
      }
    }
  }

  @Override
  public Object getCachingId(KeyValueModel data) {
    return data.key;
  }

  @Override
  public Object getCachingIdFromCursorIndex(Cursor cursor, int index) {
    // Reads the key as a string from the given cursor index.
    return cursor.getString(index);
  }

  @Override
  public ConditionQueryBuilder<KeyValueModel> getPrimaryModelWhere(KeyValueModel model) {
    ConditionQueryBuilder<KeyValueModel> queryBuilder = new ConditionQueryBuilder<>(
        KeyValueModel.class,
        Condition.column("key").is(model.key));
    return queryBuilder;
  }

  @Override
  public ConditionQueryBuilder<KeyValueModel> createPrimaryModelWhere() {
    // Builds the key condition with "?" instead of a concrete key, unlike getPrimaryModelWhere,
    // which uses the model's own key.
    ConditionQueryBuilder<KeyValueModel> queryBuilder = new ConditionQueryBuilder<>(
        KeyValueModel.class,
        Condition.column("key").is("?"));
    return queryBuilder;
  }
}
