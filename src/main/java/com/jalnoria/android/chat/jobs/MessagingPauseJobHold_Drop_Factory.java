/*
 * Supplies MessagingPauseJobHold.Drop objects through one shared factory instance. Each get still
 * builds a new Drop.
 */
package com.jalnoria.android.chat.jobs;

import dagger.internal.Factory;

public final class MessagingPauseJobHold_Drop_Factory implements Factory<MessagingPauseJobHold.Drop> {
  @Override
  public MessagingPauseJobHold.Drop get() {
    return newInstance();
  }

  public static MessagingPauseJobHold_Drop_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static MessagingPauseJobHold.Drop newInstance() {
    return new MessagingPauseJobHold.Drop();
  }

  /**
   * INSTANCE is created when this holder class is first initialized, on the first create call. The
   * JVM makes that initialization lazy and thread-safe.
   */
  private static final class InstanceHolder {
    static final MessagingPauseJobHold_Drop_Factory INSTANCE = new MessagingPauseJobHold_Drop_Factory();
  }
}
