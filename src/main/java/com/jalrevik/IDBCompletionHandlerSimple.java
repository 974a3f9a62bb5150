/*
 * Callback that receives a single result when an operation completes.
 */
package com.jalrevik;

public interface IDBCompletionHandlerSimple<T> {
    void execute(T result);
}
