/*
 * Declares the single method through which ScreenLockSettingActivity receives its dependencies.
 */
package com.jalnoria.android.setting;

public interface ScreenLockSettingActivity_GeneratedInjector {
  void injectScreenLockSettingActivity(ScreenLockSettingActivity screenLockSettingActivity);
}
