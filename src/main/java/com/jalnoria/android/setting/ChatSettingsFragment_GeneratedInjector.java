/*
 * Declares the one call that fills a ChatSettingsFragment's injected fields.
 */
package com.jalnoria.android.setting;

public interface ChatSettingsFragment_GeneratedInjector {
  void injectChatSettingsFragment(ChatSettingsFragment chatSettingsFragment);
}
