/*
 * Supplies NotificationTestStore objects to Dagger from a Preferences DataStore provider. get()
 * resolves the DataStore at call time and passes it to newInstance, so each call yields a new
 * store object.
 */
package com.jalnoria.android.base.notification;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class NotificationTestStore_Factory implements Factory<NotificationTestStore> {
  private final Provider<DataStore<Preferences>> dataStoreProvider;

  private NotificationTestStore_Factory(Provider<DataStore<Preferences>> dataStoreProvider) {
    this.dataStoreProvider = dataStoreProvider;
  }

  @Override
  public NotificationTestStore get() {
    return newInstance(dataStoreProvider.get());
  }

  public static NotificationTestStore_Factory create(
      Provider<DataStore<Preferences>> dataStoreProvider) {
    return new NotificationTestStore_Factory(dataStoreProvider);
  }

  /**
   * Static entry point that lets code holding a DataStore build a store without a factory or
   * provider.
   */
  public static NotificationTestStore newInstance(DataStore<Preferences> dataStore) {
    return new NotificationTestStore(dataStore);
  }
}
