/*
 * Hands Dagger the EnvironmentHelper built by the module instance given to create. Each get()
 * calls the module's provideHelper again, so whether callers share one helper depends on that
 * method.
 */
package com.jalnoria.android.di;

import com.jalnoria.android.base.utils.EnvironmentHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EnvironmentHelperModule_ProvideHelperFactory implements Factory<EnvironmentHelper> {
  private final EnvironmentHelperModule module;

  private EnvironmentHelperModule_ProvideHelperFactory(EnvironmentHelperModule module) {
    this.module = module;
  }

  @Override
  public EnvironmentHelper get() {
    return provideHelper(module);
  }

  public static EnvironmentHelperModule_ProvideHelperFactory create(EnvironmentHelperModule module) {
    return new EnvironmentHelperModule_ProvideHelperFactory(module);
  }

  public static EnvironmentHelper provideHelper(EnvironmentHelperModule instance) {
    // A null from provideHelper fails here with a NullPointerException instead of being injected.
    return Preconditions.checkNotNullFromProvides(instance.provideHelper());
  }
}
