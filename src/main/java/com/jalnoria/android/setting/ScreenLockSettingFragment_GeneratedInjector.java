/*
 * Declares the single method through which ScreenLockSettingFragment receives its dependencies.
 */
package com.jalnoria.android.setting;

public interface ScreenLockSettingFragment_GeneratedInjector {
  void injectScreenLockSettingFragment(ScreenLockSettingFragment screenLockSettingFragment);
}
