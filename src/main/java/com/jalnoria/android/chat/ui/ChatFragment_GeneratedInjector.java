/*
 * Declares the one method a component implements to inject a ChatFragment.
 */
package com.jalnoria.android.chat.ui;

public interface ChatFragment_GeneratedInjector {
  void injectChatFragment(ChatFragment chatFragment);
}
