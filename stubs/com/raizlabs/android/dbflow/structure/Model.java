// Stands in for DBFlow, which no package registry here serves: only what this project calls.
package com.raizlabs.android.dbflow.structure;

/**
 * A row of a table that has a ModelAdapter.
 */
public interface Model {
    void save();
}
