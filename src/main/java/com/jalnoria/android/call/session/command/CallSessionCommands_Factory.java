/*
 * Builds CallSessionCommands objects for Dagger from a CallSessionHolder and
 * CallSessionDispatchers. create stores one provider for each; every get call asks both providers
 * again and hands the results to newInstance, which calls the constructor. The factory caches
 * nothing, so repeated get calls return separate objects.
 */
package com.jalnoria.android.call.session.command;

import com.jalnoria.android.call.session.CallSessionDispatchers;
import com.jalnoria.android.call.session.CallSessionHolder;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CallSessionCommands_Factory implements Factory<CallSessionCommands> {
  private final Provider<CallSessionHolder> holderProvider;

  private final Provider<CallSessionDispatchers> dispatchersProvider;

  private CallSessionCommands_Factory(Provider<CallSessionHolder> holderProvider,
      Provider<CallSessionDispatchers> dispatchersProvider) {
    this.holderProvider = holderProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public CallSessionCommands get() {
    // Holder is resolved before dispatchers because Java evaluates arguments left to right,
    // matching the constructor's parameter order.
    return newInstance(holderProvider.get(), dispatchersProvider.get());
  }

  public static CallSessionCommands_Factory create(Provider<CallSessionHolder> holderProvider,
      Provider<CallSessionDispatchers> dispatchersProvider) {
    return new CallSessionCommands_Factory(holderProvider, dispatchersProvider);
  }

  /**
   * Builds the object straight from dependencies a caller already holds, without touching any
   * provider.
   */
  public static CallSessionCommands newInstance(CallSessionHolder holder,
      CallSessionDispatchers dispatchers) {
    return new CallSessionCommands(holder, dispatchers);
  }
}
