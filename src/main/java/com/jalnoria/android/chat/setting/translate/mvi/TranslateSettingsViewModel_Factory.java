/*
 * Builds TranslateSettingsViewModel instances from four dependency providers plus a For value
 * supplied by the caller. create only stores the providers. Each get call then pulls one value
 * from every provider in a fixed order and hands them, with the For argument, to newInstance,
 * which calls the view model constructor. newInstance can also be called directly with ready
 * values, skipping the providers.
 */
package com.jalnoria.android.chat.setting.translate.mvi;

import com.jalnoria.android.chat.message.LocalTranslateMessageCreator;
import com.jalnoria.android.chat.setting.ConversationSettingsManager;
import com.jalnoria.android.chat.translate.model.TranslateModelStore;
import com.jalnoria.android.messageserialization.db.store.DBRoomStore;

import dagger.internal.Provider;

import jalnoria.android.messageserialization.For;

public final class TranslateSettingsViewModel_Factory {
  private final Provider<DBRoomStore> dbRoomStoreProvider;

  private final Provider<ConversationSettingsManager> conversationSettingsManagerProvider;

  private final Provider<LocalTranslateMessageCreator> localTranslateMessageCreatorProvider;

  private final Provider<TranslateModelStore> modelStoreProvider;

  /**
   * The constructor is private, so instances come only from create.
   */
  private TranslateSettingsViewModel_Factory(Provider<DBRoomStore> dbRoomStoreProvider,
      Provider<ConversationSettingsManager> conversationSettingsManagerProvider,
      Provider<LocalTranslateMessageCreator> localTranslateMessageCreatorProvider,
      Provider<TranslateModelStore> modelStoreProvider) {
    this.dbRoomStoreProvider = dbRoomStoreProvider;
    this.conversationSettingsManagerProvider = conversationSettingsManagerProvider;
    this.localTranslateMessageCreatorProvider = localTranslateMessageCreatorProvider;
    this.modelStoreProvider = modelStoreProvider;
  }

  /**
   * Unlike a plain provider, this needs the For value from the caller on every call. The four
   * providers are read only here, in the order database store, settings manager, message creator,
   * model store, so nothing is resolved while the factory is built.
   */
  public TranslateSettingsViewModel get(For forHiltViewModel) {
    return newInstance(forHiltViewModel, dbRoomStoreProvider.get(), conversationSettingsManagerProvider.get(), localTranslateMessageCreatorProvider.get(), modelStoreProvider.get());
  }

  public static TranslateSettingsViewModel_Factory create(
      Provider<DBRoomStore> dbRoomStoreProvider,
      Provider<ConversationSettingsManager> conversationSettingsManagerProvider,
      Provider<LocalTranslateMessageCreator> localTranslateMessageCreatorProvider,
      Provider<TranslateModelStore> modelStoreProvider) {
    return new TranslateSettingsViewModel_Factory(dbRoomStoreProvider, conversationSettingsManagerProvider, localTranslateMessageCreatorProvider, modelStoreProvider);
  }

  /**
   * The arguments go to the TranslateSettingsViewModel constructor in this same order, with the
   * For value first.
   */
  public static TranslateSettingsViewModel newInstance(For forHiltViewModel,
      DBRoomStore dbRoomStore, ConversationSettingsManager conversationSettingsManager,
      LocalTranslateMessageCreator localTranslateMessageCreator,
      TranslateModelStore modelStore) {
    return new TranslateSettingsViewModel(forHiltViewModel, dbRoomStore, conversationSettingsManager, localTranslateMessageCreator, modelStore);
  }
}
