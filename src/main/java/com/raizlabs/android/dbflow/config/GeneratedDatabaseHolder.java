package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.converter.DateConverter;

import java.util.Date;

public final class GeneratedDatabaseHolder extends DatabaseHolder {
  public GeneratedDatabaseHolder() {
    // Date fields are stored as their milliseconds.
    typeConverters.put(Date.class, new DateConverter());

    // Each definition registers itself for its model classes.
    new TransactionDB$Database(this);
    new KVDB$Database(this);
  }
}
