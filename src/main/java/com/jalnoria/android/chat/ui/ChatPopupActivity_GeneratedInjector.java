/*
 * Single-method contract for injecting dependencies into a ChatPopupActivity instance.
 */
package com.jalnoria.android.chat.ui;

public interface ChatPopupActivity_GeneratedInjector {
  void injectChatPopupActivity(ChatPopupActivity chatPopupActivity);
}
