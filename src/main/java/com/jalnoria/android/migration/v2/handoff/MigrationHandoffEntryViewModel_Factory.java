/*
 * Constructs MigrationHandoffEntryViewModel from a Context, a MigrationHandoffGate and a
 * MigrationStatusClient. create() stores the three providers, and get() resolves them in that
 * order and calls newInstance(), yielding a new view model each time. The gate and status client
 * types are the same ones injected into LegacyMigrationGuideActivity, so both screens draw on the
 * same bindings.
 */
package com.jalnoria.android.migration.v2.handoff;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MigrationHandoffEntryViewModel_Factory implements Factory<MigrationHandoffEntryViewModel> {
  private final Provider<Context> appContextProvider;

  private final Provider<MigrationHandoffGate> gateProvider;

  private final Provider<MigrationStatusClient> statusClientProvider;

  private MigrationHandoffEntryViewModel_Factory(Provider<Context> appContextProvider,
      Provider<MigrationHandoffGate> gateProvider,
      Provider<MigrationStatusClient> statusClientProvider) {
    this.appContextProvider = appContextProvider;
    this.gateProvider = gateProvider;
    this.statusClientProvider = statusClientProvider;
  }

  @Override
  public MigrationHandoffEntryViewModel get() {
    // Each call queries all three providers again. If a provider throws, the ones after it are not
    // called and no view model is built.
    return newInstance(appContextProvider.get(), gateProvider.get(), statusClientProvider.get());
  }

  public static MigrationHandoffEntryViewModel_Factory create(
      Provider<Context> appContextProvider, Provider<MigrationHandoffGate> gateProvider,
      Provider<MigrationStatusClient> statusClientProvider) {
    return new MigrationHandoffEntryViewModel_Factory(appContextProvider, gateProvider, statusClientProvider);
  }

  public static MigrationHandoffEntryViewModel newInstance(Context appContext,
      MigrationHandoffGate gate, MigrationStatusClient statusClient) {
    return new MigrationHandoffEntryViewModel(appContext, gate, statusClient);
  }
}
