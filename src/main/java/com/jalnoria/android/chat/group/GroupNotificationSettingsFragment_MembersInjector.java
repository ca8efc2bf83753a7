/*
 * Sets the userManager and groupRepo fields of a GroupNotificationSettingsFragment from two
 * providers passed to create. injectMembers fetches both values anew on each call and writes them
 * through the static inject methods.
 */
package com.jalnoria.android.chat.group;

import com.jalnoria.android.base.user.UserManager;
import com.jalnoria.android.network.group.GroupRepo;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class GroupNotificationSettingsFragment_MembersInjector implements MembersInjector<GroupNotificationSettingsFragment> {
  private final Provider<UserManager> userManagerProvider;

  private final Provider<GroupRepo> groupRepoProvider;

  private GroupNotificationSettingsFragment_MembersInjector(
      Provider<UserManager> userManagerProvider, Provider<GroupRepo> groupRepoProvider) {
    this.userManagerProvider = userManagerProvider;
    this.groupRepoProvider = groupRepoProvider;
  }

  @Override
  public void injectMembers(GroupNotificationSettingsFragment instance) {
    // The user manager is written first. If the group repository provider then throws, userManager
    // is already set while groupRepo keeps its previous value.
    injectUserManager(instance, userManagerProvider.get());
    injectGroupRepo(instance, groupRepoProvider.get());
  }

  public static MembersInjector<GroupNotificationSettingsFragment> create(
      Provider<UserManager> userManagerProvider, Provider<GroupRepo> groupRepoProvider) {
    return new GroupNotificationSettingsFragment_MembersInjector(userManagerProvider, groupRepoProvider);
  }

  /**
   * Writes the field directly with no null check, and can be used on its own when a ready object
   * is at hand.
   */
  public static void injectUserManager(GroupNotificationSettingsFragment instance,
      UserManager userManager) {
    instance.userManager = userManager;
  }

  public static void injectGroupRepo(GroupNotificationSettingsFragment instance, GroupRepo groupRepo) {
    instance.groupRepo = groupRepo;
  }
}
