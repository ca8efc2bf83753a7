/*
 * Supplies a CallTlsProvider. It pulls an Android Context from its provider and hands it to
 * CallTlsModule.INSTANCE.provideCallTlsProvider, and the module method runs again on every get().
 */
package com.jalnoria.android.call.di;

import android.content.Context;

import com.jalnoria.android.call.core.CallTlsProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class CallTlsModule_ProvideCallTlsProviderFactory implements Factory<CallTlsProvider> {
  private final Provider<Context> contextProvider;

  private CallTlsModule_ProvideCallTlsProviderFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public CallTlsProvider get() {
    return provideCallTlsProvider(contextProvider.get());
  }

  public static CallTlsModule_ProvideCallTlsProviderFactory create(
      Provider<Context> contextProvider) {
    return new CallTlsModule_ProvideCallTlsProviderFactory(contextProvider);
  }

  public static CallTlsProvider provideCallTlsProvider(Context context) {
    // If the module method returns null, this call throws a NullPointerException, so the null is
    // never injected.
    return Preconditions.checkNotNullFromProvides(CallTlsModule.INSTANCE.provideCallTlsProvider(context));
  }
}
