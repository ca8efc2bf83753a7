/*
 * Declares the one method a component implements to inject a ChatActivity.
 */
package com.jalnoria.android.chat.ui;

public interface ChatActivity_GeneratedInjector {
  void injectChatActivity(ChatActivity chatActivity);
}
