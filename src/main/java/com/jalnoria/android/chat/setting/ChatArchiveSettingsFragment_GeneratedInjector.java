/*
 * Contract a Hilt component implements so it can inject ChatArchiveSettingsFragment's fields.
 */
package com.jalnoria.android.chat.setting;

public interface ChatArchiveSettingsFragment_GeneratedInjector {
  void injectChatArchiveSettingsFragment(ChatArchiveSettingsFragment chatArchiveSettingsFragment);
}
