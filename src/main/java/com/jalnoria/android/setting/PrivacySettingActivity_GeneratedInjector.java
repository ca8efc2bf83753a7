package com.jalnoria.android.setting;

/**
 * Contract for filling a PrivacySettingActivity's injected members in one call.
 */
public interface PrivacySettingActivity_GeneratedInjector {
  void injectPrivacySettingActivity(PrivacySettingActivity privacySettingActivity);
}
