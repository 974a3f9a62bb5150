/*
 * Describes to DBFlow the database that holds KeyValueModel. The constructor registers the model
 * with the holder and fills the model, table-name, adapter and container-adapter maps. The
 * overrides give the name and version from DataBase, turn consistency checks and backup off, and
 * report foreign keys as supported.
 */
package com.raizlabs.android.dbflow.config;

import com.jalrevik.DataBase;
import com.jalrevik.KeyValueModel;
import com.jalrevik.KeyValueModel$Adapter;
import com.jalrevik.KeyValueModel$Container;

public final class KVDB$Database extends BaseDatabaseDefinition {
  public KVDB$Database(DatabaseHolder holder) {
    // Registers this definition for KeyValueModel, so lookups by that model class resolve to this
    // database.
    holder.putDatabaseForTable(KeyValueModel.class, this);

    models.add(KeyValueModel.class);
    // Maps the table name back to its model class, so a lookup by name finds KeyValueModel.
    modelTableNames.put("KeyValueModel", KeyValueModel.class);
    modelAdapters.put(KeyValueModel.class, new KeyValueModel$Adapter());
    modelContainerAdapters.put(KeyValueModel.class, new KeyValueModel$Container());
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
    return DataBase.NAME;
  }

  @Override
  public final int getDatabaseVersion() {
    // Raise DataBase.VERSION whenever the KeyValueModel schema changes.
    return DataBase.VERSION;
  }

  @Override
  public final boolean isForeignKeysSupported() {
    // Reports foreign-key support as on for this database.
    return true;
  }
}
