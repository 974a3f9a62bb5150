/*
 * DBFlow database definition named TransactionDB, at version 1, holding the single Transaction
 * table. The constructor registers that model, its table name and its adapters with the holder and
 * the inherited maps.
 */
package com.raizlabs.android.dbflow.config;

import com.selnolio.transactionstorage.Transaction;
import com.selnolio.transactionstorage.Transaction$Adapter;
import com.selnolio.transactionstorage.Transaction$Container;

public final class TransactionDB$Database extends BaseDatabaseDefinition {
  public TransactionDB$Database(DatabaseHolder holder) {
    // Maps the Transaction class to this database so that lookups by model class resolve here.
    holder.putDatabaseForTable(Transaction.class, this);

    models.add(Transaction.class);
    modelTableNames.put("Transaction", Transaction.class);
    modelAdapters.put(Transaction.class, new Transaction$Adapter());
    modelContainerAdapters.put(Transaction.class, new Transaction$Container());
  }

  @Override
  public final boolean areConsistencyChecksEnabled() {
    return false;
  }

  @Override
  public final boolean backupEnabled() {
    return false;
  }

  @Override
  public final String getDatabaseName() {
    return "TransactionDB";
  }

  @Override
  public final int getDatabaseVersion() {
    return 1;
  }

  @Override
  public final boolean isForeignKeysSupported() {
    // Foreign key support is reported as enabled, while consistency checks and backup are both
    // off.
    return true;
  }
}
