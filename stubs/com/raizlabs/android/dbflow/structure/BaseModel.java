// Stands in for DBFlow, which no package registry here serves: only what this project calls.
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;

public abstract class BaseModel implements Model {
    /**
     * Inserts the row when the adapter finds no row with its primary key, else updates that row.
     */
    @Override
    public void save() {
        ModelAdapter<BaseModel> adapter = FlowManager.getModelAdapter(getClass());
        SQLiteDatabase db = FlowManager.getDatabaseForTable(getClass()).getWritableDatabase();
        if (!adapter.exists(this)) {
            SQLiteStatement statement = db.compileStatement(adapter.getInsertStatementQuery());
            try {
                adapter.bindToStatement(statement, this);
                statement.executeInsert();
            } finally {
                statement.close();
            }
        } else {
            ContentValues values = new ContentValues();
            adapter.bindToContentValues(values, this);
            ConditionQueryBuilder<BaseModel> where = adapter.getPrimaryModelWhere(this);
            db.update("`" + adapter.getTableName() + "`", values, where.getSelection(),
                    where.getSelectionArgs());
        }
    }
}
