/*
 * Fills the dependency fields of a MainActivity from seven Dagger providers. create stores the
 * providers, and injectMembers takes one object from each and writes it into the matching field
 * through the static inject methods. The order is user manager, logout manager, token provider,
 * handoff gate, status client, pending login store, then warm-up. Each static inject method can
 * also be called alone to set one field without touching the others. The fields are assigned
 * directly, so MainActivity has to keep them non-private and visible from this package.
 */
package com.jalnoria.android;

import com.jalnoria.android.base.user.LogoutManager;
import com.jalnoria.android.base.user.UserManager;
import com.jalnoria.android.login.entry.PendingLoginStore;
import com.jalnoria.android.migration.v2.handoff.MigrationHandoffGate;
import com.jalnoria.android.migration.v2.handoff.MigrationStatusClient;
import com.jalnoria.android.migration.v2.login.PostRestoreWarmUp;
import com.jalnoria.android.network.auth.AuthTokenProvider;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  /**
   * Every provider field is asked again on each injectMembers call. Whether get returns a fresh or
   * a shared object is up to the provider, not this class.
   */
  private final Provider<UserManager> userManagerProvider;

  private final Provider<LogoutManager> logoutManagerProvider;

  private final Provider<AuthTokenProvider> authTokenProvider;

  private final Provider<MigrationHandoffGate> handoffGateProvider;

  private final Provider<MigrationStatusClient> statusClientProvider;

  private final Provider<PendingLoginStore> pendingLoginStoreProvider;

  private final Provider<PostRestoreWarmUp> postRestoreWarmUpProvider;

  /**
   * The constructor is private, so instances come only from create. The providers are stored
   * without null checks, so a null provider fails later, inside injectMembers.
   */
  private MainActivity_MembersInjector(Provider<UserManager> userManagerProvider,
      Provider<LogoutManager> logoutManagerProvider,
      Provider<AuthTokenProvider> authTokenProvider,
      Provider<MigrationHandoffGate> handoffGateProvider,
      Provider<MigrationStatusClient> statusClientProvider,
      Provider<PendingLoginStore> pendingLoginStoreProvider,
      Provider<PostRestoreWarmUp> postRestoreWarmUpProvider) {
    this.userManagerProvider = userManagerProvider;
    this.logoutManagerProvider = logoutManagerProvider;
    this.authTokenProvider = authTokenProvider;
    this.handoffGateProvider = handoffGateProvider;
    this.statusClientProvider = statusClientProvider;
    this.pendingLoginStoreProvider = pendingLoginStoreProvider;
    this.postRestoreWarmUpProvider = postRestoreWarmUpProvider;
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Each get runs just before its own inject call. If a provider throws, the fields before it
    // are already set and the ones after it stay as they were.
    injectUserManager(instance, userManagerProvider.get());
    injectLogoutManager(instance, logoutManagerProvider.get());
    injectAuthTokenProvider(instance, authTokenProvider.get());
    injectHandoffGate(instance, handoffGateProvider.get());
    injectStatusClient(instance, statusClientProvider.get());
    injectPendingLoginStore(instance, pendingLoginStoreProvider.get());
    injectPostRestoreWarmUp(instance, postRestoreWarmUpProvider.get());
  }

  /**
   * Returns a new injector on each call. The seven providers are captured as given and are not
   * asked for anything until injectMembers runs.
   */
  public static MembersInjector<MainActivity> create(Provider<UserManager> userManagerProvider,
      Provider<LogoutManager> logoutManagerProvider,
      Provider<AuthTokenProvider> authTokenProvider,
      Provider<MigrationHandoffGate> handoffGateProvider,
      Provider<MigrationStatusClient> statusClientProvider,
      Provider<PendingLoginStore> pendingLoginStoreProvider,
      Provider<PostRestoreWarmUp> postRestoreWarmUpProvider) {
    return new MainActivity_MembersInjector(userManagerProvider, logoutManagerProvider, authTokenProvider, handoffGateProvider, statusClientProvider, pendingLoginStoreProvider, postRestoreWarmUpProvider);
  }

  /**
   * Like the other inject methods, this writes the value straight into the field with no null
   * check. Calling it again overwrites the earlier value.
   */
  public static void injectUserManager(MainActivity instance, UserManager userManager) {
    instance.userManager = userManager;
  }

  public static void injectLogoutManager(MainActivity instance, LogoutManager logoutManager) {
    instance.logoutManager = logoutManager;
  }

  public static void injectAuthTokenProvider(MainActivity instance, AuthTokenProvider authTokenProvider) {
    instance.authTokenProvider = authTokenProvider;
  }

  public static void injectHandoffGate(MainActivity instance, MigrationHandoffGate handoffGate) {
    instance.handoffGate = handoffGate;
  }

  public static void injectStatusClient(MainActivity instance, MigrationStatusClient statusClient) {
    instance.statusClient = statusClient;
  }

  public static void injectPendingLoginStore(MainActivity instance, PendingLoginStore pendingLoginStore) {
    instance.pendingLoginStore = pendingLoginStore;
  }

  public static void injectPostRestoreWarmUp(MainActivity instance, PostRestoreWarmUp postRestoreWarmUp) {
    instance.postRestoreWarmUp = postRestoreWarmUp;
  }
}
