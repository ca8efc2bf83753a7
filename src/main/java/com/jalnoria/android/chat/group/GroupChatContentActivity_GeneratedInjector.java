package com.jalnoria.android.chat.group;

/**
 * Implemented by the injecting component to fill a GroupChatContentActivity's injected fields.
 */
public interface GroupChatContentActivity_GeneratedInjector {
  void injectGroupChatContentActivity(GroupChatContentActivity groupChatContentActivity);
}
