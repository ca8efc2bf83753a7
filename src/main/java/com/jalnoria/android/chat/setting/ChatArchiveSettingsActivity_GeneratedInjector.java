/*
 * Contract a Hilt component implements so it can inject ChatArchiveSettingsActivity's fields.
 */
package com.jalnoria.android.chat.setting;

public interface ChatArchiveSettingsActivity_GeneratedInjector {
  void injectChatArchiveSettingsActivity(ChatArchiveSettingsActivity chatArchiveSettingsActivity);
}
