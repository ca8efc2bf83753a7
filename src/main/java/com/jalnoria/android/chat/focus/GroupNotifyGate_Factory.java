/*
 * Builds GroupNotifyGate from a UserManager and a GroupFocusRepository. Unlike the socket sync
 * factory, get resolves the repository at once instead of wrapping it in a Lazy, so creating the
 * gate also obtains the repository.
 */
package com.jalnoria.android.chat.focus;

import com.jalnoria.android.base.user.UserManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GroupNotifyGate_Factory implements Factory<GroupNotifyGate> {
  private final Provider<UserManager> userManagerProvider;

  private final Provider<GroupFocusRepository> focusRepositoryProvider;

  private GroupNotifyGate_Factory(Provider<UserManager> userManagerProvider,
      Provider<GroupFocusRepository> focusRepositoryProvider) {
    this.userManagerProvider = userManagerProvider;
    this.focusRepositoryProvider = focusRepositoryProvider;
  }

  @Override
  public GroupNotifyGate get() {
    // Resolves the user manager first, then the repository, and returns a new gate on each call.
    return newInstance(userManagerProvider.get(), focusRepositoryProvider.get());
  }

  /**
   * Stores both providers without resolving them.
   */
  public static GroupNotifyGate_Factory create(Provider<UserManager> userManagerProvider,
      Provider<GroupFocusRepository> focusRepositoryProvider) {
    return new GroupNotifyGate_Factory(userManagerProvider, focusRepositoryProvider);
  }

  public static GroupNotifyGate newInstance(UserManager userManager,
      GroupFocusRepository focusRepository) {
    return new GroupNotifyGate(userManager, focusRepository);
  }
}
