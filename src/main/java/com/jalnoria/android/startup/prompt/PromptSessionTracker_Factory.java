/*
 * Creates PromptSessionTracker objects through Dagger's Factory interface. The tracker takes no
 * dependencies, so one shared factory serves every caller, while each get still builds a new
 * tracker.
 */
package com.jalnoria.android.startup.prompt;

import dagger.internal.Factory;

/**
 * {@link PromptSessionTracker} 工厂类
 */
public final class PromptSessionTracker_Factory implements Factory<PromptSessionTracker> {
  @Override
  public PromptSessionTracker get() {
    return newInstance();
  }

  public static PromptSessionTracker_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PromptSessionTracker newInstance() {
    return new PromptSessionTracker();
  }

  /**
   * Lazy holder: the shared factory is built the first time create is used.
   */
  private static final class InstanceHolder {
    static final PromptSessionTracker_Factory INSTANCE = new PromptSessionTracker_Factory();
  }
}
