/*
 * Builds ChatSettingViewModel instances from seven dependency providers and a For value supplied
 * by the caller. create only stores the providers. Each get call reads one value from every
 * provider and passes them, with the For argument first, to newInstance, which runs the view model
 * constructor. Callers that already hold the values can call newInstance directly and bypass the
 * providers.
 */
package com.jalnoria.android.chat.setting.viewmodel;

import com.jalnoria.android.chat.setting.ConversationSettingsManager;
import com.jalnoria.android.chat.setting.archive.MessageArchiveManager;
import com.jalnoria.android.chat.setting.sync.ConfidentialModeSyncCoordinator;
import com.jalnoria.android.chat.setting.sync.ConversationSettingsApplier;
import com.jalnoria.android.chat.translate.backend.TranslateBackend;
import com.jalnoria.android.messageserialization.db.store.DBRoomStore;
import com.jalnoria.android.network.ChativeHttpClient;

import dagger.internal.Provider;

import jalnoria.android.messageserialization.For;

public final class ChatSettingViewModel_Factory {
  private final Provider<MessageArchiveManager> messageArchiveManagerProvider;

  private final Provider<ConversationSettingsManager> conversationSettingsManagerProvider;

  private final Provider<ChativeHttpClient> httpClientProvider;

  private final Provider<DBRoomStore> dbRoomStoreProvider;

  private final Provider<ConversationSettingsApplier> settingsApplierProvider;

  private final Provider<ConfidentialModeSyncCoordinator> confidentialSyncProvider;

  private final Provider<TranslateBackend> translateBackendProvider;

  /**
   * The constructor is private, so instances come only from create.
   */
  private ChatSettingViewModel_Factory(
      Provider<MessageArchiveManager> messageArchiveManagerProvider,
      Provider<ConversationSettingsManager> conversationSettingsManagerProvider,
      Provider<ChativeHttpClient> httpClientProvider, Provider<DBRoomStore> dbRoomStoreProvider,
      Provider<ConversationSettingsApplier> settingsApplierProvider,
      Provider<ConfidentialModeSyncCoordinator> confidentialSyncProvider,
      Provider<TranslateBackend> translateBackendProvider) {
    this.messageArchiveManagerProvider = messageArchiveManagerProvider;
    this.conversationSettingsManagerProvider = conversationSettingsManagerProvider;
    this.httpClientProvider = httpClientProvider;
    this.dbRoomStoreProvider = dbRoomStoreProvider;
    this.settingsApplierProvider = settingsApplierProvider;
    this.confidentialSyncProvider = confidentialSyncProvider;
    this.translateBackendProvider = translateBackendProvider;
  }

  /**
   * Reads the providers in declaration order: archive manager, settings manager, HTTP client,
   * database store, settings applier, confidential-mode sync coordinator, translate backend. Every
   * value is read before the constructor runs, so a provider that throws ends the call before any
   * view model is built.
   */
  public ChatSettingViewModel get(For forHiltViewModel) {
    return newInstance(forHiltViewModel, messageArchiveManagerProvider.get(), conversationSettingsManagerProvider.get(), httpClientProvider.get(), dbRoomStoreProvider.get(), settingsApplierProvider.get(), confidentialSyncProvider.get(), translateBackendProvider.get());
  }

  /**
   * Performs no checks and no provider lookups. A null provider only shows up when get calls it.
   */
  public static ChatSettingViewModel_Factory create(
      Provider<MessageArchiveManager> messageArchiveManagerProvider,
      Provider<ConversationSettingsManager> conversationSettingsManagerProvider,
      Provider<ChativeHttpClient> httpClientProvider, Provider<DBRoomStore> dbRoomStoreProvider,
      Provider<ConversationSettingsApplier> settingsApplierProvider,
      Provider<ConfidentialModeSyncCoordinator> confidentialSyncProvider,
      Provider<TranslateBackend> translateBackendProvider) {
    return new ChatSettingViewModel_Factory(messageArchiveManagerProvider, conversationSettingsManagerProvider, httpClientProvider, dbRoomStoreProvider, settingsApplierProvider, confidentialSyncProvider, translateBackendProvider);
  }

  /**
   * The arguments reach the ChatSettingViewModel constructor in the same order as these
   * parameters, For value first. All eight parameter types differ from one another.
   */
  public static ChatSettingViewModel newInstance(For forHiltViewModel,
      MessageArchiveManager messageArchiveManager,
      ConversationSettingsManager conversationSettingsManager, ChativeHttpClient httpClient,
      DBRoomStore dbRoomStore, ConversationSettingsApplier settingsApplier,
      ConfidentialModeSyncCoordinator confidentialSync, TranslateBackend translateBackend) {
    return new ChatSettingViewModel(forHiltViewModel, messageArchiveManager, conversationSettingsManager, httpClient, dbRoomStore, settingsApplier, confidentialSync, translateBackend);
  }
}
