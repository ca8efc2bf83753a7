package com.jalnoria.android.setting;

/**
 * Contract for filling a ChatSettingsActivity's injected members in one call.
 */
public interface ChatSettingsActivity_GeneratedInjector {
  void injectChatSettingsActivity(ChatSettingsActivity chatSettingsActivity);
}
