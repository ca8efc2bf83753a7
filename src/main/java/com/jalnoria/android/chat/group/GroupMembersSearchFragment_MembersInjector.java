/*
 * Sets the single groupUtil field of a GroupMembersSearchFragment from a provider given to create.
 * Each injectMembers call asks the provider again and overwrites the field.
 */
package com.jalnoria.android.chat.group;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class GroupMembersSearchFragment_MembersInjector implements MembersInjector<GroupMembersSearchFragment> {
  private final Provider<GroupUtil> groupUtilProvider;

  private GroupMembersSearchFragment_MembersInjector(Provider<GroupUtil> groupUtilProvider) {
    this.groupUtilProvider = groupUtilProvider;
  }

  @Override
  public void injectMembers(GroupMembersSearchFragment instance) {
    injectGroupUtil(instance, groupUtilProvider.get());
  }

  public static MembersInjector<GroupMembersSearchFragment> create(
      Provider<GroupUtil> groupUtilProvider) {
    return new GroupMembersSearchFragment_MembersInjector(groupUtilProvider);
  }

  /**
   * Assigns the field directly with no null check; callers that already hold a GroupUtil can use
   * it without the provider.
   */
  public static void injectGroupUtil(GroupMembersSearchFragment instance, GroupUtil groupUtil) {
    instance.groupUtil = groupUtil;
  }
}
