/*
 * Builds MigrationPauseAuthProbe instances from a messaging gate, a device repository, a logout
 * manager, a user manager and a coroutine scope. create stores the five providers; get resolves
 * four of them right away and wraps the logout manager provider in a Lazy, then newInstance passes
 * all five to the constructor in that order. Each get yields a new probe.
 */
package com.jalnoria.android.chat.websocket;

import com.jalnoria.android.base.migration.pause.MessagingGate;
import com.jalnoria.android.base.user.LogoutManager;
import com.jalnoria.android.base.user.UserManager;
import com.jalnoria.android.network.signal.DeviceRepository;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class MigrationPauseAuthProbe_Factory implements Factory<MigrationPauseAuthProbe> {
  private final Provider<MessagingGate> gateProvider;

  private final Provider<DeviceRepository> deviceRepositoryProvider;

  /**
   * The only provider deferred through DoubleCheck.lazy, so LogoutManager is obtained when the
   * probe first calls get on its Lazy, not when the probe is built.
   */
  private final Provider<LogoutManager> logoutManagerProvider;

  private final Provider<UserManager> userManagerProvider;

  private final Provider<CoroutineScope> scopeProvider;

  private MigrationPauseAuthProbe_Factory(Provider<MessagingGate> gateProvider,
      Provider<DeviceRepository> deviceRepositoryProvider,
      Provider<LogoutManager> logoutManagerProvider, Provider<UserManager> userManagerProvider,
      Provider<CoroutineScope> scopeProvider) {
    this.gateProvider = gateProvider;
    this.deviceRepositoryProvider = deviceRepositoryProvider;
    this.logoutManagerProvider = logoutManagerProvider;
    this.userManagerProvider = userManagerProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public MigrationPauseAuthProbe get() {
    // The scope is taken from its provider like any other value; whether probes share one scope
    // depends on that provider.
    return newInstance(gateProvider.get(), deviceRepositoryProvider.get(), DoubleCheck.lazy(logoutManagerProvider), userManagerProvider.get(), scopeProvider.get());
  }

  public static MigrationPauseAuthProbe_Factory create(Provider<MessagingGate> gateProvider,
      Provider<DeviceRepository> deviceRepositoryProvider,
      Provider<LogoutManager> logoutManagerProvider, Provider<UserManager> userManagerProvider,
      Provider<CoroutineScope> scopeProvider) {
    return new MigrationPauseAuthProbe_Factory(gateProvider, deviceRepositoryProvider, logoutManagerProvider, userManagerProvider, scopeProvider);
  }

  public static MigrationPauseAuthProbe newInstance(MessagingGate gate,
      DeviceRepository deviceRepository, Lazy<LogoutManager> logoutManager, UserManager userManager,
      CoroutineScope scope) {
    return new MigrationPauseAuthProbe(gate, deviceRepository, logoutManager, userManager, scope);
  }
}
