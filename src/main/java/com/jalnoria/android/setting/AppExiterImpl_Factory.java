/*
 * Builds AppExiterImpl objects from a Context provider: get resolves the Context and passes it to
 * newInstance.
 */
package com.jalnoria.android.setting;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AppExiterImpl_Factory implements Factory<AppExiterImpl> {
  private final Provider<Context> contextProvider;

  private AppExiterImpl_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AppExiterImpl get() {
    // No caching here: every get call constructs a new AppExiterImpl.
    return newInstance(contextProvider.get());
  }

  public static AppExiterImpl_Factory create(Provider<Context> contextProvider) {
    return new AppExiterImpl_Factory(contextProvider);
  }

  // Lets callers that already hold a Context build the object without a provider.
  public static AppExiterImpl newInstance(Context context) {
    return new AppExiterImpl(context);
  }
}
