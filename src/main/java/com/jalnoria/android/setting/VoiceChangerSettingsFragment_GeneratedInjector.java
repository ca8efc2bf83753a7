/*
 * Declares one method through which a component injects a VoiceChangerSettingsFragment.
 */
package com.jalnoria.android.setting;

public interface VoiceChangerSettingsFragment_GeneratedInjector {
  void injectVoiceChangerSettingsFragment(VoiceChangerSettingsFragment voiceChangerSettingsFragment);
}
