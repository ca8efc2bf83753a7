/*
 * Supplies CallSessionDispatchers from CallSessionModule.INSTANCE.provideDispatchers(). That
 * method takes no dependencies, so a single shared factory object serves every caller.
 */
package com.jalnoria.android.call.di;

import com.jalnoria.android.call.session.CallSessionDispatchers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CallSessionModule_ProvideDispatchersFactory implements Factory<CallSessionDispatchers> {
  @Override
  public CallSessionDispatchers get() {
    return provideDispatchers();
  }

  public static CallSessionModule_ProvideDispatchersFactory create() {
    // The holder class is initialized on first access, so the single factory is created on demand
    // and only once, even when several threads call create() together.
    return InstanceHolder.INSTANCE;
  }

  public static CallSessionDispatchers provideDispatchers() {
    return Preconditions.checkNotNullFromProvides(CallSessionModule.INSTANCE.provideDispatchers());
  }

  private static final class InstanceHolder {
    static final CallSessionModule_ProvideDispatchersFactory INSTANCE = new CallSessionModule_ProvideDispatchersFactory();
  }
}
