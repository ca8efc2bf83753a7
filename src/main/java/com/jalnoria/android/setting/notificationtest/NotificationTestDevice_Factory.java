/*
 * Builds a NotificationTestDevice from a Context: get asks the context provider for a value each
 * time and passes it to newInstance, which calls the constructor, so every get returns a new
 * device object.
 */
package com.jalnoria.android.setting.notificationtest;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class NotificationTestDevice_Factory implements Factory<NotificationTestDevice> {
  private final Provider<Context> contextProvider;

  private NotificationTestDevice_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public NotificationTestDevice get() {
    return newInstance(contextProvider.get());
  }

  public static NotificationTestDevice_Factory create(Provider<Context> contextProvider) {
    return new NotificationTestDevice_Factory(contextProvider);
  }

  public static NotificationTestDevice newInstance(Context context) {
    return new NotificationTestDevice(context);
  }
}
