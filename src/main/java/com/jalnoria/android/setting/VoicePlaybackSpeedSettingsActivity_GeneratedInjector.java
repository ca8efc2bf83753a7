/*
 * Declares one method through which a component injects a VoicePlaybackSpeedSettingsActivity.
 */
package com.jalnoria.android.setting;

public interface VoicePlaybackSpeedSettingsActivity_GeneratedInjector {
  void injectVoicePlaybackSpeedSettingsActivity(
      VoicePlaybackSpeedSettingsActivity voicePlaybackSpeedSettingsActivity);
}
