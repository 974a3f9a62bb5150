// Stands in for DBFlow, which no package registry here serves: only what this project calls.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.structure.Model;

/**
 * SELECT of the given columns, or of all columns when none are given.
 */
public class Select {
    private String[] columns;

    public Select(String... columns) {
        this.columns = columns;
    }

    public Select all() {
        columns = new String[0];
        return this;
    }

    public <ModelClass extends Model> From<ModelClass> from(Class<ModelClass> table) {
        return new From<>(columns, table);
    }
}
