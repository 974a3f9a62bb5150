/*
 * Callback contract receiving two values of independent generic types in one call.
 */
package com.selnolio;

public interface ITwoParamsHandler<T1, T2> {
    void execute(T1 param1, T2 param2);
}
