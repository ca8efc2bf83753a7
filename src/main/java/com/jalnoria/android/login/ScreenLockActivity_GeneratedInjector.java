package com.jalnoria.android.login;

/**
 * The component implements this. One call fills every injected field of ScreenLockActivity.
 */
public interface ScreenLockActivity_GeneratedInjector {
  void injectScreenLockActivity(ScreenLockActivity screenLockActivity);
}
