/*
 * Builds SessionAuthGuard instances from a web socket helper, a device repository, a logout
 * manager, a user manager and a coroutine scope. get calls four providers directly and wraps only
 * the logout manager provider with DoubleCheck.lazy, then newInstance passes the five values, in
 * that order, to the constructor. The factory holds no instance, so every get makes a new guard.
 */
package com.jalnoria.android.chat.websocket;

import com.jalnoria.android.base.user.LogoutManager;
import com.jalnoria.android.base.user.UserManager;
import com.jalnoria.android.network.signal.DeviceRepository;
import com.jalnoria.android.websocket.api.AppWebSocketHelper;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class SessionAuthGuard_Factory implements Factory<SessionAuthGuard> {
  private final Provider<AppWebSocketHelper> appWebSocketHelperProvider;

  private final Provider<DeviceRepository> deviceRepositoryProvider;

  /**
   * Deferred through a Lazy: the LogoutManager is requested only when the guard first reads it,
   * and that same value is then reused by that guard.
   */
  private final Provider<LogoutManager> logoutManagerProvider;

  private final Provider<UserManager> userManagerProvider;

  private final Provider<CoroutineScope> scopeProvider;

  private SessionAuthGuard_Factory(Provider<AppWebSocketHelper> appWebSocketHelperProvider,
      Provider<DeviceRepository> deviceRepositoryProvider,
      Provider<LogoutManager> logoutManagerProvider, Provider<UserManager> userManagerProvider,
      Provider<CoroutineScope> scopeProvider) {
    this.appWebSocketHelperProvider = appWebSocketHelperProvider;
    this.deviceRepositoryProvider = deviceRepositoryProvider;
    this.logoutManagerProvider = logoutManagerProvider;
    this.userManagerProvider = userManagerProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public SessionAuthGuard get() {
    // Providers are called left to right, so a failure in an earlier one stops the later ones from
    // being asked.
    return newInstance(appWebSocketHelperProvider.get(), deviceRepositoryProvider.get(), DoubleCheck.lazy(logoutManagerProvider), userManagerProvider.get(), scopeProvider.get());
  }

  public static SessionAuthGuard_Factory create(
      Provider<AppWebSocketHelper> appWebSocketHelperProvider,
      Provider<DeviceRepository> deviceRepositoryProvider,
      Provider<LogoutManager> logoutManagerProvider, Provider<UserManager> userManagerProvider,
      Provider<CoroutineScope> scopeProvider) {
    return new SessionAuthGuard_Factory(appWebSocketHelperProvider, deviceRepositoryProvider, logoutManagerProvider, userManagerProvider, scopeProvider);
  }

  /**
   * Direct construction needs a Lazy for the logout manager; the other four arguments are plain
   * values.
   */
  public static SessionAuthGuard newInstance(AppWebSocketHelper appWebSocketHelper,
      DeviceRepository deviceRepository, Lazy<LogoutManager> logoutManager, UserManager userManager,
      CoroutineScope scope) {
    return new SessionAuthGuard(appWebSocketHelper, deviceRepository, logoutManager, userManager, scope);
  }
}
