/*
 * Declares the one call that fills a BackgroundConnectionSettingsFragment's injected fields.
 */
package com.jalnoria.android.setting;

public interface BackgroundConnectionSettingsFragment_GeneratedInjector {
  void injectBackgroundConnectionSettingsFragment(
      BackgroundConnectionSettingsFragment backgroundConnectionSettingsFragment);
}
