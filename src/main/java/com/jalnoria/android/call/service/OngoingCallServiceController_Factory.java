/*
 * Builds OngoingCallServiceController objects for dependency injection: get() pulls an Application
 * and an LCallToChatController from the two providers given to create() and passes them to
 * newInstance(), which calls the constructor directly.
 */
package com.jalnoria.android.call.service;

import android.app.Application;

import com.jalnoria.android.call.LCallToChatController;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class OngoingCallServiceController_Factory implements Factory<OngoingCallServiceController> {
  private final Provider<Application> applicationProvider;

  private final Provider<LCallToChatController> callToChatControllerProvider;

  private OngoingCallServiceController_Factory(Provider<Application> applicationProvider,
      Provider<LCallToChatController> callToChatControllerProvider) {
    this.applicationProvider = applicationProvider;
    this.callToChatControllerProvider = callToChatControllerProvider;
  }

  @Override
  public OngoingCallServiceController get() {
    // Each call asks both providers again, so whether callers share one controller depends on how
    // those providers are scoped, not on this class.
    return newInstance(applicationProvider.get(), callToChatControllerProvider.get());
  }

  public static OngoingCallServiceController_Factory create(
      Provider<Application> applicationProvider,
      Provider<LCallToChatController> callToChatControllerProvider) {
    return new OngoingCallServiceController_Factory(applicationProvider, callToChatControllerProvider);
  }

  /**
   * Lets code that already holds both values build a controller without going through providers.
   */
  public static OngoingCallServiceController newInstance(Application application,
      LCallToChatController callToChatController) {
    return new OngoingCallServiceController(application, callToChatController);
  }
}
