package com.jalnoria.android.login;

/**
 * The component implements this. One call fills every injected field of ContactProfileSettingActivity.
 */
public interface ContactProfileSettingActivity_GeneratedInjector {
  void injectContactProfileSettingActivity(ContactProfileSettingActivity contactProfileSettingActivity);
}
