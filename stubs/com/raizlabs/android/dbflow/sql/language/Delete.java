// Stands in for DBFlow, which no package registry here serves: only what this project calls.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.structure.Model;

/**
 * DELETE from one table: from(...) names it, where(...) picks the rows, query() runs it with the
 * values bound as arguments. Without where(...) every row goes.
 */
public class Delete {
    private Class<? extends Model> table;
    private ConditionQueryBuilder<?> where;

    /**
     * Deletes every row of the table.
     */
    public static void table(Class<? extends Model> table) {
        new Delete().from(table).query();
    }

    public Delete from(Class<? extends Model> table) {
        this.table = table;
        return this;
    }

    public Delete where(Condition... conditions) {
        where = new ConditionQueryBuilder<>(null, conditions);
        return this;
    }

    public void query() {
        String selection = where == null ? "" : where.getSelection();
        String[] args = where == null ? new String[0] : where.getSelectionArgs();
        FlowManager.getDatabaseForTable(table).getWritableDatabase().delete(
                "`" + FlowManager.getModelAdapter(table).getTableName() + "`",
                selection.isEmpty() ? null : selection, args);
    }
}
