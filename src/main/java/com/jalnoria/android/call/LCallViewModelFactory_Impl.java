/*
 * Implements LCallViewModelFactory by forwarding each CallSession to an LCallViewModel_Factory,
 * whose get(session) builds the view model for that session.
 */
package com.jalnoria.android.call;

import com.jalnoria.android.call.session.CallSession;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class LCallViewModelFactory_Impl implements LCallViewModelFactory {
  private final LCallViewModel_Factory delegateFactory;

  LCallViewModelFactory_Impl(LCallViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public LCallViewModel create(CallSession session) {
    return delegateFactory.get(session);
  }

  // Both create methods wrap one new Impl in an InstanceFactory, whose get() always returns that
  // same Impl; they differ only in which Provider type they return.
  public static Provider<LCallViewModelFactory> create(LCallViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new LCallViewModelFactory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<LCallViewModelFactory> createFactoryProvider(
      LCallViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new LCallViewModelFactory_Impl(delegateFactory));
  }
}
