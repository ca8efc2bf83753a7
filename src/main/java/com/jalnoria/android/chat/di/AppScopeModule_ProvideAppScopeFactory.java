/*
 * Supplies the application CoroutineScope from AppScopeModule through one shared factory object,
 * created lazily in InstanceHolder. Both get and the static provideAppScope ask the module and
 * fail with NullPointerException on a null result.
 */
package com.jalnoria.android.chat.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineScope;

public final class AppScopeModule_ProvideAppScopeFactory implements Factory<CoroutineScope> {
  @Override
  public CoroutineScope get() {
    return provideAppScope();
  }

  public static AppScopeModule_ProvideAppScopeFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CoroutineScope provideAppScope() {
    return Preconditions.checkNotNullFromProvides(AppScopeModule.INSTANCE.provideAppScope());
  }

  private static final class InstanceHolder {
    static final AppScopeModule_ProvideAppScopeFactory INSTANCE = new AppScopeModule_ProvideAppScopeFactory();
  }
}
