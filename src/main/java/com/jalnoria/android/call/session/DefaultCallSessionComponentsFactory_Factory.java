/*
 * Builds a DefaultCallSessionComponentsFactory from a CallSessionDeps fetched through its provider
 * on each get(), then passes it to the constructor via newInstance().
 */
package com.jalnoria.android.call.session;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DefaultCallSessionComponentsFactory_Factory implements Factory<DefaultCallSessionComponentsFactory> {
  /**
   * Draws the same CallSessionDeps type that CallSessionDeps_Factory assembles; whether this and
   * CallSession share one bundle depends on scoping.
   */
  private final Provider<CallSessionDeps> depsProvider;

  private DefaultCallSessionComponentsFactory_Factory(Provider<CallSessionDeps> depsProvider) {
    this.depsProvider = depsProvider;
  }

  @Override
  public DefaultCallSessionComponentsFactory get() {
    return newInstance(depsProvider.get());
  }

  public static DefaultCallSessionComponentsFactory_Factory create(
      Provider<CallSessionDeps> depsProvider) {
    return new DefaultCallSessionComponentsFactory_Factory(depsProvider);
  }

  public static DefaultCallSessionComponentsFactory newInstance(CallSessionDeps deps) {
    return new DefaultCallSessionComponentsFactory(deps);
  }
}
