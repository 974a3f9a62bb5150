// Stands in for DBFlow, which no package registry here serves: only what this project calls.
package com.raizlabs.android.dbflow.structure.container;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.structure.Model;

/**
 * Does for a ModelContainer what ModelAdapter does for a model; the generated subclass implements
 * it.
 */
public abstract class ModelContainerAdapter<ModelClass extends Model> {
    public abstract Class<?> getClassForColumn(String columnName);

    public abstract Class<ModelClass> getModelClass();

    public abstract String getTableName();

    public abstract void bindToStatement(SQLiteStatement statement,
            ModelContainer<ModelClass, ?> container);

    public abstract void bindToContentValues(ContentValues contentValues,
            ModelContainer<ModelClass, ?> container);

    public abstract void bindToInsertValues(ContentValues contentValues,
            ModelContainer<ModelClass, ?> container);

    public abstract boolean exists(ModelContainer<ModelClass, ?> container);

    public abstract ConditionQueryBuilder<ModelClass> getPrimaryModelWhere(
            ModelContainer<ModelClass, ?> container);

    public abstract ModelClass toModel(ModelContainer<ModelClass, ?> container);

    public abstract void loadFromCursor(Cursor cursor, ModelContainer<ModelClass, ?> container);

    public Object getCachingId(ModelContainer<ModelClass, ?> container) {
        return null;
    }

    public boolean hasCachingId() {
        return false;
    }
}
