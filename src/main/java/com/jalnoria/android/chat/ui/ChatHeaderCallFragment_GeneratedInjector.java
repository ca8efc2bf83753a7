/*
 * Declares the one method a component implements to inject a ChatHeaderCallFragment.
 */
package com.jalnoria.android.chat.ui;

public interface ChatHeaderCallFragment_GeneratedInjector {
  void injectChatHeaderCallFragment(ChatHeaderCallFragment chatHeaderCallFragment);
}
