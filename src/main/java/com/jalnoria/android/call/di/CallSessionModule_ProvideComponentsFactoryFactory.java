/*
 * Supplies the CallSessionComponentsFactory binding. It takes a
 * DefaultCallSessionComponentsFactory from the injected provider and passes it through
 * CallSessionModule.INSTANCE.provideComponentsFactory. get() asks the provider again on every
 * call, so each call can yield a different object unless the provider itself caches one.
 */
package com.jalnoria.android.call.di;

import com.jalnoria.android.call.session.CallSessionComponentsFactory;
import com.jalnoria.android.call.session.DefaultCallSessionComponentsFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class CallSessionModule_ProvideComponentsFactoryFactory implements Factory<CallSessionComponentsFactory> {
  /**
   * Source of the implementation that is handed to the module method; it is queried once per get()
   * call.
   */
  private final Provider<DefaultCallSessionComponentsFactory> implProvider;

  private CallSessionModule_ProvideComponentsFactoryFactory(
      Provider<DefaultCallSessionComponentsFactory> implProvider) {
    this.implProvider = implProvider;
  }

  @Override
  public CallSessionComponentsFactory get() {
    return provideComponentsFactory(implProvider.get());
  }

  public static CallSessionModule_ProvideComponentsFactoryFactory create(
      Provider<DefaultCallSessionComponentsFactory> implProvider) {
    return new CallSessionModule_ProvideComponentsFactoryFactory(implProvider);
  }

  public static CallSessionComponentsFactory provideComponentsFactory(
      DefaultCallSessionComponentsFactory impl) {
    // checkNotNullFromProvides throws NullPointerException if the module method returns null, so a
    // null never reaches an injection site.
    return Preconditions.checkNotNullFromProvides(
        CallSessionModule.INSTANCE.provideComponentsFactory(impl));
  }
}
