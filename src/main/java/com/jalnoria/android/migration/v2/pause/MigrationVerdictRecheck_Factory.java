/*
 * Creates MigrationVerdictRecheck objects from a message pause, a pending verdict store and a
 * sender verdict settlement. Dagger holds the factory made by create(), and each get() draws one
 * value from every provider and constructs a new recheck. The static newInstance lets callers with
 * ready values skip the providers.
 */
package com.jalnoria.android.migration.v2.pause;

import com.jalnoria.android.base.migration.pause.MigrationMessagePause;
import com.jalnoria.android.migration.v2.transfer.PendingVerdictStore;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MigrationVerdictRecheck_Factory implements Factory<MigrationVerdictRecheck> {
  private final Provider<MigrationMessagePause> pauseProvider;

  private final Provider<PendingVerdictStore> pendingStoreProvider;

  private final Provider<SenderVerdictSettlement> settlementProvider;

  private MigrationVerdictRecheck_Factory(Provider<MigrationMessagePause> pauseProvider,
      Provider<PendingVerdictStore> pendingStoreProvider,
      Provider<SenderVerdictSettlement> settlementProvider) {
    this.pauseProvider = pauseProvider;
    this.pendingStoreProvider = pendingStoreProvider;
    this.settlementProvider = settlementProvider;
  }

  @Override
  public MigrationVerdictRecheck get() {
    // The order differs from the recovery factory: the pending store comes before the settlement
    // here. That same order is kept through create(), the constructor and newInstance.
    return newInstance(pauseProvider.get(), pendingStoreProvider.get(), settlementProvider.get());
  }

  public static MigrationVerdictRecheck_Factory create(Provider<MigrationMessagePause> pauseProvider,
      Provider<PendingVerdictStore> pendingStoreProvider,
      Provider<SenderVerdictSettlement> settlementProvider) {
    return new MigrationVerdictRecheck_Factory(pauseProvider, pendingStoreProvider, settlementProvider);
  }

  public static MigrationVerdictRecheck newInstance(MigrationMessagePause pause,
      PendingVerdictStore pendingStore, SenderVerdictSettlement settlement) {
    return new MigrationVerdictRecheck(pause, pendingStore, settlement);
  }
}
