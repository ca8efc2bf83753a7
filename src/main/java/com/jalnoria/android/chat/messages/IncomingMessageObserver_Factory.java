/*
 * Supplies IncomingMessageObserver objects by resolving four providers and calling the observer's
 * constructor through newInstance. Two of the providers yield IncomingEnvelopMessageProcessor and
 * IncomingConversationMessageProcessor. create stores the providers, get resolves them on every
 * call, and no object is cached here.
 */
package com.jalnoria.android.chat.messages;

import com.jalnoria.android.websocket.api.AppWebSocketHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class IncomingMessageObserver_Factory implements Factory<IncomingMessageObserver> {
  private final Provider<IncomingEnvelopMessageProcessor> incomingEnvelopMessageProcessorProvider;

  private final Provider<IncomingConversationMessageProcessor> incomingConversationMessageProcessorProvider;

  private final Provider<AppWebSocketHelper> appWebSocketHelperProvider;

  private final Provider<PriorConversationReporter> priorConversationReporterProvider;

  private IncomingMessageObserver_Factory(
      Provider<IncomingEnvelopMessageProcessor> incomingEnvelopMessageProcessorProvider,
      Provider<IncomingConversationMessageProcessor> incomingConversationMessageProcessorProvider,
      Provider<AppWebSocketHelper> appWebSocketHelperProvider,
      Provider<PriorConversationReporter> priorConversationReporterProvider) {
    this.incomingEnvelopMessageProcessorProvider = incomingEnvelopMessageProcessorProvider;
    this.incomingConversationMessageProcessorProvider = incomingConversationMessageProcessorProvider;
    this.appWebSocketHelperProvider = appWebSocketHelperProvider;
    this.priorConversationReporterProvider = priorConversationReporterProvider;
  }

  @Override
  public IncomingMessageObserver get() {
    // Providers are called in argument order. If the IncomingEnvelopMessageProcessor provider is
    // backed by IncomingEnvelopMessageProcessor_Factory, that first call itself resolves ten more
    // providers before the other three here are asked.
    return newInstance(incomingEnvelopMessageProcessorProvider.get(), incomingConversationMessageProcessorProvider.get(), appWebSocketHelperProvider.get(), priorConversationReporterProvider.get());
  }

  public static IncomingMessageObserver_Factory create(
      Provider<IncomingEnvelopMessageProcessor> incomingEnvelopMessageProcessorProvider,
      Provider<IncomingConversationMessageProcessor> incomingConversationMessageProcessorProvider,
      Provider<AppWebSocketHelper> appWebSocketHelperProvider,
      Provider<PriorConversationReporter> priorConversationReporterProvider) {
    return new IncomingMessageObserver_Factory(incomingEnvelopMessageProcessorProvider, incomingConversationMessageProcessorProvider, appWebSocketHelperProvider, priorConversationReporterProvider);
  }

  public static IncomingMessageObserver newInstance(
      IncomingEnvelopMessageProcessor envelopMessageProcessor,
      IncomingConversationMessageProcessor conversationMessageProcessor,
      AppWebSocketHelper webSocketHelper, PriorConversationReporter conversationReporter) {
    // Takes ready objects and passes them in the constructor's parameter order. It does no null
    // checks, so a null argument reaches the observer's constructor as is.
    return new IncomingMessageObserver(envelopMessageProcessor, conversationMessageProcessor, webSocketHelper, conversationReporter);
  }
}
