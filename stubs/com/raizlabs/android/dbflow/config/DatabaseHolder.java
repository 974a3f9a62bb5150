// Stands in for DBFlow, which no package registry here serves: only what this project calls.
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.util.HashMap;
import java.util.Map;

/**
 * Filled by the generated subclass: each database registers itself for its model classes, and
 * the subclass puts its type converters in typeConverters.
 */
public class DatabaseHolder {
    protected final Map<Class<?>, TypeConverter> typeConverters = new HashMap<>();
    private final Map<Class<?>, BaseDatabaseDefinition> databases = new HashMap<>();

    public void putDatabaseForTable(Class<?> table, BaseDatabaseDefinition database) {
        databases.put(table, database);
    }

    public BaseDatabaseDefinition getDatabaseForTable(Class<?> table) {
        return databases.get(table);
    }

    public TypeConverter getTypeConverterForClass(Class<?> clazz) {
        return typeConverters.get(clazz);
    }
}
