/*
 * Builds MigrationHandoffReconciler objects from five dependencies: a Context, a
 * StorageBoundUserManager, a MigrationStatusClient, a MigrationHandoffCompleter and a
 * SenderVerdictSettlement. create() stores the providers without reading them, and get() resolves
 * them in that fixed order and passes the results to newInstance(). The completer is itself built
 * from a UserManager and a LogoutManager, so one get() here can pull in those managers too
 * whenever the completer provider makes a fresh completer.
 */
package com.jalnoria.android.migration.v2.handoff;

import android.content.Context;

import com.jalnoria.android.base.storage.user.StorageBoundUserManager;
import com.jalnoria.android.migration.v2.pause.SenderVerdictSettlement;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MigrationHandoffReconciler_Factory implements Factory<MigrationHandoffReconciler> {
  private final Provider<Context> contextProvider;

  private final Provider<StorageBoundUserManager> userManagerProvider;

  private final Provider<MigrationStatusClient> statusClientProvider;

  private final Provider<MigrationHandoffCompleter> completerProvider;

  private final Provider<SenderVerdictSettlement> settlementProvider;

  private MigrationHandoffReconciler_Factory(Provider<Context> contextProvider,
      Provider<StorageBoundUserManager> userManagerProvider,
      Provider<MigrationStatusClient> statusClientProvider,
      Provider<MigrationHandoffCompleter> completerProvider,
      Provider<SenderVerdictSettlement> settlementProvider) {
    this.contextProvider = contextProvider;
    this.userManagerProvider = userManagerProvider;
    this.statusClientProvider = statusClientProvider;
    this.completerProvider = completerProvider;
    this.settlementProvider = settlementProvider;
  }

  @Override
  public MigrationHandoffReconciler get() {
    // Providers are called left to right. A provider that throws stops the call before any later
    // provider runs, and no reconciler is built.
    return newInstance(contextProvider.get(), userManagerProvider.get(), statusClientProvider.get(), completerProvider.get(), settlementProvider.get());
  }

  public static MigrationHandoffReconciler_Factory create(Provider<Context> contextProvider,
      Provider<StorageBoundUserManager> userManagerProvider,
      Provider<MigrationStatusClient> statusClientProvider,
      Provider<MigrationHandoffCompleter> completerProvider,
      Provider<SenderVerdictSettlement> settlementProvider) {
    return new MigrationHandoffReconciler_Factory(contextProvider, userManagerProvider, statusClientProvider, completerProvider, settlementProvider);
  }

  /**
   * Each parameter has a distinct type, so reordering arguments here fails to compile instead of
   * passing a value to the wrong constructor slot.
   */
  public static MigrationHandoffReconciler newInstance(Context context,
      StorageBoundUserManager userManager, MigrationStatusClient statusClient,
      MigrationHandoffCompleter completer, SenderVerdictSettlement settlement) {
    return new MigrationHandoffReconciler(context, userManager, statusClient, completer, settlement);
  }
}
