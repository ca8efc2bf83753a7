/*
 * Supplies ActivityProviderImpl objects, which need no dependencies: create hands out one shared
 * factory, while get and newInstance build a new object on every call.
 */
package com.jalnoria.android.activity;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ActivityProviderImpl_Factory implements Factory<ActivityProviderImpl> {
  @Override
  public ActivityProviderImpl get() {
    return newInstance();
  }

  public static ActivityProviderImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ActivityProviderImpl newInstance() {
    return new ActivityProviderImpl();
  }

  // INSTANCE is built the first time create reads it, once, under the JVM's class-initialization
  // locking.
  private static final class InstanceHolder {
    static final ActivityProviderImpl_Factory INSTANCE = new ActivityProviderImpl_Factory();
  }
}
