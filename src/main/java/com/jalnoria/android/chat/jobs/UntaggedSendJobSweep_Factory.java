/*
 * Supplies UntaggedSendJobSweep objects backed by the preferences DataStore that the single
 * provider returns when get runs. The provider is typed only as DataStore<Preferences>, so which
 * store arrives is decided by the binding that feeds this factory, not here.
 */
package com.jalnoria.android.chat.jobs;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UntaggedSendJobSweep_Factory implements Factory<UntaggedSendJobSweep> {
  private final Provider<DataStore<Preferences>> appStateProvider;

  private UntaggedSendJobSweep_Factory(Provider<DataStore<Preferences>> appStateProvider) {
    this.appStateProvider = appStateProvider;
  }

  @Override
  public UntaggedSendJobSweep get() {
    return newInstance(appStateProvider.get());
  }

  public static UntaggedSendJobSweep_Factory create(
      Provider<DataStore<Preferences>> appStateProvider) {
    return new UntaggedSendJobSweep_Factory(appStateProvider);
  }

  public static UntaggedSendJobSweep newInstance(DataStore<Preferences> appState) {
    return new UntaggedSendJobSweep(appState);
  }
}
