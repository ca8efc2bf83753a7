/*
 * Declares the call injecting a BackgroundConnectionSettingsActivity's fields;
 * Hilt_BackgroundConnectionSettingsActivity invokes it.
 */
package com.jalnoria.android.setting;

public interface BackgroundConnectionSettingsActivity_GeneratedInjector {
  void injectBackgroundConnectionSettingsActivity(
      BackgroundConnectionSettingsActivity backgroundConnectionSettingsActivity);
}
