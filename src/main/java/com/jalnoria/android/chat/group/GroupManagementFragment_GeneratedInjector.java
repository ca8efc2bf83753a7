/*
 * Declares the one method a component uses to inject a GroupManagementFragment.
 */
package com.jalnoria.android.chat.group;

public interface GroupManagementFragment_GeneratedInjector {
  void injectGroupManagementFragment(GroupManagementFragment groupManagementFragment);
}
