package com.selnolio.transactionstorage;

/**
 * Holds the transaction database name and version as shared constants.
 */
public class TransactionStorage {

    /**
     * The database Name
     */
    public static final String NAME = "TransactionDB";

    /**
     * The database version
     */
    public static final int VERSION = 1;
}
