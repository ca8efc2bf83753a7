/*
 * Sets the userManager field of a SetPatternActivity. create wraps a UserManager provider, and
 * each injectMembers call reads a value from it and assigns it through injectUserManager.
 */
package com.jalnoria.android.setting;

import com.jalnoria.android.base.user.UserManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class SetPatternActivity_MembersInjector implements MembersInjector<SetPatternActivity> {
  private final Provider<UserManager> userManagerProvider;

  private SetPatternActivity_MembersInjector(Provider<UserManager> userManagerProvider) {
    this.userManagerProvider = userManagerProvider;
  }

  @Override
  public void injectMembers(SetPatternActivity instance) {
    injectUserManager(instance, userManagerProvider.get());
  }

  public static MembersInjector<SetPatternActivity> create(
      Provider<UserManager> userManagerProvider) {
    return new SetPatternActivity_MembersInjector(userManagerProvider);
  }

  /**
   * Writes the package-visible field directly with no check, so it overwrites any earlier value,
   * including with null.
   */
  public static void injectUserManager(SetPatternActivity instance, UserManager userManager) {
    instance.userManager = userManager;
  }
}
