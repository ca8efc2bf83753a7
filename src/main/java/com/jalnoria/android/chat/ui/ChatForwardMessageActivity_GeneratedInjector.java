/*
 * Declares the one method a component implements to inject a ChatForwardMessageActivity.
 */
package com.jalnoria.android.chat.ui;

public interface ChatForwardMessageActivity_GeneratedInjector {
  void injectChatForwardMessageActivity(ChatForwardMessageActivity chatForwardMessageActivity);
}
