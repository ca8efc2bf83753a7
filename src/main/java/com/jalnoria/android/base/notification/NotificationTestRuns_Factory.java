/*
 * Supplies NotificationTestRuns objects to Dagger. The type has a no-argument constructor and the
 * factory holds no state, so one shared factory instance is returned from create().
 */
package com.jalnoria.android.base.notification;

import dagger.internal.Factory;

public final class NotificationTestRuns_Factory implements Factory<NotificationTestRuns> {
  @Override
  public NotificationTestRuns get() {
    return newInstance();
  }

  public static NotificationTestRuns_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static NotificationTestRuns newInstance() {
    return new NotificationTestRuns();
  }

  /**
   * The instance is created on first access to this holder, and JVM class initialization keeps
   * that creation thread-safe.
   */
  private static final class InstanceHolder {
    static final NotificationTestRuns_Factory INSTANCE = new NotificationTestRuns_Factory();
  }
}
