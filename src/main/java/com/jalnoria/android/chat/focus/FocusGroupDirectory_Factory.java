/*
 * Supplies FocusGroupDirectory, which needs no dependencies, so one shared factory serves every
 * caller.
 */
package com.jalnoria.android.chat.focus;

import dagger.internal.Factory;

public final class FocusGroupDirectory_Factory implements Factory<FocusGroupDirectory> {
  @Override
  public FocusGroupDirectory get() {
    return newInstance();
  }

  public static FocusGroupDirectory_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static FocusGroupDirectory newInstance() {
    return new FocusGroupDirectory();
  }

  /**
   * The holder delays creating the shared factory until create first runs, and JVM class
   * initialization makes that happen once even across threads.
   */
  private static final class InstanceHolder {
    static final FocusGroupDirectory_Factory INSTANCE = new FocusGroupDirectory_Factory();
  }
}
