/*
 * Declares the one method a component implements to inject a ChatMessageInputFragment.
 */
package com.jalnoria.android.chat.ui;

public interface ChatMessageInputFragment_GeneratedInjector {
  void injectChatMessageInputFragment(ChatMessageInputFragment chatMessageInputFragment);
}
