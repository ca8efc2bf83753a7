/*
 * Builds ConfidentialModeSyncCoordinator instances: create() stores four providers, and each get()
 * resolves all four at once and passes them through newInstance() to the constructor. Unlike the
 * archive and applier factories in this package tree, none of these dependencies is wrapped in a
 * Lazy.
 */
package com.jalnoria.android.chat.setting.sync;

import com.jalnoria.android.SettingSyncJobFactory;
import com.jalnoria.android.chat.setting.ConversationSettingsManager;
import com.jalnoria.android.messageserialization.db.store.DBRoomStore;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ConfidentialModeSyncCoordinator_Factory implements Factory<ConfidentialModeSyncCoordinator> {
  private final Provider<DBRoomStore> dbRoomStoreProvider;

  private final Provider<SettingSyncState> syncStateProvider;

  private final Provider<ConversationSettingsManager> settingsManagerProvider;

  private final Provider<SettingSyncJobFactory> jobFactoryProvider;

  /**
   * Providers are kept unresolved until get(), so building the factory creates none of the
   * dependencies.
   */
  private ConfidentialModeSyncCoordinator_Factory(Provider<DBRoomStore> dbRoomStoreProvider,
      Provider<SettingSyncState> syncStateProvider,
      Provider<ConversationSettingsManager> settingsManagerProvider,
      Provider<SettingSyncJobFactory> jobFactoryProvider) {
    this.dbRoomStoreProvider = dbRoomStoreProvider;
    this.syncStateProvider = syncStateProvider;
    this.settingsManagerProvider = settingsManagerProvider;
    this.jobFactoryProvider = jobFactoryProvider;
  }

  @Override
  public ConfidentialModeSyncCoordinator get() {
    // Every call constructs a new coordinator; the providers are called left to right in argument
    // order, so a provider that throws stops construction before the later ones run.
    return newInstance(dbRoomStoreProvider.get(), syncStateProvider.get(), settingsManagerProvider.get(), jobFactoryProvider.get());
  }

  public static ConfidentialModeSyncCoordinator_Factory create(
      Provider<DBRoomStore> dbRoomStoreProvider, Provider<SettingSyncState> syncStateProvider,
      Provider<ConversationSettingsManager> settingsManagerProvider,
      Provider<SettingSyncJobFactory> jobFactoryProvider) {
    return new ConfidentialModeSyncCoordinator_Factory(dbRoomStoreProvider, syncStateProvider, settingsManagerProvider, jobFactoryProvider);
  }

  /**
   * Forwards already-resolved values unchanged to the constructor, for callers that hold the
   * dependencies directly rather than providers.
   */
  public static ConfidentialModeSyncCoordinator newInstance(DBRoomStore dbRoomStore,
      SettingSyncState syncState, ConversationSettingsManager settingsManager,
      SettingSyncJobFactory jobFactory) {
    return new ConfidentialModeSyncCoordinator(dbRoomStore, syncState, settingsManager, jobFactory);
  }
}
