/*
 * Declares the hook that injects dependencies into a given GroupChatPopupHeaderFragment.
 */
package com.jalnoria.android.chat.group;

public interface GroupChatPopupHeaderFragment_GeneratedInjector {
  void injectGroupChatPopupHeaderFragment(GroupChatPopupHeaderFragment groupChatPopupHeaderFragment);
}
