// Stands in for DBFlow, which no package registry here serves: only what this project calls.
package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A SELECT on one table. hasData() and queryList() bind the values as arguments; getQuery()
 * writes them into the text.
 */
public class From<ModelClass extends Model> {
    private final String[] columns;
    private final Class<ModelClass> table;
    private ConditionQueryBuilder<ModelClass> where;
    private String orderBy;

    From(String[] columns, Class<ModelClass> table) {
        this.columns = columns;
        this.table = table;
    }

    public From<ModelClass> where(Condition... conditions) {
        return where(new ConditionQueryBuilder<>(table, conditions));
    }

    public From<ModelClass> where(ConditionQueryBuilder<ModelClass> where) {
        this.where = where;
        return this;
    }

    public From<ModelClass> orderBy(boolean ascending, String columnName) {
        orderBy = "`" + columnName + "`" + (ascending ? " ASC" : " DESC");
        return this;
    }

    public String getQuery() {
        return build(true);
    }

    public boolean hasData() {
        Cursor cursor = query();
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    public List<ModelClass> queryList() {
        ModelAdapter<ModelClass> adapter = FlowManager.getModelAdapter(table);
        List<ModelClass> list = new ArrayList<>();
        Cursor cursor = query();
        try {
            while (cursor.moveToNext()) {
                // Each row becomes a new instance, even for a BaseCacheableModel; DBFlow hands
                // back cached instances for cacheable models, which this stub never does.
                ModelClass model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                list.add(model);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private Cursor query() {
        String[] args = where == null ? new String[0] : where.getSelectionArgs();
        // The values are bound here as arguments to rawQuery; DBFlow itself runs the text that
        // getQuery() gives, with the values written in, and passes no arguments.
        return FlowManager.getDatabaseForTable(table).getWritableDatabase()
                .rawQuery(build(false), args);
    }

    private String build(boolean literal) {
        StringBuilder sql = new StringBuilder("SELECT ");
        if (columns.length == 0) {
            sql.append('*');
        }
        for (int i = 0; i < columns.length; i++) {
            sql.append(i > 0 ? ", `" : "`").append(columns[i]).append('`');
        }
        sql.append(" FROM `").append(FlowManager.getModelAdapter(table).getTableName()).append('`');
        String selection = where == null ? "" : (literal ? where.getQuery() : where.getSelection());
        if (!selection.isEmpty()) {
            sql.append(" WHERE ").append(selection);
        }
        if (orderBy != null) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        return sql.toString();
    }
}
