/*
 * Builds an AppWebSocketHelper from a WebSocketConnection and a MessagingGate, both taken from
 * injected providers. get() resolves the two providers and delegates to newInstance(), which only
 * calls the constructor. create() only wraps the providers and performs no resolution itself.
 */
package com.jalnoria.android.websocket.api;

import com.jalnoria.android.base.migration.pause.MessagingGate;
import com.jalnoria.android.websocket.internal.websocket.WebSocketConnection;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AppWebSocketHelper_Factory implements Factory<AppWebSocketHelper> {
  private final Provider<WebSocketConnection> chatDataWebSocketConnectionProvider;

  private final Provider<MessagingGate> messagingGateProvider;

  private AppWebSocketHelper_Factory(
      Provider<WebSocketConnection> chatDataWebSocketConnectionProvider,
      Provider<MessagingGate> messagingGateProvider) {
    this.chatDataWebSocketConnectionProvider = chatDataWebSocketConnectionProvider;
    this.messagingGateProvider = messagingGateProvider;
  }

  @Override
  public AppWebSocketHelper get() {
    // Providers are asked in argument order on every call, so each call yields a separate helper
    // unless a provider returns a cached connection or gate.
    return newInstance(chatDataWebSocketConnectionProvider.get(), messagingGateProvider.get());
  }

  public static AppWebSocketHelper_Factory create(
      Provider<WebSocketConnection> chatDataWebSocketConnectionProvider,
      Provider<MessagingGate> messagingGateProvider) {
    return new AppWebSocketHelper_Factory(chatDataWebSocketConnectionProvider, messagingGateProvider);
  }

  public static AppWebSocketHelper newInstance(WebSocketConnection chatDataWebSocketConnection,
      MessagingGate messagingGate) {
    return new AppWebSocketHelper(chatDataWebSocketConnection, messagingGate);
  }
}
