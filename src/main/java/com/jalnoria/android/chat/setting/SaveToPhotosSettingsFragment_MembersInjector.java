/*
 * Injects a UserManager into SaveToPhotosSettingsFragment. create wraps the provider, and
 * injectMembers takes a manager from it on each call. The static injectUserManager then writes
 * that manager into the fragment's userManager field, and it can also be called directly with any
 * UserManager.
 */
package com.jalnoria.android.chat.setting;

import com.jalnoria.android.base.user.UserManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class SaveToPhotosSettingsFragment_MembersInjector implements MembersInjector<SaveToPhotosSettingsFragment> {
  private final Provider<UserManager> userManagerProvider;

  private SaveToPhotosSettingsFragment_MembersInjector(Provider<UserManager> userManagerProvider) {
    this.userManagerProvider = userManagerProvider;
  }

  @Override
  public void injectMembers(SaveToPhotosSettingsFragment instance) {
    // Whether every fragment gets the same UserManager depends on the provider's scope, since get
    // runs on each injection.
    injectUserManager(instance, userManagerProvider.get());
  }

  public static MembersInjector<SaveToPhotosSettingsFragment> create(
      Provider<UserManager> userManagerProvider) {
    return new SaveToPhotosSettingsFragment_MembersInjector(userManagerProvider);
  }

  public static void injectUserManager(SaveToPhotosSettingsFragment instance,
      UserManager userManager) {
    instance.userManager = userManager;
  }
}
