/*
 * Builds NewMessagingService objects from an AppWebSocketHelper and an AuthFailureSink. The helper
 * is resolved eagerly on each get(). The sink is handed over as a dagger Lazy, so it is fetched
 * only when the service first asks for it.
 */
package com.jalnoria.android.websocket.api.services;

import com.jalnoria.android.base.session.AuthFailureSink;
import com.jalnoria.android.websocket.api.AppWebSocketHelper;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class NewMessagingService_Factory implements Factory<NewMessagingService> {
  private final Provider<AppWebSocketHelper> appWebSocketHelperProvider;

  private final Provider<AuthFailureSink> authFailureSinkProvider;

  private NewMessagingService_Factory(Provider<AppWebSocketHelper> appWebSocketHelperProvider,
      Provider<AuthFailureSink> authFailureSinkProvider) {
    this.appWebSocketHelperProvider = appWebSocketHelperProvider;
    this.authFailureSinkProvider = authFailureSinkProvider;
  }

  @Override
  public NewMessagingService get() {
    // DoubleCheck.lazy wraps the provider so that its get() runs at most once per Lazy, on first
    // use, and later calls return the cached sink; each new service receives its own Lazy.
    return newInstance(appWebSocketHelperProvider.get(), DoubleCheck.lazy(authFailureSinkProvider));
  }

  public static NewMessagingService_Factory create(
      Provider<AppWebSocketHelper> appWebSocketHelperProvider,
      Provider<AuthFailureSink> authFailureSinkProvider) {
    return new NewMessagingService_Factory(appWebSocketHelperProvider, authFailureSinkProvider);
  }

  public static NewMessagingService newInstance(AppWebSocketHelper appWebSocketHelper,
                                                Lazy<AuthFailureSink> authFailureSink) {
    return new NewMessagingService(appWebSocketHelper, authFailureSink);
  }
}
