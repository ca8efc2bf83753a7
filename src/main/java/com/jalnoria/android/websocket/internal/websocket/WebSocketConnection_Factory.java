/*
 * Creates WebSocketConnection objects that need both injected and caller-supplied arguments. The
 * factory holds providers for the user agent, a HealthMonitor, the Android Context and a
 * ProxyConfigProvider. get() takes the two URI suppliers and a KeepAliveSender from the caller at
 * call time, so the class does not implement Factory and cannot build a connection without them.
 * Both paths end in newInstance(), which forwards all seven values to the constructor.
 */
package com.jalnoria.android.websocket.internal.websocket;

import android.content.Context;

import com.jalnoria.android.network.proxy.ProxyConfigProvider;
import com.jalnoria.android.websocket.api.websocket.HealthMonitor;
import com.jalnoria.android.websocket.api.websocket.KeepAliveSender;

import dagger.internal.Provider;

import kotlin.jvm.functions.Function0;

public final class WebSocketConnection_Factory {
  private final Provider<String> userAgentProvider;

  private final Provider<HealthMonitor> healthMonitorProvider;

  private final Provider<Context> contextProvider;

  private final Provider<ProxyConfigProvider> proxyConfigProvider;

  private WebSocketConnection_Factory(Provider<String> userAgentProvider,
      Provider<HealthMonitor> healthMonitorProvider, Provider<Context> contextProvider,
      Provider<ProxyConfigProvider> proxyConfigProvider) {
    this.userAgentProvider = userAgentProvider;
    this.healthMonitorProvider = healthMonitorProvider;
    this.contextProvider = contextProvider;
    this.proxyConfigProvider = proxyConfigProvider;
  }

  /**
   * The URI arguments are Kotlin Function0 suppliers and are passed on without being invoked, so
   * this factory never reads the strings; the four injected values are resolved anew on every
   * call.
   */
  public WebSocketConnection get(Function0<String> wsUri, Function0<String> httpUri,
      KeepAliveSender keepAliveSender) {
    return newInstance(wsUri, httpUri, keepAliveSender, userAgentProvider.get(), healthMonitorProvider.get(), contextProvider.get(), proxyConfigProvider.get());
  }

  public static WebSocketConnection_Factory create(Provider<String> userAgentProvider,
      Provider<HealthMonitor> healthMonitorProvider, Provider<Context> contextProvider,
      Provider<ProxyConfigProvider> proxyConfigProvider) {
    return new WebSocketConnection_Factory(userAgentProvider, healthMonitorProvider, contextProvider, proxyConfigProvider);
  }

  public static WebSocketConnection newInstance(Function0<String> wsUri,
      Function0<String> httpUri, KeepAliveSender keepAliveSender, String userAgent,
      HealthMonitor healthMonitor, Context context, ProxyConfigProvider proxyConfigProvider) {
    return new WebSocketConnection(wsUri, httpUri, keepAliveSender, userAgent, healthMonitor, context, proxyConfigProvider);
  }
}
