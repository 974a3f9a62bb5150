/*
 * Maps KeyValueModel data held in a DBFlow ModelContainer to the same table and columns as the
 * model adapter. Here each value is looked up by column name in the container instead of read from
 * a field. Writes bind key and value into statements or ContentValues, and reads put cursor
 * columns into the container. toModel copies a container into a new KeyValueModel. exists and the
 * caching id both rely on the key column.
 */
package com.jalrevik;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.container.ModelContainer;
import com.raizlabs.android.dbflow.structure.container.ModelContainerAdapter;

import java.util.HashMap;
import java.util.Map;

public final class KeyValueModel$Container extends ModelContainerAdapter<KeyValueModel> {
  /**
   * Gives the Java type of each column by name; both columns hold String, and an unknown name
   * yields null from getClassForColumn.
   */
  private final Map<String, Class<?>> columnMap = new HashMap<>();

  public KeyValueModel$Container() {
    columnMap.put("key", String.class);
    columnMap.put("value", String.class);
  }

  @Override
  public final Class<?> getClassForColumn(String s) {
    return columnMap.get(s);
  }

  @Override
  public Class<KeyValueModel> getModelClass() {
    return KeyValueModel.class;
  }

  @Override
  public void bindToStatement(SQLiteStatement sqLiteStatement,
      ModelContainer<KeyValueModel, ?> container) {
    // The cast expects a String under "key"; any other type throws ClassCastException. A null
    // value is bound as SQL NULL at index 1.
    String valuekey = (String) container.getValue("key");
    if (valuekey != null) {
      sqLiteStatement.bindString(1, valuekey);
    }
    else {
      sqLiteStatement.bindNull(1);
    }

    String valuevalue = (String) container.getValue("value");
    if (valuevalue != null) {
      sqLiteStatement.bindString(2, valuevalue);
    }
    else {
      sqLiteStatement.bindNull(2);
    }
  }

  @Override
  public void bindToContentValues(ContentValues contentValues,
      ModelContainer<KeyValueModel, ?> container) {
    // Same null handling as bindToStatement, but the value is stored by column name instead of by
    // position.
    String valuekey = (String) container.getValue("key");
    if (valuekey != null) {
      contentValues.put("key", valuekey);
    }
    else {
      contentValues.putNull("key");
    }

    String valuevalue = (String) container.getValue("value");
    if (valuevalue != null) {
      contentValues.put("value", valuevalue);
    }
    else {
      contentValues.putNull("value");
    }
  }

  @Override
  public void bindToInsertValues(ContentValues contentValues,
      ModelContainer<KeyValueModel, ?> container) {
    String valuekey = (String) container.getValue("key");
    if (valuekey != null) {
      contentValues.put("key", valuekey);
    }
    else {
      contentValues.putNull("key");
    }

    String valuevalue = (String) container.getValue("value");
    if (valuevalue != null) {
      contentValues.put("value", valuevalue);
    }
    else {
      contentValues.putNull("value");
    }
  }

  @Override
  public boolean exists(ModelContainer<KeyValueModel, ?> container) {
    // Selects rows whose key equals the container's "key" value and reports whether any exist.
    return new Select().from(KeyValueModel.class).where(getPrimaryModelWhere(container)).hasData();
  }

  @Override
  public ConditionQueryBuilder<KeyValueModel> getPrimaryModelWhere(
      ModelContainer<KeyValueModel, ?> container) {
    ConditionQueryBuilder<KeyValueModel> queryBuilder = new ConditionQueryBuilder<>(
        KeyValueModel.class,
        Condition.column("key").is(container.getValue("key")));
    return queryBuilder;
  }

  @Override
  public KeyValueModel toModel(ModelContainer<KeyValueModel, ?> container) {
    // A null container value leaves the field at its default null, so the result matches an
    // explicit null.
    KeyValueModel model = new KeyValueModel();
    Object key = container.getValue("key");
    if (key != null) {
      model.key = (String) key;
    }

    Object value = container.getValue("value");
    if (value != null) {
      model.value = (String) value;
    }
    return model;
  }

  @Override
  public void loadFromCursor(Cursor cursor, ModelContainer<KeyValueModel, ?> container) {
    // A column missing from the cursor (index -1) leaves the container untouched, while SQL NULL
    // is stored as an explicit null entry.
    int columnIndexkey = cursor.getColumnIndex("key");
    if (columnIndexkey != -1) {
      if (cursor.isNull(columnIndexkey)) {
        container.put("key", null);
      } else {
        container.put("key", cursor.getString(columnIndexkey));
      }
    }

    int columnIndexvalue = cursor.getColumnIndex("value");
    if (columnIndexvalue != -1) {
      if (cursor.isNull(columnIndexvalue)) {
        container.put("value", null);
      } else {
        container.put("value", cursor.getString(columnIndexvalue));
      }
    }
  }

  @Override
  public Object getCachingId(ModelContainer<KeyValueModel, ?> data) {
    // The caching id is the container's raw "key" value, with no cast.
    return data.getValue("key");
  }

  @Override
  public String getTableName() {
    return "KeyValueModel";
  }

  @Override
  public boolean hasCachingId() {
    return true;
  }
}
