/*
 * Supplies NotificationTestClock objects to Dagger. The clock's constructor takes no arguments, so
 * one shared factory instance serves every caller.
 */
package com.jalnoria.android.base.notification;

import dagger.internal.Factory;

public final class NotificationTestClock_Factory implements Factory<NotificationTestClock> {
  @Override
  public NotificationTestClock get() {
    return newInstance();
  }

  public static NotificationTestClock_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static NotificationTestClock newInstance() {
    return new NotificationTestClock();
  }

  /**
   * Holder class that Java initializes only on its first access from create(). The JVM's
   * class-initialization rules make that single creation thread-safe without locking.
   */
  private static final class InstanceHolder {
    static final NotificationTestClock_Factory INSTANCE = new NotificationTestClock_Factory();
  }
}
