/*
 * Declares the hook that injects dependencies into a given GroupChatPopupActivity.
 */
package com.jalnoria.android.chat.group;

public interface GroupChatPopupActivity_GeneratedInjector {
  void injectGroupChatPopupActivity(GroupChatPopupActivity groupChatPopupActivity);
}
