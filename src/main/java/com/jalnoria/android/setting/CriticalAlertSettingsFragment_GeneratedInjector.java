/*
 * Declares the one call that fills a CriticalAlertSettingsFragment's injected fields.
 */
package com.jalnoria.android.setting;

public interface CriticalAlertSettingsFragment_GeneratedInjector {
  void injectCriticalAlertSettingsFragment(
      CriticalAlertSettingsFragment criticalAlertSettingsFragment);
}
