/*
 * Completes a ChatMessageViewModel after construction by setting its userManager field and then
 * calling initialize.
 */
package com.jalnoria.android.chat.ui;

import com.jalnoria.android.base.user.UserManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ChatMessageViewModel_MembersInjector implements MembersInjector<ChatMessageViewModel> {
  private final Provider<UserManager> userManagerProvider;

  private ChatMessageViewModel_MembersInjector(Provider<UserManager> userManagerProvider) {
    this.userManagerProvider = userManagerProvider;
  }

  /**
   * Order matters: initialize runs only after userManager is set, and calling injectInitialize
   * first would run it with the field unassigned.
   */
  @Override
  public void injectMembers(ChatMessageViewModel instance) {
    injectUserManager(instance, userManagerProvider.get());
    injectInitialize(instance);
  }

  public static MembersInjector<ChatMessageViewModel> create(
      Provider<UserManager> userManagerProvider) {
    return new ChatMessageViewModel_MembersInjector(userManagerProvider);
  }

  public static void injectUserManager(ChatMessageViewModel instance, UserManager userManager) {
    instance.userManager = userManager;
  }

  /**
   * Calls initialize every time it is invoked, so injecting the same instance twice initializes it
   * twice.
   */
  public static void injectInitialize(ChatMessageViewModel instance) {
    instance.initialize();
  }
}
