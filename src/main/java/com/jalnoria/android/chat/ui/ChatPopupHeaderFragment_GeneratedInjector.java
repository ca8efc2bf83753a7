/*
 * Declares the one method a Hilt component implements to fill a ChatPopupHeaderFragment's fields.
 */
package com.jalnoria.android.chat.ui;

/**
 * Injector interface for {@link com.jalnoria.android.chat.ui.ChatPopupHeaderFragment}.
 */
public interface ChatPopupHeaderFragment_GeneratedInjector {
  void injectChatPopupHeaderFragment(ChatPopupHeaderFragment chatPopupHeaderFragment);
}
