/*
 * Supplies FcmTokenHealthRecorder objects to Dagger from a single provider of a Preferences
 * DataStore. The provider is held unresolved until get() asks it for the DataStore and hands that
 * to newInstance. Each get() call therefore builds a new recorder, while whether they share one
 * DataStore depends on what the provider returns.
 */
package com.jalnoria.android.base.monitor;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FcmTokenHealthRecorder_Factory implements Factory<FcmTokenHealthRecorder> {
  private final Provider<DataStore<Preferences>> appStateDataStoreProvider;

  private FcmTokenHealthRecorder_Factory(
      Provider<DataStore<Preferences>> appStateDataStoreProvider) {
    this.appStateDataStoreProvider = appStateDataStoreProvider;
  }

  @Override
  public FcmTokenHealthRecorder get() {
    return newInstance(appStateDataStoreProvider.get());
  }

  public static FcmTokenHealthRecorder_Factory create(
      Provider<DataStore<Preferences>> appStateDataStoreProvider) {
    return new FcmTokenHealthRecorder_Factory(appStateDataStoreProvider);
  }

  public static FcmTokenHealthRecorder newInstance(DataStore<Preferences> appStateDataStore) {
    return new FcmTokenHealthRecorder(appStateDataStore);
  }
}
