/*
 * Builds MessageServiceManager from five providers, among them a Context, the UserManager and
 * several health and failure recorders. create stores the providers. get resolves each one on
 * every call and passes the results through newInstance to the constructor. Nothing is cached, so
 * repeated get calls give separate managers.
 */
package com.jalnoria.android.chat.messages;

import android.content.Context;

import com.jalnoria.android.base.monitor.ForegroundServiceFailureRecorder;
import com.jalnoria.android.base.monitor.KeepAliveHealthCounters;
import com.jalnoria.android.base.user.UserManager;
import com.jalnoria.android.chat.websocket.monitor.WebSocketHealthMonitor;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MessageServiceManager_Factory implements Factory<MessageServiceManager> {
  private final Provider<Context> contextProvider;

  private final Provider<UserManager> userManagerProvider;

  private final Provider<WebSocketHealthMonitor> webSocketHealthMonitorProvider;

  private final Provider<ForegroundServiceFailureRecorder> fgsFailureRecorderProvider;

  private final Provider<KeepAliveHealthCounters> healthCountersProvider;

  private MessageServiceManager_Factory(Provider<Context> contextProvider,
      Provider<UserManager> userManagerProvider,
      Provider<WebSocketHealthMonitor> webSocketHealthMonitorProvider,
      Provider<ForegroundServiceFailureRecorder> fgsFailureRecorderProvider,
      Provider<KeepAliveHealthCounters> healthCountersProvider) {
    this.contextProvider = contextProvider;
    this.userManagerProvider = userManagerProvider;
    this.webSocketHealthMonitorProvider = webSocketHealthMonitorProvider;
    this.fgsFailureRecorderProvider = fgsFailureRecorderProvider;
    this.healthCountersProvider = healthCountersProvider;
  }

  @Override
  public MessageServiceManager get() {
    // Providers are resolved in argument order, Context first and KeepAliveHealthCounters last. An
    // exception from any of them ends the call before the manager is constructed, and the later
    // providers are never touched.
    return newInstance(contextProvider.get(), userManagerProvider.get(), webSocketHealthMonitorProvider.get(), fgsFailureRecorderProvider.get(), healthCountersProvider.get());
  }

  public static MessageServiceManager_Factory create(Provider<Context> contextProvider,
      Provider<UserManager> userManagerProvider,
      Provider<WebSocketHealthMonitor> webSocketHealthMonitorProvider,
      Provider<ForegroundServiceFailureRecorder> fgsFailureRecorderProvider,
      Provider<KeepAliveHealthCounters> healthCountersProvider) {
    return new MessageServiceManager_Factory(contextProvider, userManagerProvider, webSocketHealthMonitorProvider, fgsFailureRecorderProvider, healthCountersProvider);
  }

  /**
   * Callable with ready objects in place of providers. The arguments go to the constructor in the
   * same order and without null checks.
   */
  public static MessageServiceManager newInstance(Context context, UserManager userManager,
      WebSocketHealthMonitor webSocketHealthMonitor,
      ForegroundServiceFailureRecorder fgsFailureRecorder,
      KeepAliveHealthCounters healthCounters) {
    return new MessageServiceManager(context, userManager, webSocketHealthMonitor, fgsFailureRecorder, healthCounters);
  }
}
