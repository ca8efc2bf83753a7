/*
 * Builds a CallSessionHolder from a CallSession.Factory, the interface CallSession_Factory_Impl
 * implements; get() fetches that factory from its provider and passes it to the constructor
 * through newInstance().
 */
package com.jalnoria.android.call.session;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CallSessionHolder_Factory implements Factory<CallSessionHolder> {
  private final Provider<CallSession.Factory> sessionFactoryProvider;

  private CallSessionHolder_Factory(Provider<CallSession.Factory> sessionFactoryProvider) {
    this.sessionFactoryProvider = sessionFactoryProvider;
  }

  @Override
  public CallSessionHolder get() {
    // A new holder per call; sharing one holder depends on the provider's scoping.
    return newInstance(sessionFactoryProvider.get());
  }

  public static CallSessionHolder_Factory create(
      Provider<CallSession.Factory> sessionFactoryProvider) {
    return new CallSessionHolder_Factory(sessionFactoryProvider);
  }

  public static CallSessionHolder newInstance(CallSession.Factory sessionFactory) {
    return new CallSessionHolder(sessionFactory);
  }
}
