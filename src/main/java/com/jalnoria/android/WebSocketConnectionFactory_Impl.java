/*
 * Turns a username supplier, a password supplier and a KeepAliveSender into a WebSocketConnection
 * by calling WebSocketConnection_Factory.get. The static methods wrap one instance of this class
 * for Dagger.
 */
package com.jalnoria.android;

import com.jalnoria.android.websocket.api.websocket.KeepAliveSender;
import com.jalnoria.android.websocket.internal.websocket.WebSocketConnection;
import com.jalnoria.android.websocket.internal.websocket.WebSocketConnection_Factory;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

import kotlin.jvm.functions.Function0;

public final class WebSocketConnectionFactory_Impl implements WebSocketConnectionFactory {
  private final WebSocketConnection_Factory delegateFactory;

  WebSocketConnectionFactory_Impl(WebSocketConnection_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  /**
   * The method is named createWebSocketConnection rather than create. Both Function0 suppliers are
   * passed on without being invoked, so no username or password is read here.
   */
  @Override
  public WebSocketConnection createWebSocketConnection(
      Function0<String> usernameProvider,
      Function0<String> legacyWebsocketPassword,
      KeepAliveSender keepAliveSender) {
    return delegateFactory.get(usernameProvider, legacyWebsocketPassword, keepAliveSender);
  }

  public static Provider<WebSocketConnectionFactory> create(
      WebSocketConnection_Factory delegateFactory) {
    // Every get on this provider returns the same wrapper. createFactoryProvider builds an
    // equivalent one typed as dagger.internal.Provider.
    return InstanceFactory.create(new WebSocketConnectionFactory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<WebSocketConnectionFactory> createFactoryProvider(
      WebSocketConnection_Factory delegateFactory) {
    return InstanceFactory.create(new WebSocketConnectionFactory_Impl(delegateFactory));
  }
}
