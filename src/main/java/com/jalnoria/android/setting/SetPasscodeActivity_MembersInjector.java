/*
 * Sets the userManager field of a SetPasscodeActivity. create wraps a UserManager provider, and
 * each injectMembers call reads a value from it and assigns it through injectUserManager.
 */
package com.jalnoria.android.setting;

import com.jalnoria.android.base.user.UserManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class SetPasscodeActivity_MembersInjector implements MembersInjector<SetPasscodeActivity> {
  private final Provider<UserManager> userManagerProvider;

  private SetPasscodeActivity_MembersInjector(Provider<UserManager> userManagerProvider) {
    this.userManagerProvider = userManagerProvider;
  }

  @Override
  public void injectMembers(SetPasscodeActivity instance) {
    injectUserManager(instance, userManagerProvider.get());
  }

  public static MembersInjector<SetPasscodeActivity> create(
      Provider<UserManager> userManagerProvider) {
    return new SetPasscodeActivity_MembersInjector(userManagerProvider);
  }

  /**
   * Writes the package-visible field directly with no check, so it overwrites any earlier value,
   * including with null.
   */
  public static void injectUserManager(SetPasscodeActivity instance, UserManager userManager) {
    instance.userManager = userManager;
  }
}
