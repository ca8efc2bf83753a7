/*
 * Provides NotificationCacheManager instances with no dependencies; create always returns one
 * shared factory object, while get builds a new manager on every call.
 */
package com.jalnoria.android.chat.util;

import dagger.internal.Factory;

public final class NotificationCacheManager_Factory implements Factory<NotificationCacheManager> {
  @Override
  public NotificationCacheManager get() {
    return newInstance();
  }

  public static NotificationCacheManager_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static NotificationCacheManager newInstance() {
    return new NotificationCacheManager();
  }

  /**
   * The holder class defers creating the shared factory until create is first called.
   */
  private static final class InstanceHolder {
    static final NotificationCacheManager_Factory INSTANCE = new NotificationCacheManager_Factory();
  }
}
