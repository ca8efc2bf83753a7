/*
 * Component-side hook that fills a NotificationTestCallActivity's injected fields.
 */
package com.jalnoria.android.setting.notificationtest;

public interface NotificationTestCallActivity_GeneratedInjector {
  void injectNotificationTestCallActivity(NotificationTestCallActivity activity);
}
