/*
 * Holds a single value: retain replaces it, release returns it without clearing it.
 */
package com.selnolio;

public class BlockVariable<T> {
    private T _var = null;

    public T release(){
        return _var;
    }

    public void retain(T newVar){
        _var = newVar;
    }
}
