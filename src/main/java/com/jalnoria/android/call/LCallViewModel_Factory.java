/*
 * Builds LCallViewModel instances by pairing a CallSession supplied by the caller with four
 * dependencies taken from providers when the view model is built. create stores the providers.
 * Each get resolves the providers and hands the values to newInstance, which calls the view-model
 * constructor directly.
 */
package com.jalnoria.android.call;

import android.app.Application;

import com.jalnoria.android.base.user.UserManager;
import com.jalnoria.android.call.session.CallSession;
import com.jalnoria.android.call.state.OnGoingCallStateManager;
import com.jalnoria.android.network.UrlManager;

import dagger.internal.Provider;

public final class LCallViewModel_Factory {
  private final Provider<Application> applicationProvider;

  private final Provider<UserManager> userManagerProvider;

  private final Provider<UrlManager> urlManagerProvider;

  private final Provider<OnGoingCallStateManager> onGoingCallStateManagerProvider;

  private LCallViewModel_Factory(Provider<Application> applicationProvider,
      Provider<UserManager> userManagerProvider, Provider<UrlManager> urlManagerProvider,
      Provider<OnGoingCallStateManager> onGoingCallStateManagerProvider) {
    this.applicationProvider = applicationProvider;
    this.userManagerProvider = userManagerProvider;
    this.urlManagerProvider = urlManagerProvider;
    this.onGoingCallStateManagerProvider = onGoingCallStateManagerProvider;
  }

  /**
   * The session is the only per-call argument. The application, user, URL and ongoing-call
   * dependencies are fetched from their providers on every call, so the view model gets whatever
   * each provider returns at that moment, not values captured when the factory was created.
   */
  public LCallViewModel get(CallSession session) {
    return newInstance(applicationProvider.get(), session, userManagerProvider.get(), urlManagerProvider.get(), onGoingCallStateManagerProvider.get());
  }

  public static LCallViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<UserManager> userManagerProvider, Provider<UrlManager> urlManagerProvider,
      Provider<OnGoingCallStateManager> onGoingCallStateManagerProvider) {
    return new LCallViewModel_Factory(applicationProvider, userManagerProvider, urlManagerProvider, onGoingCallStateManagerProvider);
  }

  /**
   * The argument order here fixes the constructor's parameter order, with the session second,
   * between the application and the user manager.
   */
  public static LCallViewModel newInstance(Application application, CallSession session,
      UserManager userManager, UrlManager urlManager,
      OnGoingCallStateManager onGoingCallStateManager) {
    return new LCallViewModel(application, session, userManager, urlManager, onGoingCallStateManager);
  }
}
