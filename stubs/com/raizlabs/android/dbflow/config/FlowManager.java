// Stands in for DBFlow, which no package registry here serves: only what this project calls.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

/**
 * Entry point: init loads the generated holder, which maps each model class to its database and
 * each field class to its type converter.
 */
public class FlowManager {
    private static volatile Context context;
    private static volatile DatabaseHolder holder;

    /**
     * Loads the holder once per application context, so a recreated activity keeps the open
     * databases while a new application opens its own.
     */
    public static synchronized void init(Context context) {
        Context app = context.getApplicationContext();
        app = app != null ? app : context;
        if (app == FlowManager.context) {
            return;
        }
        FlowManager.context = app;
        try {
            holder = (DatabaseHolder) Class.forName(
                    "com.raizlabs.android.dbflow.config.GeneratedDatabaseHolder")
                    .getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot load GeneratedDatabaseHolder", e);
        }
    }

    public static Context getContext() {
        return context;
    }

    public static BaseDatabaseDefinition getDatabaseForTable(Class<?> table) {
        if (holder == null) {
            throw new IllegalStateException("FlowManager.init(Context) has not been called");
        }
        return holder.getDatabaseForTable(table);
    }

    /**
     * Returns null when no converter is registered for the class.
     */
    public static TypeConverter getTypeConverterForClass(Class<?> clazz) {
        return holder.getTypeConverterForClass(clazz);
    }

    @SuppressWarnings("unchecked")
    public static <ModelClass extends Model> ModelAdapter<ModelClass> getModelAdapter(Class<?> table) {
        return (ModelAdapter<ModelClass>) getDatabaseForTable(table).modelAdapters.get(table);
    }
}
