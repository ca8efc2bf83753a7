/*
 * Builds WebSocketManager instances from a web socket helper, an incoming message observer, a
 * session auth guard and a group focus sync object. create keeps the four providers; every get
 * resolves all four at once, with no Lazy wrapping, and newInstance passes them in that order to
 * the constructor, so each call returns a new manager.
 */
package com.jalnoria.android.chat.websocket;

import com.jalnoria.android.chat.focus.GroupFocusSocketSync;
import com.jalnoria.android.chat.messages.IncomingMessageObserver;
import com.jalnoria.android.websocket.api.AppWebSocketHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class WebSocketManager_Factory implements Factory<WebSocketManager> {
  private final Provider<AppWebSocketHelper> appWebSocketHelperProvider;

  private final Provider<IncomingMessageObserver> incomingMessageObserverProvider;

  /**
   * Called on every get with no Lazy, so building a manager also builds or fetches a
   * SessionAuthGuard at that moment, together with whatever that guard needs at once.
   */
  private final Provider<SessionAuthGuard> sessionAuthGuardProvider;

  private final Provider<GroupFocusSocketSync> groupFocusSocketSyncProvider;

  private WebSocketManager_Factory(Provider<AppWebSocketHelper> appWebSocketHelperProvider,
      Provider<IncomingMessageObserver> incomingMessageObserverProvider,
      Provider<SessionAuthGuard> sessionAuthGuardProvider,
      Provider<GroupFocusSocketSync> groupFocusSocketSyncProvider) {
    this.appWebSocketHelperProvider = appWebSocketHelperProvider;
    this.incomingMessageObserverProvider = incomingMessageObserverProvider;
    this.sessionAuthGuardProvider = sessionAuthGuardProvider;
    this.groupFocusSocketSyncProvider = groupFocusSocketSyncProvider;
  }

  @Override
  public WebSocketManager get() {
    return newInstance(appWebSocketHelperProvider.get(), incomingMessageObserverProvider.get(), sessionAuthGuardProvider.get(), groupFocusSocketSyncProvider.get());
  }

  public static WebSocketManager_Factory create(
      Provider<AppWebSocketHelper> appWebSocketHelperProvider,
      Provider<IncomingMessageObserver> incomingMessageObserverProvider,
      Provider<SessionAuthGuard> sessionAuthGuardProvider,
      Provider<GroupFocusSocketSync> groupFocusSocketSyncProvider) {
    return new WebSocketManager_Factory(appWebSocketHelperProvider, incomingMessageObserverProvider, sessionAuthGuardProvider, groupFocusSocketSyncProvider);
  }

  /**
   * Lets callers build a manager from collaborators they already hold without going through
   * providers, for example with hand-made test doubles.
   */
  public static WebSocketManager newInstance(AppWebSocketHelper appWebSocketHelper,
      IncomingMessageObserver incomingMessageObserver, SessionAuthGuard sessionAuthGuard,
      GroupFocusSocketSync groupFocusSocketSync) {
    return new WebSocketManager(appWebSocketHelper, incomingMessageObserver, sessionAuthGuard, groupFocusSocketSync);
  }
}
