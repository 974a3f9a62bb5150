/*
 * Stores string values by string key in a database table through DBFlow, running each request on a
 * two-thread pool and reporting the outcome through a completion handler. Callers share the single
 * instance from getInstance. The public methods only queue a Runnable and return at once; the
 * handler is then called on a pool thread, not on the caller's. The private helpers that touch the
 * table are synchronized on the instance, so only one of them runs at a time even with two
 * workers.
 */
package com.jalrevik;

import android.database.Cursor;
import android.database.CursorWindow;
import android.database.sqlite.SQLiteCursor;
import android.os.Build;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.SqlUtils;
import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.From;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.Update;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.cache.BaseCacheableModel;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StorageManager {
    /**
     * Two workers let two queued requests run at once, so requests can finish in a different order
     * from the one they were submitted in.
     */
    private ExecutorService storageConcurrentQueue = Executors.newFixedThreadPool(2);
    private static StorageManager _instance;

    /**
     * Synchronized so two first callers cannot each create an instance with its own thread pool.
     */
    public static  synchronized StorageManager getInstance(){
        if (_instance == null){
            _instance = new StorageManager();
        }
        return _instance;
    }

    /**
     * Inserts when the key is absent and updates it otherwise. A null key or a database error
     * reports false. A null value is passed through unchanged.
     */
    public void setStringValueForKeyWithHandler(final String value, final String key, final IDBCompletionHandlerSimple<Boolean> completionHandler) {
        Runnable r = new Runnable() {
            public void run() {
                Boolean result = false;

                if (key != null) {
                    try {
                        if (!hasKey(key)) {
                            result = insertValueForKey(key, value);
                        }else{
                            // changeValueForKey reports true even if no row matched, so the result
                            // only shows that no exception was thrown.
                            result = changeValueForKey(key,value);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The handler is called in every outcome caught here, including a null key, so a
                // caller waiting on it gets released.
                if (completionHandler != null) {
                    completionHandler.execute(result);
                }
            }
        };
        storageConcurrentQueue.execute(r);
    }
    /**
     * Reports (true, value) when a row is found with a non-null value; a null key, a missing row,
     * a stored null or a query error all give (false, ""). For example, a key saved with a null
     * value reads back as false with "".
     */
    public void getStringValueForKey(final String key, final IDBCompletionHandlerStringResult<Boolean, String> completionHandler) {
        Runnable r = new Runnable() {
            public void run() {
                String value = "";
                Boolean result = false;
                if (key != null) {
                        // No try block is needed here because searchKeyValueItemForKey catches its
                        // own exceptions and returns null.
                        value = searchKeyValueItemForKey(key);
                        if (value != null) {
                            result = true;
                        } else {
                            value = "";
                        }
                }
                if (completionHandler != null) {
                    completionHandler.execute(result, value);
                }
            }
        };
        storageConcurrentQueue.execute(r);
    }
    /**
     * Reports false for a null or absent key, or a database error.
     */
    public void deleteStringValueForKey(final String key, final IDBCompletionHandlerSimple<Boolean> completionHandler) {
        Runnable r = new Runnable() {
            public void run() {
                Boolean result = false;
                if (key != null) {
                    try {
                        if (hasKey(key)) {
                            result = deleteValueForKey(key);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (completionHandler != null) {
                    completionHandler.execute(result);
                }
            }
        };
        storageConcurrentQueue.execute(r);
    }

    public void clearStorageWithHandler(final IDBCompletionHandlerSimple<Boolean> completionHandler) {
        Runnable r = new Runnable() {
            public void run() {
                Boolean result = false;
                try {
                    result = clearStorage();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (completionHandler != null) {
                    completionHandler.execute(result);
                }
            }
        };
        storageConcurrentQueue.execute(r);
    }

    /**
     * Runs a raw SQL query on the database that holds cls, converts the cursor into one model of
     * cls, and closes the cursor after conversion.
     */
    public static <ModelClass extends Model> ModelClass myQuerySingle(Class<ModelClass> cls, String query, String ...args) {
        Cursor cursor = FlowManager.getDatabaseForTable(cls).getWritableDatabase().rawQuery(query, args);
        if(cursor instanceof SQLiteCursor){

                // On Android 9 and later the cursor window is replaced with one of 8 * 1024 * 1024
                // = 8,388,608 bytes, so rows larger than the default window can still be read;
                // older versions keep the default.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    ((SQLiteCursor) cursor).setWindow(new CursorWindow(null,8 * 1024 * 1024));
                }//The Default is 2 M
        }

        // Cacheable model classes go through the cache-aware converter, all others through the
        // plain one.
        ModelClass model = (BaseCacheableModel.class.isAssignableFrom(cls))
                ? (ModelClass) SqlUtils.convertToCacheableModel(false, cls, cursor)
                : SqlUtils.convertToModel(false, cls, cursor);
        cursor.close();
        return model;
    }

    //private
    private synchronized String searchKeyValueItemForKey(String key) {
        String value = null;
        try {
            From from = new Select().from(KeyValueModel.class);
            // The query is built with DBFlow but run through myQuerySingle, which applies the
            // larger cursor window.
            KeyValueModel findItem = myQuerySingle(KeyValueModel.class, from
                            .where(Condition.column("key").eq(key))
                            .getQuery()
            );
            if(findItem != null){
                value = findItem.value;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value ;
    }
    private synchronized boolean hasKey(String key) {
        From from = new Select("key").from(KeyValueModel.class);
        // Selects only the key column, since only whether a row exists matters.
        return from
                .where(Condition.column("key").eq(key))
                .hasData();
    }
    private synchronized  boolean insertValueForKey(final String key, final String value) {
        KeyValueModel itemInsert = new KeyValueModel(key,value);
        itemInsert.save();
        // Returns true once save returns; a failure reaches the caller as an exception, which the
        // Runnable turns into false.
        return true;
    }
    private synchronized  boolean changeValueForKey(final String key, final String value) {
        Update.table(KeyValueModel.class)
                .set(Condition.column("value").eq(value))
                .where(Condition.column("key").is(key))
                .query();
        return true;
    }
    private synchronized  boolean deleteValueForKey(final String key){
        new Delete()
                .from(KeyValueModel.class)
                .where(Condition.column("key").is(key))
                .query();
        return true;
    }

    private synchronized  boolean clearStorage(){
        // Removes every row of the key-value table; failures surface as exceptions caught in
        // clearStorageWithHandler.
        Delete.table(KeyValueModel.class);
        return true;
    }



}
