/*
 * Callback that receives two results when an operation completes.
 */
package com.jalrevik;

public interface IDBCompletionHandlerStringResult<T1, T2> {
    void execute(T1 r1, T2 r2);
}
