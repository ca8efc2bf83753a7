/*
 * Declares the one method a component implements to inject a ChatForwardMessageFragment.
 */
package com.jalnoria.android.chat.ui;

public interface ChatForwardMessageFragment_GeneratedInjector {
  void injectChatForwardMessageFragment(ChatForwardMessageFragment chatForwardMessageFragment);
}
