/*
 * Builds CallPhysicalHttpTransport from an Android Context, a UrlManager and an AuthTokenProvider.
 * All three are resolved eagerly from their providers on each get() and passed to the constructor
 * in that order. The factory holds only the providers, so it creates no transport until get() is
 * called, and each call creates a new one.
 */
package com.jalnoria.android.call.manager;

import android.content.Context;

import com.jalnoria.android.network.UrlManager;
import com.jalnoria.android.network.auth.AuthTokenProvider;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CallPhysicalHttpTransport_Factory implements Factory<CallPhysicalHttpTransport> {
  private final Provider<Context> contextProvider;

  private final Provider<UrlManager> urlManagerProvider;

  private final Provider<AuthTokenProvider> authTokenProvider;

  private CallPhysicalHttpTransport_Factory(Provider<Context> contextProvider,
      Provider<UrlManager> urlManagerProvider, Provider<AuthTokenProvider> authTokenProvider) {
    this.contextProvider = contextProvider;
    this.urlManagerProvider = urlManagerProvider;
    this.authTokenProvider = authTokenProvider;
  }

  @Override
  public CallPhysicalHttpTransport get() {
    // Makes three provider calls per transport. If any provider throws, construction stops before
    // the constructor runs.
    return newInstance(contextProvider.get(), urlManagerProvider.get(), authTokenProvider.get());
  }

  public static CallPhysicalHttpTransport_Factory create(Provider<Context> contextProvider,
      Provider<UrlManager> urlManagerProvider, Provider<AuthTokenProvider> authTokenProvider) {
    return new CallPhysicalHttpTransport_Factory(contextProvider, urlManagerProvider, authTokenProvider);
  }

  public static CallPhysicalHttpTransport newInstance(Context context, UrlManager urlManager,
      AuthTokenProvider authTokenProvider) {
    return new CallPhysicalHttpTransport(context, urlManager, authTokenProvider);
  }
}
