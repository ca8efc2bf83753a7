/*
 * Declares the single method through which PrivacySettingFragment receives its dependencies.
 */
package com.jalnoria.android.setting;

public interface PrivacySettingFragment_GeneratedInjector {
  void injectPrivacySettingFragment(PrivacySettingFragment privacySettingFragment);
}
