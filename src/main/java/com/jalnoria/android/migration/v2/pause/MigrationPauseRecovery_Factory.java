/*
 * Builds MigrationPauseRecovery from five collaborators: the message pause, its login scope, the
 * sender verdict settlement, the pending verdict store and the verdict recheck. create() stores
 * one provider per collaborator. get() reads each provider in turn and passes the values to
 * newInstance, which calls the constructor. No value is held between calls, so each get() returns
 * a new recovery object.
 */
package com.jalnoria.android.migration.v2.pause;

import com.jalnoria.android.base.migration.pause.MigrationMessagePause;
import com.jalnoria.android.base.migration.pause.MigrationPauseLoginScope;
import com.jalnoria.android.migration.v2.transfer.PendingVerdictStore;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MigrationPauseRecovery_Factory implements Factory<MigrationPauseRecovery> {
  private final Provider<MigrationMessagePause> pauseProvider;

  private final Provider<MigrationPauseLoginScope> loginScopeProvider;

  private final Provider<SenderVerdictSettlement> settlementProvider;

  private final Provider<PendingVerdictStore> pendingStoreProvider;

  /**
   * The recheck is itself built from a pause, a pending store and a settlement. Whether it shares
   * those with this recovery depends on the bindings behind the providers, not on this class.
   */
  private final Provider<MigrationVerdictRecheck> recheckProvider;

  private MigrationPauseRecovery_Factory(Provider<MigrationMessagePause> pauseProvider,
      Provider<MigrationPauseLoginScope> loginScopeProvider,
      Provider<SenderVerdictSettlement> settlementProvider,
      Provider<PendingVerdictStore> pendingStoreProvider,
      Provider<MigrationVerdictRecheck> recheckProvider) {
    this.pauseProvider = pauseProvider;
    this.loginScopeProvider = loginScopeProvider;
    this.settlementProvider = settlementProvider;
    this.pendingStoreProvider = pendingStoreProvider;
    this.recheckProvider = recheckProvider;
  }

  @Override
  public MigrationPauseRecovery get() {
    // Providers are queried in parameter order, pause first and recheck last. A provider that
    // throws stops the build before the later ones run.
    return newInstance(pauseProvider.get(), loginScopeProvider.get(), settlementProvider.get(), pendingStoreProvider.get(), recheckProvider.get());
  }

  public static MigrationPauseRecovery_Factory create(Provider<MigrationMessagePause> pauseProvider,
      Provider<MigrationPauseLoginScope> loginScopeProvider,
      Provider<SenderVerdictSettlement> settlementProvider,
      Provider<PendingVerdictStore> pendingStoreProvider,
      Provider<MigrationVerdictRecheck> recheckProvider) {
    return new MigrationPauseRecovery_Factory(pauseProvider, loginScopeProvider, settlementProvider, pendingStoreProvider, recheckProvider);
  }

  public static MigrationPauseRecovery newInstance(MigrationMessagePause pause,
      MigrationPauseLoginScope loginScope, SenderVerdictSettlement settlement,
      PendingVerdictStore pendingStore, MigrationVerdictRecheck recheck) {
    return new MigrationPauseRecovery(pause, loginScope, settlement, pendingStore, recheck);
  }
}
