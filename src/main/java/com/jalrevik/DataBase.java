/*
 * Constants naming the key-value database (KVDB) and its version 1.
 */
package com.jalrevik;

public class DataBase {
    public static final String NAME = "KVDB";
    public static final int VERSION = 1;
}
