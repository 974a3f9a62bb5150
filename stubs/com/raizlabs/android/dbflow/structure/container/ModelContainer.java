// Stands in for DBFlow, which no package registry here serves: only what this project calls.
package com.raizlabs.android.dbflow.structure.container;

import com.raizlabs.android.dbflow.structure.Model;

/**
 * Holds a model's column values by column name in some DataClass.
 */
public abstract class ModelContainer<ModelClass extends Model, DataClass> {
    public abstract Object getValue(String columnName);

    public abstract void put(String columnName, Object value);
}
