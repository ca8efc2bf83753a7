/*
 * Builds ConversationSettingsApplier instances: create() keeps four providers, and get() resolves
 * the room store, sync state and MessageArchiveManager immediately while handing
 * ConversationSettingsManager over as a Lazy. The applier can therefore be constructed before any
 * ConversationSettingsManager is obtained; that happens only when the applier first calls get() on
 * the Lazy.
 */
package com.jalnoria.android.chat.setting.sync;

import com.jalnoria.android.chat.setting.ConversationSettingsManager;
import com.jalnoria.android.chat.setting.archive.MessageArchiveManager;
import com.jalnoria.android.messageserialization.db.store.DBRoomStore;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ConversationSettingsApplier_Factory implements Factory<ConversationSettingsApplier> {
  private final Provider<DBRoomStore> dbRoomStoreProvider;

  private final Provider<SettingSyncState> syncStateProvider;

  private final Provider<MessageArchiveManager> messageArchiveManagerProvider;

  private final Provider<ConversationSettingsManager> settingsManagerProvider;

  private ConversationSettingsApplier_Factory(Provider<DBRoomStore> dbRoomStoreProvider,
      Provider<SettingSyncState> syncStateProvider,
      Provider<MessageArchiveManager> messageArchiveManagerProvider,
      Provider<ConversationSettingsManager> settingsManagerProvider) {
    this.dbRoomStoreProvider = dbRoomStoreProvider;
    this.syncStateProvider = syncStateProvider;
    this.messageArchiveManagerProvider = messageArchiveManagerProvider;
    this.settingsManagerProvider = settingsManagerProvider;
  }

  @Override
  public ConversationSettingsApplier get() {
    // Each call yields a fresh applier and a fresh Lazy. Resolving messageArchiveManagerProvider
    // here runs whatever construction that provider does, including the archive manager's own
    // eager dependencies if it builds a new one.
    return newInstance(dbRoomStoreProvider.get(), syncStateProvider.get(), messageArchiveManagerProvider.get(), DoubleCheck.lazy(settingsManagerProvider));
  }

  public static ConversationSettingsApplier_Factory create(
      Provider<DBRoomStore> dbRoomStoreProvider, Provider<SettingSyncState> syncStateProvider,
      Provider<MessageArchiveManager> messageArchiveManagerProvider,
      Provider<ConversationSettingsManager> settingsManagerProvider) {
    return new ConversationSettingsApplier_Factory(dbRoomStoreProvider, syncStateProvider, messageArchiveManagerProvider, settingsManagerProvider);
  }

  /**
   * Accepts the settings manager already wrapped in a Lazy, so a caller supplying values directly
   * must wrap it too.
   */
  public static ConversationSettingsApplier newInstance(DBRoomStore dbRoomStore,
      SettingSyncState syncState, MessageArchiveManager messageArchiveManager,
      Lazy<ConversationSettingsManager> settingsManagerLazy) {
    return new ConversationSettingsApplier(dbRoomStore, syncState, messageArchiveManager, settingsManagerLazy);
  }
}
