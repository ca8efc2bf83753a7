/*
 * Supplies an AppVisibility to Dagger by passing the Context from its provider to
 * ApplicationModule.Companion.provideAppVisibility. get() resolves the context again on each call,
 * and callers can use the static provideAppVisibility without creating a factory.
 */
package com.jalnoria.android.di;

import android.content.Context;

import com.jalnoria.android.setting.AppVisibility;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ApplicationModule_Companion_ProvideAppVisibilityFactory implements Factory<AppVisibility> {
  private final Provider<Context> contextProvider;

  private ApplicationModule_Companion_ProvideAppVisibilityFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AppVisibility get() {
    return provideAppVisibility(contextProvider.get());
  }

  public static ApplicationModule_Companion_ProvideAppVisibilityFactory create(
      Provider<Context> contextProvider) {
    return new ApplicationModule_Companion_ProvideAppVisibilityFactory(contextProvider);
  }

  public static AppVisibility provideAppVisibility(Context context) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // null never reaches injected code.
    return Preconditions.checkNotNullFromProvides(ApplicationModule.Companion.provideAppVisibility(context));
  }
}
