/*
 * Builds ProcessExitProbe objects for Dagger from four providers: a Context, a Preferences
 * DataStore, the user package's UserManager and a KeepAliveHealthReporter. The constructor and
 * create only store them. get() resolves each in constructor order and hands the results to
 * newInstance. Because the reporter itself depends on a Context, a DataStore and counters, asking
 * for a probe can cascade into building those as well.
 */
package com.jalnoria.android.base.monitor;

import android.content.Context;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import com.jalnoria.android.base.user.UserManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ProcessExitProbe_Factory implements Factory<ProcessExitProbe> {
  private final Provider<Context> contextProvider;

  private final Provider<DataStore<Preferences>> appStateDataStoreProvider;

  private final Provider<UserManager> userManagerProvider;

  /**
   * Resolving this provider may construct a new KeepAliveHealthReporter through its own factory.
   * Whether the probe gets a shared reporter depends on that binding.
   */
  private final Provider<KeepAliveHealthReporter> healthReporterProvider;

  private ProcessExitProbe_Factory(Provider<Context> contextProvider,
      Provider<DataStore<Preferences>> appStateDataStoreProvider,
      Provider<UserManager> userManagerProvider,
      Provider<KeepAliveHealthReporter> healthReporterProvider) {
    this.contextProvider = contextProvider;
    this.appStateDataStoreProvider = appStateDataStoreProvider;
    this.userManagerProvider = userManagerProvider;
    this.healthReporterProvider = healthReporterProvider;
  }

  @Override
  public ProcessExitProbe get() {
    // Each call builds a new probe. The four providers are queried left to right, so a failure in
    // an earlier one stops later ones from running.
    return newInstance(contextProvider.get(), appStateDataStoreProvider.get(), userManagerProvider.get(), healthReporterProvider.get());
  }

  public static ProcessExitProbe_Factory create(Provider<Context> contextProvider,
      Provider<DataStore<Preferences>> appStateDataStoreProvider,
      Provider<UserManager> userManagerProvider,
      Provider<KeepAliveHealthReporter> healthReporterProvider) {
    return new ProcessExitProbe_Factory(contextProvider, appStateDataStoreProvider, userManagerProvider, healthReporterProvider);
  }

  public static ProcessExitProbe newInstance(Context context,
      DataStore<Preferences> appStateDataStore, UserManager userManager,
      KeepAliveHealthReporter healthReporter) {
    return new ProcessExitProbe(context, appStateDataStore, userManager, healthReporter);
  }
}
