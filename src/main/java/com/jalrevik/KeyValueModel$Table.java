/*
 * Names the KeyValueModel table and its two columns.
 */
package com.jalrevik;

public final class KeyValueModel$Table {
  public static final String TABLE_NAME = "KeyValueModel";

  public static final String KEY = "key";

  public static final String VALUE = "value";
}
