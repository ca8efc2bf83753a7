/*
 * Supplies UnavailableTranslateBackend objects, which need no dependencies; one factory instance
 * is shared, but get() builds a new backend each time.
 */
package com.jalnoria.android.translate;

import dagger.internal.Factory;

public final class UnavailableTranslateBackend_Factory implements Factory<UnavailableTranslateBackend> {
  @Override
  public UnavailableTranslateBackend get() {
    return newInstance();
  }

  public static UnavailableTranslateBackend_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static UnavailableTranslateBackend newInstance() {
    return new UnavailableTranslateBackend();
  }

  /**
   * The JVM initializes this holder only on first access from create(), so the shared factory is
   * made lazily and just once.
   */
  private static final class InstanceHolder {
    static final UnavailableTranslateBackend_Factory INSTANCE = new UnavailableTranslateBackend_Factory();
  }
}
