/*
 * Callback contract taking one argument, used by the plugin to receive results from the managers
 * it calls.
 */
package com.selnolio;

public interface IOneParamHandler<T> {
    void execute(T param);
}
