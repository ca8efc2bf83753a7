/*
 * Gives a ChatSettingsFragment its UserManager: create wraps a provider, and injectMembers takes
 * one value from it and writes the fragment's userManager field.
 */
package com.jalnoria.android.setting;

import com.jalnoria.android.base.user.UserManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ChatSettingsFragment_MembersInjector implements MembersInjector<ChatSettingsFragment> {
  private final Provider<UserManager> userManagerProvider;

  private ChatSettingsFragment_MembersInjector(Provider<UserManager> userManagerProvider) {
    this.userManagerProvider = userManagerProvider;
  }

  @Override
  public void injectMembers(ChatSettingsFragment instance) {
    // The provider is asked on each call; nothing is cached in the injector.
    injectUserManager(instance, userManagerProvider.get());
  }

  public static MembersInjector<ChatSettingsFragment> create(
      Provider<UserManager> userManagerProvider) {
    return new ChatSettingsFragment_MembersInjector(userManagerProvider);
  }

  // Static so code with a UserManager in hand can set the field directly.
  public static void injectUserManager(ChatSettingsFragment instance, UserManager userManager) {
    instance.userManager = userManager;
  }
}
