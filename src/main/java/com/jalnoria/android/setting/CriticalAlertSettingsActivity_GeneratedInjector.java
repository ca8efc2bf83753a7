/*
 * Declares the call injecting a CriticalAlertSettingsActivity's fields;
 * Hilt_CriticalAlertSettingsActivity invokes it.
 */
package com.jalnoria.android.setting;

public interface CriticalAlertSettingsActivity_GeneratedInjector {
  void injectCriticalAlertSettingsActivity(
      CriticalAlertSettingsActivity criticalAlertSettingsActivity);
}
