/*
 * Injects the userManager and logoutManager fields of a ScreenLockActivity. create only stores the
 * providers, so nothing is resolved until injection runs. injectMembers then pulls one value from
 * each provider and assigns it through the matching static setter.
 */
package com.jalnoria.android.login;

import com.jalnoria.android.base.user.LogoutManager;
import com.jalnoria.android.base.user.UserManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ScreenLockActivity_MembersInjector implements MembersInjector<ScreenLockActivity> {
  private final Provider<UserManager> userManagerProvider;

  private final Provider<LogoutManager> logoutManagerProvider;

  private ScreenLockActivity_MembersInjector(Provider<UserManager> userManagerProvider,
      Provider<LogoutManager> logoutManagerProvider) {
    this.userManagerProvider = userManagerProvider;
    this.logoutManagerProvider = logoutManagerProvider;
  }

  @Override
  public void injectMembers(ScreenLockActivity instance) {
    // userManager is assigned first; if the logout manager provider then throws, the activity is
    // left with only userManager set.
    injectUserManager(instance, userManagerProvider.get());
    injectLogoutManager(instance, logoutManagerProvider.get());
  }

  public static MembersInjector<ScreenLockActivity> create(Provider<UserManager> userManagerProvider,
      Provider<LogoutManager> logoutManagerProvider) {
    return new ScreenLockActivity_MembersInjector(userManagerProvider, logoutManagerProvider);
  }

  public static void injectUserManager(ScreenLockActivity instance, UserManager userManager) {
    instance.userManager = userManager;
  }

  public static void injectLogoutManager(ScreenLockActivity instance,
      LogoutManager logoutManager) {
    instance.logoutManager = logoutManager;
  }
}
