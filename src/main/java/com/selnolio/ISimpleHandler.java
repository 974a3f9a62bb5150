/*
 * Callback contract with no arguments, which the plugin passes to TransactionManager to run later.
 */
package com.selnolio;

public interface ISimpleHandler {
    void execute();
}
