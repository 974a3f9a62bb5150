// Stands in for DBFlow, which no package registry here serves: only what this project calls.
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;

/**
 * Maps one model class to its table; the generated subclass implements it.
 */
public abstract class ModelAdapter<ModelClass extends Model> {
    public abstract Class<ModelClass> getModelClass();

    public abstract ModelClass newInstance();

    protected abstract String getInsertStatementQuery();

    public abstract String getTableName();

    public abstract String getCreationQuery();

    public abstract void bindToStatement(SQLiteStatement statement, ModelClass model);

    public abstract void bindToContentValues(ContentValues contentValues, ModelClass model);

    public abstract void bindToInsertValues(ContentValues contentValues, ModelClass model);

    public abstract boolean exists(ModelClass model);

    public abstract void loadFromCursor(Cursor cursor, ModelClass model);

    public abstract ConditionQueryBuilder<ModelClass> getPrimaryModelWhere(ModelClass model);

    public abstract ConditionQueryBuilder<ModelClass> createPrimaryModelWhere();

    public String getCachingColumnName() {
        return null;
    }

    public boolean hasCachingId() {
        return false;
    }

    public Object getCachingId(ModelClass model) {
        return null;
    }

    public Object getCachingIdFromCursorIndex(Cursor cursor, int index) {
        return null;
    }
}
