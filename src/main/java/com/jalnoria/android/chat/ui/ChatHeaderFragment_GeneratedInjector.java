/*
 * Declares the one method a component implements to inject a ChatHeaderFragment.
 */
package com.jalnoria.android.chat.ui;

public interface ChatHeaderFragment_GeneratedInjector {
  void injectChatHeaderFragment(ChatHeaderFragment chatHeaderFragment);
}
