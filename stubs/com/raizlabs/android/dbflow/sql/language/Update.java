// Stands in for DBFlow, which no package registry here serves: only what this project calls.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.structure.Model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * UPDATE of one table: set(...) gives the assignments, where(...) the rows, query() runs it with
 * every value bound as an argument.
 */
public class Update<ModelClass extends Model> {
    private final Class<ModelClass> table;
    private Condition[] assignments = new Condition[0];
    private ConditionQueryBuilder<ModelClass> where;

    private Update(Class<ModelClass> table) {
        this.table = table;
    }

    public static <ModelClass extends Model> Update<ModelClass> table(Class<ModelClass> table) {
        return new Update<>(table);
    }

    public Update<ModelClass> set(Condition... assignments) {
        this.assignments = assignments;
        return this;
    }

    public Update<ModelClass> where(Condition... conditions) {
        where = new ConditionQueryBuilder<>(table, conditions);
        return this;
    }

    public void query() {
        StringBuilder sql = new StringBuilder("UPDATE `")
                .append(FlowManager.getModelAdapter(table).getTableName()).append("` SET ");
        List<Object> args = new ArrayList<>();
        for (int i = 0; i < assignments.length; i++) {
            sql.append(i > 0 ? ", `" : "`").append(assignments[i].columnName()).append("` = ?");
            args.add(assignments[i].dbValue());
        }
        String selection = where == null ? "" : where.getSelection();
        if (!selection.isEmpty()) {
            sql.append(" WHERE ").append(selection);
            Collections.addAll(args, (Object[]) where.getSelectionArgs());
        }
        // Every value is bound as an argument of execSQL here; DBFlow writes the values into the
        // statement text and runs it without arguments.
        FlowManager.getDatabaseForTable(table).getWritableDatabase()
                .execSQL(sql.toString(), args.toArray());
    }
}
