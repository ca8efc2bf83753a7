/*
 * Single-method contract for injecting dependencies into a ChatMessageListFragment instance.
 */
package com.jalnoria.android.chat.ui;

public interface ChatMessageListFragment_GeneratedInjector {
  void injectChatMessageListFragment(ChatMessageListFragment chatMessageListFragment);
}
