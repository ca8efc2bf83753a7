/*
 * Fills a ThemeFragment's userManager field after the fragment has been constructed. The fragment
 * itself is created elsewhere, so the provider is resolved at injection time, and
 * injectUserManager performs the assignment either through injectMembers or when called directly.
 */
package com.jalnoria.android.setting.theme;

import com.jalnoria.android.base.user.UserManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ThemeFragment_MembersInjector implements MembersInjector<ThemeFragment> {
  private final Provider<UserManager> userManagerProvider;

  private ThemeFragment_MembersInjector(Provider<UserManager> userManagerProvider) {
    this.userManagerProvider = userManagerProvider;
  }

  @Override
  public void injectMembers(ThemeFragment instance) {
    // Injecting the same fragment twice replaces its user manager with whatever the provider
    // returns at that moment.
    injectUserManager(instance, userManagerProvider.get());
  }

  public static MembersInjector<ThemeFragment> create(Provider<UserManager> userManagerProvider) {
    return new ThemeFragment_MembersInjector(userManagerProvider);
  }

  public static void injectUserManager(ThemeFragment instance, UserManager userManager) {
    instance.userManager = userManager;
  }
}
