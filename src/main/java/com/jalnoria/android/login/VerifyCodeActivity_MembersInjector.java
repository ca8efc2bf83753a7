/*
 * Fills six fields of a VerifyCodeActivity from dependency providers. Callers get an injector
 * through create, which stores one Provider per dependency in final fields. injectMembers then
 * asks each provider for a value once and passes it to the matching static inject method, which
 * writes it straight into the activity's field. The static methods can also be called alone to set
 * one field. The activity must already exist, because only fields are set and nothing is
 * constructed here.
 */
package com.jalnoria.android.login;

import com.jalnoria.android.base.activity.ActivityProvider;
import com.jalnoria.android.base.migration.MigrationImportLauncher;
import com.jalnoria.android.base.user.LogoutManager;
import com.jalnoria.android.base.user.UserManager;
import com.jalnoria.android.login.repo.BindRepo;
import com.jalnoria.android.network.ChativeHttpClient;
import com.jalnoria.android.network.di.ChativeHttpClientModule;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;

public final class VerifyCodeActivity_MembersInjector implements MembersInjector<VerifyCodeActivity> {
  /**
   * Each provider is read once per injectMembers call. Whether get hands back a shared or a fresh
   * object depends on how the binding behind it is scoped, not on this class.
   */
  private final Provider<UserManager> userManagerProvider;

  private final Provider<ChativeHttpClient> httpClientProvider;

  private final Provider<BindRepo> bindRepoProvider;

  private final Provider<LogoutManager> logoutManagerProvider;

  private final Provider<ActivityProvider> activityProvider;

  private final Provider<MigrationImportLauncher> migrationImportLauncherProvider;

  /**
   * Private, so instances come only from create.
   */
  private VerifyCodeActivity_MembersInjector(Provider<UserManager> userManagerProvider,
      Provider<ChativeHttpClient> httpClientProvider, Provider<BindRepo> bindRepoProvider,
      Provider<LogoutManager> logoutManagerProvider,
      Provider<ActivityProvider> activityProvider,
      Provider<MigrationImportLauncher> migrationImportLauncherProvider) {
    this.userManagerProvider = userManagerProvider;
    this.httpClientProvider = httpClientProvider;
    this.bindRepoProvider = bindRepoProvider;
    this.logoutManagerProvider = logoutManagerProvider;
    this.activityProvider = activityProvider;
    this.migrationImportLauncherProvider = migrationImportLauncherProvider;
  }

  @Override
  public void injectMembers(VerifyCodeActivity instance) {
    // Fields are assigned in this order. If one provider's get throws, the fields before it are
    // already set and the ones after it stay untouched.
    injectUserManager(instance, userManagerProvider.get());
    injectHttpClient(instance, httpClientProvider.get());
    injectBindRepo(instance, bindRepoProvider.get());
    injectLogoutManager(instance, logoutManagerProvider.get());
    injectActivityProvider(instance, activityProvider.get());
    injectMigrationImportLauncher(instance, migrationImportLauncherProvider.get());
  }

  public static MembersInjector<VerifyCodeActivity> create(
      Provider<UserManager> userManagerProvider, Provider<ChativeHttpClient> httpClientProvider,
      Provider<BindRepo> bindRepoProvider, Provider<LogoutManager> logoutManagerProvider,
      Provider<ActivityProvider> activityProvider,
      Provider<MigrationImportLauncher> migrationImportLauncherProvider) {
    // Wraps the providers without calling them, so no dependency is built until injectMembers
    // runs.
    return new VerifyCodeActivity_MembersInjector(userManagerProvider, httpClientProvider, bindRepoProvider, logoutManagerProvider, activityProvider, migrationImportLauncherProvider);
  }

  /**
   * The annotation names the exact field written. The assignment goes straight to the field, so
   * that field must be reachable from this package and cannot be private.
   */
  @InjectedFieldSignature("com.jalnoria.android.login.VerifyCodeActivity.userManager")
  public static void injectUserManager(VerifyCodeActivity instance, UserManager userManager) {
    instance.userManager = userManager;
  }

  /**
   * This method carries the ChativeHttpClientModule.Chat annotation as well as the field
   * signature. It is the only injected field here that has one.
   */
  @InjectedFieldSignature("com.jalnoria.android.login.VerifyCodeActivity.httpClient")
  @ChativeHttpClientModule.Chat
  public static void injectHttpClient(VerifyCodeActivity instance, ChativeHttpClient httpClient) {
    instance.httpClient = httpClient;
  }

  @InjectedFieldSignature("com.jalnoria.android.login.VerifyCodeActivity.bindRepo")
  public static void injectBindRepo(VerifyCodeActivity instance, BindRepo bindRepo) {
    instance.bindRepo = bindRepo;
  }

  @InjectedFieldSignature("com.jalnoria.android.login.VerifyCodeActivity.logoutManager")
  public static void injectLogoutManager(VerifyCodeActivity instance,
      LogoutManager logoutManager) {
    instance.logoutManager = logoutManager;
  }

  @InjectedFieldSignature("com.jalnoria.android.login.VerifyCodeActivity.activityProvider")
  public static void injectActivityProvider(VerifyCodeActivity instance,
      ActivityProvider activityProvider) {
    instance.activityProvider = activityProvider;
  }

  @InjectedFieldSignature("com.jalnoria.android.login.VerifyCodeActivity.migrationImportLauncher")
  public static void injectMigrationImportLauncher(VerifyCodeActivity instance,
      MigrationImportLauncher migrationImportLauncher) {
    instance.migrationImportLauncher = migrationImportLauncher;
  }
}
