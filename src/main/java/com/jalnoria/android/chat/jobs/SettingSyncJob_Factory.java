/*
 * Builds SettingSyncJob instances that each carry one setting change for a room: the room id,
 * field, value, timestamp, starting phase and attempt count. Five dependencies come from Dagger
 * providers: an HTTP client, a room store, a settings applier, a sync state and the messaging
 * gate. create is the only way to get a factory. get pulls one object from each provider per call
 * and passes all twelve values to newInstance, which calls the job constructor.
 */
package com.jalnoria.android.chat.jobs;

import com.jalnoria.android.base.migration.pause.MessagingGate;
import com.jalnoria.android.chat.jobmanager.Job;
import com.jalnoria.android.chat.setting.sync.ConversationSettingsApplier;
import com.jalnoria.android.chat.setting.sync.SettingSyncState;
import com.jalnoria.android.chat.setting.sync.SyncField;
import com.jalnoria.android.messageserialization.db.store.DBRoomStore;
import com.jalnoria.android.network.ChativeHttpClient;

import dagger.internal.Provider;

public final class SettingSyncJob_Factory {
  private final Provider<ChativeHttpClient> httpClientProvider;

  private final Provider<DBRoomStore> dbRoomStoreProvider;

  private final Provider<ConversationSettingsApplier> applierProvider;

  private final Provider<SettingSyncState> syncStateProvider;

  private final Provider<MessagingGate> messagingGateProvider;

  private SettingSyncJob_Factory(Provider<ChativeHttpClient> httpClientProvider,
      Provider<DBRoomStore> dbRoomStoreProvider,
      Provider<ConversationSettingsApplier> applierProvider,
      Provider<SettingSyncState> syncStateProvider,
      Provider<MessagingGate> messagingGateProvider) {
    this.httpClientProvider = httpClientProvider;
    this.dbRoomStoreProvider = dbRoomStoreProvider;
    this.applierProvider = applierProvider;
    this.syncStateProvider = syncStateProvider;
    this.messagingGateProvider = messagingGateProvider;
  }

  /**
   * value and attempt are both ints, so swapping them compiles and silently builds a job with,
   * say, value 3 and attempt 1 instead of value 1 and attempt 3. Nothing here checks the range of
   * either value or whether initialPhase is null.
   */
  public SettingSyncJob get(Job.Parameters parameters, String roomId, SyncField field, int value,
      long timestamp, SettingSyncJob.Phase initialPhase, int attempt) {
    return newInstance(parameters, roomId, field, value, timestamp, initialPhase, attempt, httpClientProvider.get(), dbRoomStoreProvider.get(), applierProvider.get(), syncStateProvider.get(), messagingGateProvider.get());
  }

  public static SettingSyncJob_Factory create(Provider<ChativeHttpClient> httpClientProvider,
      Provider<DBRoomStore> dbRoomStoreProvider,
      Provider<ConversationSettingsApplier> applierProvider,
      Provider<SettingSyncState> syncStateProvider,
      Provider<MessagingGate> messagingGateProvider) {
    return new SettingSyncJob_Factory(httpClientProvider, dbRoomStoreProvider, applierProvider, syncStateProvider, messagingGateProvider);
  }

  /**
   * Static entry that takes every dependency directly. The arguments reach the constructor in the
   * same order, with timestamp (a long) between the two ints. Positional mistakes between value
   * and attempt are therefore the ones the compiler will not catch.
   */
  public static SettingSyncJob newInstance(Job.Parameters parameters, String roomId, SyncField field,
      int value, long timestamp, SettingSyncJob.Phase initialPhase, int attempt, ChativeHttpClient httpClient,
      DBRoomStore dbRoomStore, ConversationSettingsApplier applier, SettingSyncState syncState, MessagingGate messagingGate) {
    return new SettingSyncJob(parameters, roomId, field, value, timestamp, initialPhase, attempt, httpClient, dbRoomStore, applier, syncState, messagingGate);
  }
}
