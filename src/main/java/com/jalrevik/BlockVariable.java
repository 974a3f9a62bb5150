/*
 * Holds one value of type T, null until retain sets it.
 */
package com.jalrevik;

public class BlockVariable<T> {
    private T value = null;
    public T release() {
        return value;
    }
    public void retain(final T value) {
        this.value = value;
    }
}
