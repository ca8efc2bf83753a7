/*
 * Builds StartupSecurityChecks instances for Dagger from a single Android Context provider. Every
 * get call reads the provider and constructs a new checks object through newInstance.
 */
package com.jalnoria.android.startup.prompt;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * {@link StartupSecurityChecks} 工厂类
 */
public final class StartupSecurityChecks_Factory implements Factory<StartupSecurityChecks> {
  private final Provider<Context> contextProvider;

  /**
   * Reachable only through create, which wraps the given provider.
   */
  private StartupSecurityChecks_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public StartupSecurityChecks get() {
    return newInstance(contextProvider.get());
  }

  public static StartupSecurityChecks_Factory create(Provider<Context> contextProvider) {
    return new StartupSecurityChecks_Factory(contextProvider);
  }

  /**
   * Takes the Context directly and skips the provider.
   */
  public static StartupSecurityChecks newInstance(Context context) {
    return new StartupSecurityChecks(context);
  }
}
