/*
 * Builds ConversationSettingsManager instances for Dagger. The factory keeps three providers. Each
 * get resolves the HTTP client and the room store right away, but wraps the applier provider in
 * DoubleCheck.lazy. As a result, the applier is resolved only when the manager first asks for it,
 * and that manager then reuses it. newInstance takes values that are already resolved, so a
 * manager can also be built outside the graph.
 */
package com.jalnoria.android.chat.setting;

import com.jalnoria.android.chat.setting.sync.ConversationSettingsApplier;
import com.jalnoria.android.messageserialization.db.store.DBRoomStore;
import com.jalnoria.android.network.ChativeHttpClient;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ConversationSettingsManager_Factory implements Factory<ConversationSettingsManager> {
  private final Provider<ChativeHttpClient> httpClientProvider;

  private final Provider<DBRoomStore> dbRoomStoreProvider;

  private final Provider<ConversationSettingsApplier> applierProvider;

  private ConversationSettingsManager_Factory(Provider<ChativeHttpClient> httpClientProvider,
      Provider<DBRoomStore> dbRoomStoreProvider,
      Provider<ConversationSettingsApplier> applierProvider) {
    this.httpClientProvider = httpClientProvider;
    this.dbRoomStoreProvider = dbRoomStoreProvider;
    this.applierProvider = applierProvider;
  }

  @Override
  public ConversationSettingsManager get() {
    // Each get creates a new Lazy, so two managers built here do not share a cached applier unless
    // the applier provider itself is scoped.
    return newInstance(httpClientProvider.get(), dbRoomStoreProvider.get(), DoubleCheck.lazy(applierProvider));
  }

  public static ConversationSettingsManager_Factory create(
      Provider<ChativeHttpClient> httpClientProvider, Provider<DBRoomStore> dbRoomStoreProvider,
      Provider<ConversationSettingsApplier> applierProvider) {
    return new ConversationSettingsManager_Factory(httpClientProvider, dbRoomStoreProvider, applierProvider);
  }

  public static ConversationSettingsManager newInstance(ChativeHttpClient httpClient,
      DBRoomStore dbRoomStore, Lazy<ConversationSettingsApplier> applier) {
    return new ConversationSettingsManager(httpClient, dbRoomStore, applier);
  }
}
