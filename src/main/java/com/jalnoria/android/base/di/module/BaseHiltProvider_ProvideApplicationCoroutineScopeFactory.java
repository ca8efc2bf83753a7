/*
 * Dagger factory for the scope binding: create() returns one shared instance, and each get() calls
 * the module method, which throws if the result is null.
 */
package com.jalnoria.android.base.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import kotlinx.coroutines.CoroutineScope;

public final class BaseHiltProvider_ProvideApplicationCoroutineScopeFactory implements Factory<CoroutineScope> {
  @Override
  public CoroutineScope get() {
    return provideApplicationCoroutineScope();
  }

  public static BaseHiltProvider_ProvideApplicationCoroutineScopeFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CoroutineScope provideApplicationCoroutineScope() {
    return Preconditions.checkNotNullFromProvides(BaseHiltProvider.INSTANCE.provideApplicationCoroutineScope());
  }

  /**
   * Class initialization creates the single instance lazily and thread-safely on the first
   * create().
   */
  private static final class InstanceHolder {
    static final BaseHiltProvider_ProvideApplicationCoroutineScopeFactory INSTANCE = new BaseHiltProvider_ProvideApplicationCoroutineScopeFactory();
  }
}
