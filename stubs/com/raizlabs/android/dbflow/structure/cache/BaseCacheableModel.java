// Stands in for DBFlow, which no package registry here serves: only what this project calls.
package com.raizlabs.android.dbflow.structure.cache;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * A model that may be cached by its caching id; this stand-in keeps no cache.
 */
public abstract class BaseCacheableModel extends BaseModel {
}
