package com.jalnoria.android.chat.group;

/**
 * Implemented by the injecting component to fill a GroupChatHeaderFragment's injected fields.
 */
public interface GroupChatHeaderFragment_GeneratedInjector {
  void injectGroupChatHeaderFragment(GroupChatHeaderFragment groupChatHeaderFragment);
}
