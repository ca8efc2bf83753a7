/*
 * Declares the one method a component uses to inject a GroupMembersSearchFragment.
 */
package com.jalnoria.android.chat.group;

public interface GroupMembersSearchFragment_GeneratedInjector {
  void injectGroupMembersSearchFragment(GroupMembersSearchFragment groupMembersSearchFragment);
}
