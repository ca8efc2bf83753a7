/*
 * Builds CallSession objects that need two values known only at call time, the session parameters
 * and a callback, plus three injected ones. Unlike the other factories here it does not implement
 * Factory, because get() takes arguments; CallSession_Factory_Impl adapts it to the
 * CallSession.Factory interface.
 */
package com.jalnoria.android.call.session;

import dagger.internal.Provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CallSession_Factory {
  private final Provider<CallSessionDeps> depsProvider;

  private final Provider<CallSessionDispatchers> dispatchersProvider;

  private final Provider<CallSessionComponentsFactory> componentsProvider;

  private CallSession_Factory(Provider<CallSessionDeps> depsProvider,
      Provider<CallSessionDispatchers> dispatchersProvider,
      Provider<CallSessionComponentsFactory> componentsProvider) {
    this.depsProvider = depsProvider;
    this.dispatchersProvider = dispatchersProvider;
    this.componentsProvider = componentsProvider;
  }

  /**
   * The caller's params and callback go straight through, while deps, dispatchers and components
   * are fetched from their providers on every call.
   */
  public CallSession get(CallSessionParams params, Function1<? super CallSession, Unit> callbackToActivity) {
    return newInstance(params, callbackToActivity, depsProvider.get(), dispatchersProvider.get(), componentsProvider.get());
  }

  public static CallSession_Factory create(Provider<CallSessionDeps> depsProvider,
      Provider<CallSessionDispatchers> dispatchersProvider,
      Provider<CallSessionComponentsFactory> componentsProvider) {
    return new CallSession_Factory(depsProvider, dispatchersProvider, componentsProvider);
  }

  public static CallSession newInstance(CallSessionParams params,
      Function1<? super CallSession, Unit> callbackToActivity, CallSessionDeps deps,
      CallSessionDispatchers dispatchers, CallSessionComponentsFactory components) {
    // Argument order differs from get(): the two runtime values come first, then the three
    // injected ones.
    return new CallSession(params, callbackToActivity, deps, dispatchers, components);
  }
}
