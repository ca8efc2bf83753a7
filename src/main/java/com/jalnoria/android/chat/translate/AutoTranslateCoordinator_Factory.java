/*
 * Builds AutoTranslateCoordinator objects from two values the caller passes in, the For room
 * context and a CoroutineScope, plus eight dependencies drawn from providers that are stored at
 * construction. create stores the providers, get resolves each of them once per call, and
 * newInstance calls the constructor with everything in a fixed order. Nothing is cached here, so
 * whether two coordinators share a queue, engine or store depends only on how the supplied
 * providers are bound.
 */
package com.jalnoria.android.chat.translate;

import com.jalnoria.android.chat.setting.ConversationSettingsManager;
import com.jalnoria.android.chat.translate.backend.TranslateBackend;
import com.jalnoria.android.chat.translate.model.TranslateModelStore;
import com.jalnoria.android.messageserialization.db.store.DBMessageStore;
import com.jalnoria.android.messageserialization.db.store.DBRoomStore;

import dagger.internal.Provider;

import jalnoria.android.messageserialization.For;

import kotlinx.coroutines.CoroutineScope;

import org.jalnoria.app.database.hydration.MessageHydrator;

public final class AutoTranslateCoordinator_Factory {
  private final Provider<TranslateQueue> queueProvider;

  private final Provider<TranslateEngine> engineProvider;

  private final Provider<TranslateModelStore> modelStoreProvider;

  private final Provider<TranslateBackend> backendProvider;

  private final Provider<DBMessageStore> dbMessageStoreProvider;

  private final Provider<DBRoomStore> dbRoomStoreProvider;

  private final Provider<ConversationSettingsManager> conversationSettingsManagerProvider;

  private final Provider<MessageHydrator> messageHydratorProvider;

  /**
   * Private, so instances come only through create.
   */
  private AutoTranslateCoordinator_Factory(Provider<TranslateQueue> queueProvider,
      Provider<TranslateEngine> engineProvider, Provider<TranslateModelStore> modelStoreProvider,
      Provider<TranslateBackend> backendProvider,
      Provider<DBMessageStore> dbMessageStoreProvider, Provider<DBRoomStore> dbRoomStoreProvider,
      Provider<ConversationSettingsManager> conversationSettingsManagerProvider,
      Provider<MessageHydrator> messageHydratorProvider) {
    this.queueProvider = queueProvider;
    this.engineProvider = engineProvider;
    this.modelStoreProvider = modelStoreProvider;
    this.backendProvider = backendProvider;
    this.dbMessageStoreProvider = dbMessageStoreProvider;
    this.dbRoomStoreProvider = dbRoomStoreProvider;
    this.conversationSettingsManagerProvider = conversationSettingsManagerProvider;
    this.messageHydratorProvider = messageHydratorProvider;
  }

  /**
   * Each call fetches every provider anew, in constructor order. For example, two get calls for
   * different rooms make two coordinators and ask queueProvider twice. roomContext and scope pass
   * through untouched as the first two constructor arguments.
   */
  public AutoTranslateCoordinator get(For roomContext, CoroutineScope scope) {
    return newInstance(roomContext, scope, queueProvider.get(), engineProvider.get(), modelStoreProvider.get(), backendProvider.get(), dbMessageStoreProvider.get(), dbRoomStoreProvider.get(), conversationSettingsManagerProvider.get(), messageHydratorProvider.get());
  }

  public static AutoTranslateCoordinator_Factory create(Provider<TranslateQueue> queueProvider,
      Provider<TranslateEngine> engineProvider,
      Provider<TranslateModelStore> modelStoreProvider, Provider<TranslateBackend> backendProvider,
      Provider<DBMessageStore> dbMessageStoreProvider,
      Provider<DBRoomStore> dbRoomStoreProvider,
      Provider<ConversationSettingsManager> conversationSettingsManagerProvider,
      Provider<MessageHydrator> messageHydratorProvider) {
    return new AutoTranslateCoordinator_Factory(queueProvider, engineProvider, modelStoreProvider, backendProvider, dbMessageStoreProvider, dbRoomStoreProvider, conversationSettingsManagerProvider, messageHydratorProvider);
  }

  /**
   * Static, so a caller that already holds every dependency can build a coordinator without any
   * providers. The argument order matches the AutoTranslateCoordinator constructor parameter for
   * parameter, so any change to one must be made to the other.
   */
  public static AutoTranslateCoordinator newInstance(For roomContext, CoroutineScope scope,
      TranslateQueue queue, TranslateEngine engine, TranslateModelStore modelStore,
      TranslateBackend backend, DBMessageStore dbMessageStore, DBRoomStore dbRoomStore,
      ConversationSettingsManager conversationSettingsManager, MessageHydrator messageHydrator) {
    return new AutoTranslateCoordinator(roomContext, scope, queue, engine, modelStore, backend, dbMessageStore, dbRoomStore, conversationSettingsManager, messageHydrator);
  }
}
