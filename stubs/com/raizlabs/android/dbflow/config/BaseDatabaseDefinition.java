// Stands in for DBFlow, which no package registry here serves: only what this project calls.
package com.raizlabs.android.dbflow.config;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.container.ModelContainerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One database. The generated subclass fills the model maps; the helper is opened on first use
 * with the context FlowManager holds at that time.
 */
public abstract class BaseDatabaseDefinition {
    protected final List<Class<?>> models = new ArrayList<>();
    protected final Map<String, Class<?>> modelTableNames = new HashMap<>();
    protected final Map<Class<?>, ModelAdapter<?>> modelAdapters = new HashMap<>();
    protected final Map<Class<?>, ModelContainerAdapter<?>> modelContainerAdapters = new HashMap<>();

    private SQLiteOpenHelper helper;

    public abstract boolean areConsistencyChecksEnabled();

    public abstract boolean backupEnabled();

    public abstract String getDatabaseName();

    public abstract int getDatabaseVersion();

    public abstract boolean isForeignKeysSupported();

    public synchronized SQLiteDatabase getWritableDatabase() {
        if (helper == null) {
            helper = new SQLiteOpenHelper(FlowManager.getContext(), getDatabaseName(), null,
                    getDatabaseVersion()) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    for (Class<?> model : models) {
                        db.execSQL(modelAdapters.get(model).getCreationQuery());
                    }
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    // The creation queries use IF NOT EXISTS, so this only adds missing tables.
                    onCreate(db);
                }
            };
        }
        return helper.getWritableDatabase();
    }
}
