/*
 * Declares the one method a Hilt component uses to inject a SingleChatSettingFragment.
 */
package com.jalnoria.android.chat.ui;

public interface SingleChatSettingFragment_GeneratedInjector {
  void injectSingleChatSettingFragment(SingleChatSettingFragment singleChatSettingFragment);
}
