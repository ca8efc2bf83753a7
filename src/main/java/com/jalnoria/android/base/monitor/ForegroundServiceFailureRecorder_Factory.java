/*
 * Supplies ForegroundServiceFailureRecorder objects to Dagger from one provider of a Preferences
 * DataStore. The provider is stored as given and queried only inside get(), which passes the
 * DataStore to newInstance, so every get() call yields a newly constructed recorder.
 */
package com.jalnoria.android.base.monitor;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ForegroundServiceFailureRecorder_Factory implements Factory<ForegroundServiceFailureRecorder> {
  private final Provider<DataStore<Preferences>> appStateDataStoreProvider;

  private ForegroundServiceFailureRecorder_Factory(
      Provider<DataStore<Preferences>> appStateDataStoreProvider) {
    this.appStateDataStoreProvider = appStateDataStoreProvider;
  }

  @Override
  public ForegroundServiceFailureRecorder get() {
    return newInstance(appStateDataStoreProvider.get());
  }

  public static ForegroundServiceFailureRecorder_Factory create(
      Provider<DataStore<Preferences>> appStateDataStoreProvider) {
    return new ForegroundServiceFailureRecorder_Factory(appStateDataStoreProvider);
  }

  /**
   * Being static, this lets code that already holds a DataStore build the recorder directly, with
   * no Provider wrapper and no factory instance.
   */
  public static ForegroundServiceFailureRecorder newInstance(
      DataStore<Preferences> appStateDataStore) {
    return new ForegroundServiceFailureRecorder(appStateDataStore);
  }
}
