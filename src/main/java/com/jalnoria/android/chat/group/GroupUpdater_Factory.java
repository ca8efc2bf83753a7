/*
 * Builds GroupUpdater objects from eleven dependencies. A component passes one provider per
 * dependency to create. Each get call then pulls a value from every provider and hands them, in
 * constructor order, to newInstance, which calls the GroupUpdater constructor. newInstance can
 * also be called directly by code that already holds the eleven objects.
 */
package com.jalnoria.android.chat.group;

import android.content.Context;

import com.jalnoria.android.chat.crypto.GroupCryptoRepo;
import com.jalnoria.android.chat.setting.ConversationSettingsManager;
import com.jalnoria.android.chat.setting.archive.MessageArchiveManager;
import com.jalnoria.android.messageserialization.db.store.DBMessageStore;
import com.jalnoria.android.network.ChativeHttpClient;
import com.jalnoria.android.network.group.GroupRepo;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Provider;

import org.jalnoria.app.database.WCDB;

public final class GroupUpdater_Factory implements Factory<GroupUpdater> {
  /**
   * The providers are only held, and none is asked for a value until get runs. A null or failing
   * provider therefore shows up at that point rather than in create.
   */
  private final Provider<Context> contextProvider;

  private final Provider<MessageArchiveManager> messageArchiveManagerProvider;

  private final Provider<ConversationSettingsManager> conversationSettingsManagerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<DBMessageStore> dbMessageStoreProvider;

  private final Provider<WCDB> wcdbProvider;

  private final Provider<GroupUtil> groupUtilProvider;

  private final Provider<GroupCryptoRepo> groupCryptoRepoProvider;

  private final Provider<GroupRepo> groupRepoProvider;

  private final Provider<ChativeHttpClient> httpClientProvider;

  private final Provider<GroupMemberWriter> groupMemberWriterProvider;

  /**
   * Private, so create is the only way to obtain this factory; the arguments are kept as given.
   */
  private GroupUpdater_Factory(Provider<Context> contextProvider,
      Provider<MessageArchiveManager> messageArchiveManagerProvider,
      Provider<ConversationSettingsManager> conversationSettingsManagerProvider,
      Provider<Gson> gsonProvider, Provider<DBMessageStore> dbMessageStoreProvider,
      Provider<WCDB> wcdbProvider, Provider<GroupUtil> groupUtilProvider,
      Provider<GroupCryptoRepo> groupCryptoRepoProvider, Provider<GroupRepo> groupRepoProvider,
      Provider<ChativeHttpClient> httpClientProvider,
      Provider<GroupMemberWriter> groupMemberWriterProvider) {
    this.contextProvider = contextProvider;
    this.messageArchiveManagerProvider = messageArchiveManagerProvider;
    this.conversationSettingsManagerProvider = conversationSettingsManagerProvider;
    this.gsonProvider = gsonProvider;
    this.dbMessageStoreProvider = dbMessageStoreProvider;
    this.wcdbProvider = wcdbProvider;
    this.groupUtilProvider = groupUtilProvider;
    this.groupCryptoRepoProvider = groupCryptoRepoProvider;
    this.groupRepoProvider = groupRepoProvider;
    this.httpClientProvider = httpClientProvider;
    this.groupMemberWriterProvider = groupMemberWriterProvider;
  }

  /**
   * Every call ends in a new GroupUpdater, so this method never returns the same object twice.
   */
  @Override
  public GroupUpdater get() {
    // Providers are queried left to right, context first and groupMemberWriter last. If one
    // throws, the providers before it have already been asked and no GroupUpdater is built. When
    // groupUtilProvider is backed by GroupUtil_Factory, that call also requests a
    // GroupMemberWriter through its own provider.
    return newInstance(contextProvider.get(), messageArchiveManagerProvider.get(), conversationSettingsManagerProvider.get(), gsonProvider.get(), dbMessageStoreProvider.get(), wcdbProvider.get(), groupUtilProvider.get(), groupCryptoRepoProvider.get(), groupRepoProvider.get(), httpClientProvider.get(), groupMemberWriterProvider.get());
  }

  public static GroupUpdater_Factory create(Provider<Context> contextProvider,
      Provider<MessageArchiveManager> messageArchiveManagerProvider,
      Provider<ConversationSettingsManager> conversationSettingsManagerProvider,
      Provider<Gson> gsonProvider, Provider<DBMessageStore> dbMessageStoreProvider,
      Provider<WCDB> wcdbProvider, Provider<GroupUtil> groupUtilProvider,
      Provider<GroupCryptoRepo> groupCryptoRepoProvider, Provider<GroupRepo> groupRepoProvider,
      Provider<ChativeHttpClient> httpClientProvider,
      Provider<GroupMemberWriter> groupMemberWriterProvider) {
    return new GroupUpdater_Factory(contextProvider, messageArchiveManagerProvider, conversationSettingsManagerProvider, gsonProvider, dbMessageStoreProvider, wcdbProvider, groupUtilProvider, groupCryptoRepoProvider, groupRepoProvider, httpClientProvider, groupMemberWriterProvider);
  }

  /**
   * The parameter order mirrors the GroupUpdater constructor exactly. Each parameter has a
   * different declared type, so adding or reordering one here without matching get and the
   * constructor normally stops compilation.
   */
  public static GroupUpdater newInstance(Context context,
      MessageArchiveManager messageArchiveManager,
      ConversationSettingsManager conversationSettingsManager, Gson gson,
      DBMessageStore dbMessageStore, WCDB wcdb, GroupUtil groupUtil,
      GroupCryptoRepo groupCryptoRepo, GroupRepo groupRepo, ChativeHttpClient httpClient,
      GroupMemberWriter groupMemberWriter) {
    return new GroupUpdater(context, messageArchiveManager, conversationSettingsManager, gson, dbMessageStore, wcdb, groupUtil, groupCryptoRepo, groupRepo, httpClient, groupMemberWriter);
  }
}
