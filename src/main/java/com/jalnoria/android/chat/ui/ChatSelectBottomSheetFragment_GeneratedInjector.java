/*
 * Declares the one method a Hilt component implements to fill a ChatSelectBottomSheetFragment's
 * injected fields.
 */
package com.jalnoria.android.chat.ui;

/**
 * Injector interface for {@link com.jalnoria.android.chat.ui.ChatSelectBottomSheetFragment}.
 */
public interface ChatSelectBottomSheetFragment_GeneratedInjector {
  void injectChatSelectBottomSheetFragment(ChatSelectBottomSheetFragment chatSelectBottomSheetFragment);
}
