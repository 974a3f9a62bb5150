/*
 * One key-value row; both string fields default to null.
 */
package com.jalrevik;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class KeyValueModel extends BaseModel {

    String key = null;

    String value = null;

    public KeyValueModel() {}

    public KeyValueModel(final String key, final String value) {
        this.key = key;
        this.value = value;
    }
}
