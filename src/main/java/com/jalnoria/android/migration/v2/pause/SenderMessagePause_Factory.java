/*
 * Produces SenderMessagePause objects for Dagger from five parts: the message pause, a messaging
 * gate, the pause login scope, a retry queue drain and the pending verdict store. create() is the
 * only entry point, since the constructor is private, and it keeps one provider per part. get()
 * reads all five providers and hands the values to newInstance. A fresh SenderMessagePause is
 * built on each call and nothing is cached.
 */
package com.jalnoria.android.migration.v2.pause;

import com.jalnoria.android.base.migration.pause.MessagingGate;
import com.jalnoria.android.base.migration.pause.MigrationMessagePause;
import com.jalnoria.android.base.migration.pause.MigrationPauseLoginScope;
import com.jalnoria.android.chat.messages.MigrationRetryQueueDrain;
import com.jalnoria.android.migration.v2.transfer.PendingVerdictStore;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SenderMessagePause_Factory implements Factory<SenderMessagePause> {
  private final Provider<MigrationMessagePause> pauseProvider;

  private final Provider<MessagingGate> gateProvider;

  private final Provider<MigrationPauseLoginScope> loginScopeProvider;

  private final Provider<MigrationRetryQueueDrain> retryDrainProvider;

  private final Provider<PendingVerdictStore> pendingStoreProvider;

  private SenderMessagePause_Factory(Provider<MigrationMessagePause> pauseProvider,
      Provider<MessagingGate> gateProvider,
      Provider<MigrationPauseLoginScope> loginScopeProvider,
      Provider<MigrationRetryQueueDrain> retryDrainProvider,
      Provider<PendingVerdictStore> pendingStoreProvider) {
    this.pauseProvider = pauseProvider;
    this.gateProvider = gateProvider;
    this.loginScopeProvider = loginScopeProvider;
    this.retryDrainProvider = retryDrainProvider;
    this.pendingStoreProvider = pendingStoreProvider;
  }

  @Override
  public SenderMessagePause get() {
    // The providers are read left to right: pause, gate, login scope, drain, then pending store.
    // If any of them throws, no object is built and the later providers are not consulted.
    return newInstance(pauseProvider.get(), gateProvider.get(), loginScopeProvider.get(), retryDrainProvider.get(), pendingStoreProvider.get());
  }

  public static SenderMessagePause_Factory create(Provider<MigrationMessagePause> pauseProvider,
      Provider<MessagingGate> gateProvider,
      Provider<MigrationPauseLoginScope> loginScopeProvider,
      Provider<MigrationRetryQueueDrain> retryDrainProvider,
      Provider<PendingVerdictStore> pendingStoreProvider) {
    return new SenderMessagePause_Factory(pauseProvider, gateProvider, loginScopeProvider, retryDrainProvider, pendingStoreProvider);
  }

  public static SenderMessagePause newInstance(MigrationMessagePause pause, MessagingGate gate,
      MigrationPauseLoginScope loginScope, MigrationRetryQueueDrain retryDrain,
      PendingVerdictStore pendingStore) {
    return new SenderMessagePause(pause, gate, loginScope, retryDrain, pendingStore);
  }
}
