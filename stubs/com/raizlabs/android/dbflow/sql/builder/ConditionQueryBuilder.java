// Stands in for DBFlow, which no package registry here serves: only what this project calls.
package com.raizlabs.android.dbflow.sql.builder;

import android.database.DatabaseUtils;

import com.raizlabs.android.dbflow.structure.Model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The conditions of a WHERE, joined with AND.
 */
public class ConditionQueryBuilder<ModelClass extends Model> {
    private final List<Condition> conditions;

    public ConditionQueryBuilder(Class<ModelClass> table, Condition... conditions) {
        this.conditions = Arrays.asList(conditions);
    }

    /**
     * The WHERE text with a ? for each non-null value; empty when there are no conditions.
     */
    public String getSelection() {
        return build(false);
    }

    /**
     * The non-null values, in the order of the ? in getSelection().
     */
    public String[] getSelectionArgs() {
        List<String> args = new ArrayList<>();
        for (Condition condition : conditions) {
            Object value = condition.dbValue();
            if (value != null) {
                args.add(value.toString());
            }
        }
        return args.toArray(new String[0]);
    }

    /**
     * The WHERE text with the values written in: strings escaped and quoted, numbers as they are.
     */
    public String getQuery() {
        return build(true);
    }

    private String build(boolean literal) {
        StringBuilder sql = new StringBuilder();
        for (Condition condition : conditions) {
            if (sql.length() > 0) {
                sql.append(" AND ");
            }
            sql.append('`').append(condition.columnName()).append('`');
            Object value = condition.dbValue();
            if (value == null) {
                sql.append(" IS NULL");
            } else if (!literal) {
                sql.append(" = ?");
            } else if (value instanceof Number) {
                sql.append(" = ").append(value);
            } else {
                sql.append(" = ").append(DatabaseUtils.sqlEscapeString(value.toString()));
            }
        }
        return sql.toString();
    }
}
