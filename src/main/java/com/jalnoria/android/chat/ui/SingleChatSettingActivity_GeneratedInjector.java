/*
 * Declares the one method a Hilt component uses to inject a SingleChatSettingActivity.
 */
package com.jalnoria.android.chat.ui;

public interface SingleChatSettingActivity_GeneratedInjector {
  void injectSingleChatSettingActivity(SingleChatSettingActivity singleChatSettingActivity);
}
