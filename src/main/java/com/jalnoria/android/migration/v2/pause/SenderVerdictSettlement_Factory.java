/*
 * Builds SenderVerdictSettlement from the message pause and the pending verdict store, two inputs
 * that the recheck and recovery factories also take. create() wraps both providers, and each get()
 * fetches one value from each and constructs a new settlement.
 */
package com.jalnoria.android.migration.v2.pause;

import com.jalnoria.android.base.migration.pause.MigrationMessagePause;
import com.jalnoria.android.migration.v2.transfer.PendingVerdictStore;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SenderVerdictSettlement_Factory implements Factory<SenderVerdictSettlement> {
  private final Provider<MigrationMessagePause> pauseProvider;

  private final Provider<PendingVerdictStore> pendingStoreProvider;

  private SenderVerdictSettlement_Factory(Provider<MigrationMessagePause> pauseProvider,
      Provider<PendingVerdictStore> pendingStoreProvider) {
    this.pauseProvider = pauseProvider;
    this.pendingStoreProvider = pendingStoreProvider;
  }

  @Override
  public SenderVerdictSettlement get() {
    // The pause is fetched before the pending store. No result is kept, so any sharing with other
    // objects depends on the providers' bindings.
    return newInstance(pauseProvider.get(), pendingStoreProvider.get());
  }

  public static SenderVerdictSettlement_Factory create(Provider<MigrationMessagePause> pauseProvider,
      Provider<PendingVerdictStore> pendingStoreProvider) {
    return new SenderVerdictSettlement_Factory(pauseProvider, pendingStoreProvider);
  }

  public static SenderVerdictSettlement newInstance(MigrationMessagePause pause,
      PendingVerdictStore pendingStore) {
    return new SenderVerdictSettlement(pause, pendingStore);
  }
}
