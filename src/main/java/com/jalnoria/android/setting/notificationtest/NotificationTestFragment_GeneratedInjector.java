package com.jalnoria.android.setting.notificationtest;

/**
 * Implemented by the component that fills NotificationTestFragment's injected fields.
 */
public interface NotificationTestFragment_GeneratedInjector {
  void injectNotificationTestFragment(NotificationTestFragment fragment);
}
