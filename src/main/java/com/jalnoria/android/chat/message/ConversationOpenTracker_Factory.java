/*
 * Provides ConversationOpenTracker instances, which need no dependencies, through one shared
 * factory object.
 */
package com.jalnoria.android.chat.message;

import dagger.internal.Factory;

public final class ConversationOpenTracker_Factory implements Factory<ConversationOpenTracker> {
  @Override
  public ConversationOpenTracker get() {
    return newInstance();
  }

  public static ConversationOpenTracker_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ConversationOpenTracker newInstance() {
    return new ConversationOpenTracker();
  }

  /**
   * INSTANCE is built when this holder class is first initialized, on the first create call; JVM
   * class initialization makes that thread-safe.
   */
  private static final class InstanceHolder {
    static final ConversationOpenTracker_Factory INSTANCE = new ConversationOpenTracker_Factory();
  }
}
