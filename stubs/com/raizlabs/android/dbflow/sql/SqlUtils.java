// Stands in for DBFlow, which no package registry here serves: only what this project calls.
package com.raizlabs.android.dbflow.sql;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

public class SqlUtils {
    /**
     * Returns the cursor's first row loaded into a new model, or null when the cursor is empty.
     * The flag is accepted for the callers' sake and not used: the first row is always read.
     */
    public static <ModelClass extends Model> ModelClass convertToModel(boolean dontMoveToFirst,
            Class<ModelClass> table, Cursor cursor) {
        if (cursor == null || !cursor.moveToFirst()) {
            return null;
        }
        ModelAdapter<ModelClass> adapter = FlowManager.getModelAdapter(table);
        ModelClass model = adapter.newInstance();
        adapter.loadFromCursor(cursor, model);
        return model;
    }

    /**
     * Same as convertToModel: this stand-in keeps no model cache.
     */
    public static <ModelClass extends Model> ModelClass convertToCacheableModel(
            boolean dontMoveToFirst, Class<ModelClass> table, Cursor cursor) {
        return convertToModel(dontMoveToFirst, table, cursor);
    }
}
