/*
 * Declares the one call that fills a CallNotificationSettingsFragment's injected fields.
 */
package com.jalnoria.android.setting;

public interface CallNotificationSettingsFragment_GeneratedInjector {
  void injectCallNotificationSettingsFragment(
      CallNotificationSettingsFragment callNotificationSettingsFragment);
}
