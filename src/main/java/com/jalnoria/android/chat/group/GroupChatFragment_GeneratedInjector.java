/*
 * Declares the hook that injects dependencies into a given GroupChatFragment.
 */
package com.jalnoria.android.chat.group;

public interface GroupChatFragment_GeneratedInjector {
  void injectGroupChatFragment(GroupChatFragment groupChatFragment);
}
