/*
 * Component-side hook that fills a NotificationTestActivity's injected fields.
 */
package com.jalnoria.android.setting.notificationtest;

public interface NotificationTestActivity_GeneratedInjector {
  void injectNotificationTestActivity(NotificationTestActivity activity);
}
