/*
 * Declares the hook that injects dependencies into a given GroupInfoFragment.
 */
package com.jalnoria.android.chat.group;

public interface GroupInfoFragment_GeneratedInjector {
  void injectGroupInfoFragment(GroupInfoFragment groupInfoFragment);
}
