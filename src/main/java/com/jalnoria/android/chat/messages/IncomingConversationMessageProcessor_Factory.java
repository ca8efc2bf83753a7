/*
 * Builds IncomingConversationMessageProcessor for Dagger from five dependencies: the app WebSocket
 * helper, the room store, the envelope processor, the prior conversation reporter and the
 * MessagingGate. create stores the providers, and each get resolves them once and constructs a new
 * processor through newInstance. EnvelopToMessageProcessor and MessagingGate are also taken by
 * FailedMessageProcessor; whether the two processors receive the same instances depends on how
 * those providers are bound.
 */
package com.jalnoria.android.chat.messages;

import com.jalnoria.android.base.migration.pause.MessagingGate;
import com.jalnoria.android.messageserialization.db.store.DBRoomStore;
import com.jalnoria.android.websocket.api.AppWebSocketHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class IncomingConversationMessageProcessor_Factory implements Factory<IncomingConversationMessageProcessor> {
  private final Provider<AppWebSocketHelper> webSocketProvider;

  private final Provider<DBRoomStore> dbRoomStoreProvider;

  private final Provider<EnvelopToMessageProcessor> envelopToMessageProcessorProvider;

  private final Provider<PriorConversationReporter> priorConversationReporterProvider;

  private final Provider<MessagingGate> messagingGateProvider;

  private IncomingConversationMessageProcessor_Factory(
      Provider<AppWebSocketHelper> webSocketProvider, Provider<DBRoomStore> dbRoomStoreProvider,
      Provider<EnvelopToMessageProcessor> envelopToMessageProcessorProvider,
      Provider<PriorConversationReporter> priorConversationReporterProvider,
      Provider<MessagingGate> messagingGateProvider) {
    this.webSocketProvider = webSocketProvider;
    this.dbRoomStoreProvider = dbRoomStoreProvider;
    this.envelopToMessageProcessorProvider = envelopToMessageProcessorProvider;
    this.priorConversationReporterProvider = priorConversationReporterProvider;
    this.messagingGateProvider = messagingGateProvider;
  }

  @Override
  public IncomingConversationMessageProcessor get() {
    // Providers are asked in constructor order, WebSocket helper first; an exception from any of
    // them means no processor is returned and earlier providers have already run.
    return newInstance(webSocketProvider.get(), dbRoomStoreProvider.get(), envelopToMessageProcessorProvider.get(), priorConversationReporterProvider.get(), messagingGateProvider.get());
  }

  /**
   * Argument order must match the private constructor; providers are stored unchecked, so a null
   * one surfaces only when get runs.
   */
  public static IncomingConversationMessageProcessor_Factory create(
      Provider<AppWebSocketHelper> webSocketProvider, Provider<DBRoomStore> dbRoomStoreProvider,
      Provider<EnvelopToMessageProcessor> envelopToMessageProcessorProvider,
      Provider<PriorConversationReporter> priorConversationReporterProvider,
      Provider<MessagingGate> messagingGateProvider) {
    return new IncomingConversationMessageProcessor_Factory(webSocketProvider, dbRoomStoreProvider, envelopToMessageProcessorProvider, priorConversationReporterProvider, messagingGateProvider);
  }

  /**
   * Direct construction for callers that already hold the five dependencies; get builds through
   * here as well.
   */
  public static IncomingConversationMessageProcessor newInstance(AppWebSocketHelper webSocket,
      DBRoomStore dbRoomStore, EnvelopToMessageProcessor envelopToMessageProcessor,
      PriorConversationReporter priorConversationReporter, MessagingGate messagingGate) {
    return new IncomingConversationMessageProcessor(webSocket, dbRoomStore, envelopToMessageProcessor, priorConversationReporter, messagingGate);
  }
}
