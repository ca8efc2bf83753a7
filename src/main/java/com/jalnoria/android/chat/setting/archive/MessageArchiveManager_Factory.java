/*
 * Builds MessageArchiveManager instances from nine providers: create() captures the providers
 * once, and each get() resolves them and hands the results to newInstance(), which calls the
 * constructor. Seven dependencies are resolved immediately on every get(), while
 * LocalMessageCreator and ConversationSettingsManager are passed as Lazy wrappers, so they are not
 * obtained until the manager first asks for them. The constructor, create(), newInstance() and the
 * manager's own constructor all take the same argument order, so a change to one must be made in
 * all of them.
 */
package com.jalnoria.android.chat.setting.archive;

import com.jalnoria.android.chat.message.LocalMessageCreator;
import com.jalnoria.android.chat.setting.ConversationSettingsManager;
import com.jalnoria.android.messageserialization.db.store.DBMessageStore;
import com.jalnoria.android.messageserialization.db.store.DBRoomStore;
import com.jalnoria.android.network.ChativeHttpClient;
import com.jalnoria.android.network.ServerTimeSyncer;
import com.jalnoria.android.network.config.GlobalConfigsManager;
import com.jalnoria.android.network.group.GroupRepo;
import com.google.gson.Gson;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MessageArchiveManager_Factory implements Factory<MessageArchiveManager> {
  private final Provider<DBRoomStore> dbRoomStoreProvider;

  private final Provider<GroupRepo> groupRepoProvider;

  private final Provider<GlobalConfigsManager> globalConfigsManagerProvider;

  private final Provider<ChativeHttpClient> chatHttpClientProvider;

  private final Provider<DBMessageStore> dbMessageStoreProvider;

  /**
   * Kept as a plain Provider and never called here; get() wraps it in a Lazy instead of resolving
   * it, and the next field is handled the same way.
   */
  private final Provider<LocalMessageCreator> localMessageCreatorProvider;

  private final Provider<ConversationSettingsManager> conversationSettingsManagerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<ServerTimeSyncer> serverTimeSyncerProvider;

  /**
   * Private, so instances come only from create(); the providers are stored as given, with no null
   * checks.
   */
  private MessageArchiveManager_Factory(Provider<DBRoomStore> dbRoomStoreProvider,
      Provider<GroupRepo> groupRepoProvider,
      Provider<GlobalConfigsManager> globalConfigsManagerProvider,
      Provider<ChativeHttpClient> chatHttpClientProvider,
      Provider<DBMessageStore> dbMessageStoreProvider,
      Provider<LocalMessageCreator> localMessageCreatorProvider,
      Provider<ConversationSettingsManager> conversationSettingsManagerProvider,
      Provider<Gson> gsonProvider, Provider<ServerTimeSyncer> serverTimeSyncerProvider) {
    this.dbRoomStoreProvider = dbRoomStoreProvider;
    this.groupRepoProvider = groupRepoProvider;
    this.globalConfigsManagerProvider = globalConfigsManagerProvider;
    this.chatHttpClientProvider = chatHttpClientProvider;
    this.dbMessageStoreProvider = dbMessageStoreProvider;
    this.localMessageCreatorProvider = localMessageCreatorProvider;
    this.conversationSettingsManagerProvider = conversationSettingsManagerProvider;
    this.gsonProvider = gsonProvider;
    this.serverTimeSyncerProvider = serverTimeSyncerProvider;
  }

  @Override
  public MessageArchiveManager get() {
    // Produces a new manager on every call, since newInstance() always uses new; whether the seven
    // eager dependencies are shared between calls depends on what their providers return.
    // DoubleCheck.lazy gives each call its own Lazy, which calls the provider on its first get()
    // and then caches that value.
    return newInstance(dbRoomStoreProvider.get(), groupRepoProvider.get(), globalConfigsManagerProvider.get(), chatHttpClientProvider.get(), dbMessageStoreProvider.get(), DoubleCheck.lazy(localMessageCreatorProvider), DoubleCheck.lazy(conversationSettingsManagerProvider), gsonProvider.get(), serverTimeSyncerProvider.get());
  }

  public static MessageArchiveManager_Factory create(Provider<DBRoomStore> dbRoomStoreProvider,
      Provider<GroupRepo> groupRepoProvider,
      Provider<GlobalConfigsManager> globalConfigsManagerProvider,
      Provider<ChativeHttpClient> chatHttpClientProvider,
      Provider<DBMessageStore> dbMessageStoreProvider,
      Provider<LocalMessageCreator> localMessageCreatorProvider,
      Provider<ConversationSettingsManager> conversationSettingsManagerProvider,
      Provider<Gson> gsonProvider, Provider<ServerTimeSyncer> serverTimeSyncerProvider) {
    return new MessageArchiveManager_Factory(dbRoomStoreProvider, groupRepoProvider, globalConfigsManagerProvider, chatHttpClientProvider, dbMessageStoreProvider, localMessageCreatorProvider, conversationSettingsManagerProvider, gsonProvider, serverTimeSyncerProvider);
  }

  /**
   * Takes already-resolved values and Lazy wrappers and forwards them in the same positional order
   * to the MessageArchiveManager constructor, so a caller can build one without any providers.
   */
  public static MessageArchiveManager newInstance(DBRoomStore dbRoomStore, GroupRepo groupRepo,
      GlobalConfigsManager globalConfigsManager, ChativeHttpClient chatHttpClient,
      DBMessageStore dbMessageStore, Lazy<LocalMessageCreator> localMessageCreatorLazy,
      Lazy<ConversationSettingsManager> conversationSettingsManagerLazy, Gson gson,
      ServerTimeSyncer serverTimeSyncer) {
    return new MessageArchiveManager(dbRoomStore, groupRepo, globalConfigsManager, chatHttpClient, dbMessageStore, localMessageCreatorLazy, conversationSettingsManagerLazy, gson, serverTimeSyncer);
  }
}
