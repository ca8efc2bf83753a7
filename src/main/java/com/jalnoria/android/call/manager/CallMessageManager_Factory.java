/*
 * Builds CallMessageManager from a chat controller, an HTTP client and a MessagingGate. The
 * controller and gate are taken from their providers when get() runs. The HTTP client provider is
 * only wrapped in a Lazy, so no client is created until the manager first reads it. Every get()
 * yields a fresh manager with its own Lazy.
 */
package com.jalnoria.android.call.manager;

import com.jalnoria.android.base.migration.pause.MessagingGate;
import com.jalnoria.android.call.LCallToChatController;
import com.jalnoria.android.network.ChativeHttpClient;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CallMessageManager_Factory implements Factory<CallMessageManager> {
  private final Provider<LCallToChatController> callToChatControllerProvider;

  private final Provider<ChativeHttpClient> chatHttpClientProvider;

  private final Provider<MessagingGate> messagingGateProvider;

  private CallMessageManager_Factory(
      Provider<LCallToChatController> callToChatControllerProvider,
      Provider<ChativeHttpClient> chatHttpClientProvider,
      Provider<MessagingGate> messagingGateProvider) {
    this.callToChatControllerProvider = callToChatControllerProvider;
    this.chatHttpClientProvider = chatHttpClientProvider;
    this.messagingGateProvider = messagingGateProvider;
  }

  @Override
  public CallMessageManager get() {
    // Argument order fixes the call order: callToChatControllerProvider.get() runs before the Lazy
    // wrapper is made, and messagingGateProvider.get() runs last.
    return newInstance(callToChatControllerProvider.get(), DoubleCheck.lazy(chatHttpClientProvider), messagingGateProvider.get());
  }

  public static CallMessageManager_Factory create(
      Provider<LCallToChatController> callToChatControllerProvider,
      Provider<ChativeHttpClient> chatHttpClientProvider,
      Provider<MessagingGate> messagingGateProvider) {
    return new CallMessageManager_Factory(callToChatControllerProvider, chatHttpClientProvider, messagingGateProvider);
  }

  /**
   * Skips every provider; the caller supplies ready objects plus a Lazy for the client.
   */
  public static CallMessageManager newInstance(LCallToChatController callToChatController,
      Lazy<ChativeHttpClient> chatHttpClient, MessagingGate messagingGate) {
    return new CallMessageManager(callToChatController, chatHttpClient, messagingGate);
  }
}
