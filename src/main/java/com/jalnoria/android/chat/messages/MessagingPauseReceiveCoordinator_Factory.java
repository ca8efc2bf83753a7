/*
 * Builds MessagingPauseReceiveCoordinator with two dependencies resolved up front, the
 * MessagingGate and a CoroutineScope, and four passed in as providers. For WebSocketManager,
 * PendingMessageHelper, PendingMessageProcessor and FailedMessageProcessor, get hands over the
 * provider objects themselves. None of those four is built when the coordinator is; each is built
 * only when the coordinator calls get on its provider. create stores the six providers, and
 * nothing is cached here.
 */
package com.jalnoria.android.chat.messages;

import com.jalnoria.android.base.migration.pause.MessagingGate;
import com.jalnoria.android.chat.PendingMessageHelper;
import com.jalnoria.android.chat.websocket.WebSocketManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class MessagingPauseReceiveCoordinator_Factory implements Factory<MessagingPauseReceiveCoordinator> {
  private final Provider<MessagingGate> messagingGateProvider;

  /**
   * Resolved on each factory get. Which scope comes back, and whether it is shared with other
   * objects, is decided by this provider, not here.
   */
  private final Provider<CoroutineScope> scopeProvider;

  private final Provider<WebSocketManager> webSocketManagerProvider;

  private final Provider<PendingMessageHelper> pendingMessageHelperProvider;

  private final Provider<PendingMessageProcessor> pendingMessageProcessorProvider;

  private final Provider<FailedMessageProcessor> failedMessageProcessorProvider;

  private MessagingPauseReceiveCoordinator_Factory(Provider<MessagingGate> messagingGateProvider,
      Provider<CoroutineScope> scopeProvider,
      Provider<WebSocketManager> webSocketManagerProvider,
      Provider<PendingMessageHelper> pendingMessageHelperProvider,
      Provider<PendingMessageProcessor> pendingMessageProcessorProvider,
      Provider<FailedMessageProcessor> failedMessageProcessorProvider) {
    this.messagingGateProvider = messagingGateProvider;
    this.scopeProvider = scopeProvider;
    this.webSocketManagerProvider = webSocketManagerProvider;
    this.pendingMessageHelperProvider = pendingMessageHelperProvider;
    this.pendingMessageProcessorProvider = pendingMessageProcessorProvider;
    this.failedMessageProcessorProvider = failedMessageProcessorProvider;
  }

  @Override
  public MessagingPauseReceiveCoordinator get() {
    // Only the first two arguments call get. The other four are the stored fields themselves,
    // accepted as javax.inject.Provider because dagger.internal.Provider extends it. Passing a
    // resolved value in one of those slots would no longer match newInstance's signature. It would
    // also build that dependency as soon as the coordinator is made.
    return newInstance(messagingGateProvider.get(), scopeProvider.get(), webSocketManagerProvider, pendingMessageHelperProvider, pendingMessageProcessorProvider, failedMessageProcessorProvider);
  }

  public static MessagingPauseReceiveCoordinator_Factory create(
      Provider<MessagingGate> messagingGateProvider, Provider<CoroutineScope> scopeProvider,
      Provider<WebSocketManager> webSocketManagerProvider,
      Provider<PendingMessageHelper> pendingMessageHelperProvider,
      Provider<PendingMessageProcessor> pendingMessageProcessorProvider,
      Provider<FailedMessageProcessor> failedMessageProcessorProvider) {
    return new MessagingPauseReceiveCoordinator_Factory(messagingGateProvider, scopeProvider, webSocketManagerProvider, pendingMessageHelperProvider, pendingMessageProcessorProvider, failedMessageProcessorProvider);
  }

  /**
   * Callers building the coordinator by hand must supply four javax.inject.Provider objects, for
   * example lambdas returning existing instances. Only the gate and the scope are passed as plain
   * objects.
   */
  public static MessagingPauseReceiveCoordinator newInstance(MessagingGate messagingGate,
      CoroutineScope scope, javax.inject.Provider<WebSocketManager> webSocketManagerProvider,
      javax.inject.Provider<PendingMessageHelper> pendingMessageHelperProvider,
      javax.inject.Provider<PendingMessageProcessor> pendingMessageProcessorProvider,
      javax.inject.Provider<FailedMessageProcessor> failedMessageProcessorProvider) {
    return new MessagingPauseReceiveCoordinator(messagingGate, scope, webSocketManagerProvider, pendingMessageHelperProvider, pendingMessageProcessorProvider, failedMessageProcessorProvider);
  }
}
