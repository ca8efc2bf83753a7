/*
 * Declares the call injecting a CallNotificationSettingsActivity's fields;
 * Hilt_CallNotificationSettingsActivity invokes it.
 */
package com.jalnoria.android.setting;

public interface CallNotificationSettingsActivity_GeneratedInjector {
  void injectCallNotificationSettingsActivity(
      CallNotificationSettingsActivity callNotificationSettingsActivity);
}
