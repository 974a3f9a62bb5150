// Stands in for DBFlow, which no package registry here serves: only what this project calls.
package com.raizlabs.android.dbflow.sql.builder;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.converter.TypeConverter;

/**
 * One "column equals value" test, or one assignment in an UPDATE's SET. A null value means
 * IS NULL in a WHERE.
 */
public class Condition {
    private final String columnName;
    private Object value;

    private Condition(String columnName) {
        this.columnName = columnName;
    }

    public static Condition column(String columnName) {
        return new Condition(columnName);
    }

    public Condition eq(Object value) {
        this.value = value;
        return this;
    }

    public Condition is(Object value) {
        return eq(value);
    }

    public String columnName() {
        return columnName;
    }

    /**
     * The value as stored: passed through the TypeConverter registered for its class, if any.
     */
    public Object dbValue() {
        if (value == null) {
            return null;
        }
        TypeConverter converter = FlowManager.getTypeConverterForClass(value.getClass());
        return converter == null ? value : converter.getDBValue(value);
    }
}
