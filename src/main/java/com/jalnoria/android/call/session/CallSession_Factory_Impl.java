/*
 * Adapts CallSession_Factory to the CallSession.Factory interface so callers can create sessions
 * with just params and a callback, and offers two ways to wrap one adapter as a provider.
 */
package com.jalnoria.android.call.session;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CallSession_Factory_Impl implements CallSession.Factory {
  private final CallSession_Factory delegateFactory;

  CallSession_Factory_Impl(CallSession_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public CallSession create(CallSessionParams params,
      Function1<? super CallSession, Unit> callbackToActivity) {
    // Each create() call yields a new CallSession built by the delegate, with fresh injected parts
    // from its providers.
    return delegateFactory.get(params, callbackToActivity);
  }

  /**
   * Returns a javax.inject.Provider here and a dagger.internal.Provider below; each holds a single
   * adapter built once, which InstanceFactory returns on every get().
   */
  public static Provider<CallSession.Factory> create(CallSession_Factory delegateFactory) {
    return InstanceFactory.create(new CallSession_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<CallSession.Factory> createFactoryProvider(
      CallSession_Factory delegateFactory) {
    return InstanceFactory.create(new CallSession_Factory_Impl(delegateFactory));
  }
}
