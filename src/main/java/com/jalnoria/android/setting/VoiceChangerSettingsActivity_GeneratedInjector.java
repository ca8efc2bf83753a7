/*
 * Declares one method through which a component injects a VoiceChangerSettingsActivity.
 */
package com.jalnoria.android.setting;

public interface VoiceChangerSettingsActivity_GeneratedInjector {
  void injectVoiceChangerSettingsActivity(VoiceChangerSettingsActivity voiceChangerSettingsActivity);
}
