/*
 * Declares one method through which a component injects a VoicePlaybackSpeedSettingsFragment.
 */
package com.jalnoria.android.setting;

public interface VoicePlaybackSpeedSettingsFragment_GeneratedInjector {
  void injectVoicePlaybackSpeedSettingsFragment(
      VoicePlaybackSpeedSettingsFragment voicePlaybackSpeedSettingsFragment);
}
