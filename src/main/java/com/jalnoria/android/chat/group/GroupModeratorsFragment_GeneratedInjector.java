/*
 * Declares the one method a component uses to inject a GroupModeratorsFragment.
 */
package com.jalnoria.android.chat.group;

public interface GroupModeratorsFragment_GeneratedInjector {
  void injectGroupModeratorsFragment(GroupModeratorsFragment groupModeratorsFragment);
}
