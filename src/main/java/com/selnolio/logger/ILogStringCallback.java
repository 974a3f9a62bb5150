/*
 * Single-method callback that hands one value of type T to its caller.
 */
package com.selnolio.logger;

public interface ILogStringCallback<T> {
    void execute( T logString );
}
