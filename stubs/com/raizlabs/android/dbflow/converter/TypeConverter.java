// Stands in for DBFlow, which no package registry here serves: only what this project calls.
package com.raizlabs.android.dbflow.converter;

/**
 * Converts a field value (ModelClass) to the value stored in its column (DataClass) and back.
 */
public abstract class TypeConverter<DataClass, ModelClass> {
    public abstract DataClass getDBValue(ModelClass model);

    public abstract ModelClass getModelValue(DataClass data);
}
