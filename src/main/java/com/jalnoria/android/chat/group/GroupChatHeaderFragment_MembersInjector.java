/*
 * Supplies the single GroupUtil dependency of a GroupChatHeaderFragment: create keeps the
 * provider, and injectMembers fetches one value from it and assigns it to the fragment's field
 * through injectGroupUtil.
 */
package com.jalnoria.android.chat.group;

import dagger.MembersInjector;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class GroupChatHeaderFragment_MembersInjector implements MembersInjector<GroupChatHeaderFragment> {
  private final Provider<GroupUtil> groupUtilProvider;

  private GroupChatHeaderFragment_MembersInjector(Provider<GroupUtil> groupUtilProvider) {
    this.groupUtilProvider = groupUtilProvider;
  }

  public static MembersInjector<GroupChatHeaderFragment> create(
      Provider<GroupUtil> groupUtilProvider) {
    return new GroupChatHeaderFragment_MembersInjector(groupUtilProvider);
  }

  @Override
  public void injectMembers(GroupChatHeaderFragment instance) {
    // Each call asks the provider again, so injecting twice may assign a different GroupUtil
    // depending on its binding's scope.
    injectGroupUtil(instance, groupUtilProvider.get());
  }

  public static void injectGroupUtil(GroupChatHeaderFragment instance, GroupUtil groupUtil) {
    instance.groupUtil = groupUtil;
  }
}
