/*
 * Assembles the CallSessionDeps bundle that call sessions draw on: create() stores eighteen
 * providers, get() asks each for a value and hands them in a fixed order to newInstance(), which
 * forwards them unchanged to the CallSessionDeps constructor. The HTTP client is the one
 * exception, passed as a Lazy rather than an instance, so it is not fetched while the bundle is
 * built. The constructor is private, so create() is the only way in, and the parameter order of
 * create(), the constructor, newInstance() and the CallSessionDeps constructor must stay aligned.
 */
package com.jalnoria.android.call.session;

import android.app.Application;

import com.jalnoria.android.base.migration.pause.MessagingGate;
import com.jalnoria.android.base.user.UserManager;
import com.jalnoria.android.call.LCallToChatController;
import com.jalnoria.android.call.core.CallTlsProvider;
import com.jalnoria.android.call.manager.CallDataManager;
import com.jalnoria.android.call.manager.CallFeedbackManager;
import com.jalnoria.android.call.manager.CallRingtoneManager;
import com.jalnoria.android.call.manager.CallStatisticsLogManager;
import com.jalnoria.android.call.manager.CallTimeoutManager;
import com.jalnoria.android.call.manager.CallVibrationManager;
import com.jalnoria.android.call.manager.ContactorCacheManager;
import com.jalnoria.android.call.service.OngoingCallServiceController;
import com.jalnoria.android.call.state.OnGoingCallStateManager;
import com.jalnoria.android.network.ChativeHttpClient;
import com.jalnoria.android.network.auth.AuthTokenProvider;
import com.jalnoria.android.network.proxy.ProxyConfigProvider;
import com.jalnoria.android.websocket.api.util.INewMessageContentEncryptor;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CallSessionDeps_Factory implements Factory<CallSessionDeps> {
  /**
   * Each field holds the provider for one CallSessionDeps constructor argument; they are final, so
   * one factory instance always draws from the same sources.
   */
  private final Provider<Application> applicationProvider;

  private final Provider<LCallToChatController> callToChatControllerProvider;

  private final Provider<INewMessageContentEncryptor> messageEncryptorProvider;

  private final Provider<OnGoingCallStateManager> onGoingCallStateManagerProvider;

  private final Provider<CallDataManager> callDataManagerProvider;

  private final Provider<CallVibrationManager> callVibrationManagerProvider;

  private final Provider<CallRingtoneManager> callRingtoneManagerProvider;

  private final Provider<ContactorCacheManager> contactorCacheManagerProvider;

  private final Provider<CallFeedbackManager> callFeedbackManagerProvider;

  private final Provider<CallStatisticsLogManager> statisticsLogManagerProvider;

  private final Provider<CallTimeoutManager> callTimeoutManagerProvider;

  /**
   * Despite its name this field is a Provider of CallTlsProvider, like the others; get() unwraps
   * it once per call.
   */
  private final Provider<CallTlsProvider> callTlsProvider;

  /**
   * Held as a provider only; get() wraps it rather than calling it, so no client is requested
   * while the deps are built.
   */
  private final Provider<ChativeHttpClient> httpClientProvider;

  private final Provider<UserManager> userManagerProvider;

  private final Provider<ProxyConfigProvider> proxyConfigProvider;

  private final Provider<AuthTokenProvider> authTokenProvider;

  /**
   * Supplies the same OngoingCallServiceController type that OngoingCallServiceController_Factory
   * builds; which binding backs it is decided where this factory is created.
   */
  private final Provider<OngoingCallServiceController> ongoingCallServiceProvider;

  private final Provider<MessagingGate> messagingGateProvider;

  private CallSessionDeps_Factory(Provider<Application> applicationProvider,
      Provider<LCallToChatController> callToChatControllerProvider,
      Provider<INewMessageContentEncryptor> messageEncryptorProvider,
      Provider<OnGoingCallStateManager> onGoingCallStateManagerProvider,
      Provider<CallDataManager> callDataManagerProvider,
      Provider<CallVibrationManager> callVibrationManagerProvider,
      Provider<CallRingtoneManager> callRingtoneManagerProvider,
      Provider<ContactorCacheManager> contactorCacheManagerProvider,
      Provider<CallFeedbackManager> callFeedbackManagerProvider,
      Provider<CallStatisticsLogManager> statisticsLogManagerProvider,
      Provider<CallTimeoutManager> callTimeoutManagerProvider,
      Provider<CallTlsProvider> callTlsProvider, Provider<ChativeHttpClient> httpClientProvider,
      Provider<UserManager> userManagerProvider, Provider<ProxyConfigProvider> proxyConfigProvider,
      Provider<AuthTokenProvider> authTokenProvider,
      Provider<OngoingCallServiceController> ongoingCallServiceProvider,
      Provider<MessagingGate> messagingGateProvider) {
    // No dependency is requested here; every fetch happens in get().
    this.applicationProvider = applicationProvider;
    this.callToChatControllerProvider = callToChatControllerProvider;
    this.messageEncryptorProvider = messageEncryptorProvider;
    this.onGoingCallStateManagerProvider = onGoingCallStateManagerProvider;
    this.callDataManagerProvider = callDataManagerProvider;
    this.callVibrationManagerProvider = callVibrationManagerProvider;
    this.callRingtoneManagerProvider = callRingtoneManagerProvider;
    this.contactorCacheManagerProvider = contactorCacheManagerProvider;
    this.callFeedbackManagerProvider = callFeedbackManagerProvider;
    this.statisticsLogManagerProvider = statisticsLogManagerProvider;
    this.callTimeoutManagerProvider = callTimeoutManagerProvider;
    this.callTlsProvider = callTlsProvider;
    this.httpClientProvider = httpClientProvider;
    this.userManagerProvider = userManagerProvider;
    this.proxyConfigProvider = proxyConfigProvider;
    this.authTokenProvider = authTokenProvider;
    this.ongoingCallServiceProvider = ongoingCallServiceProvider;
    this.messagingGateProvider = messagingGateProvider;
  }

  /**
   * Builds a fresh CallSessionDeps on every call; whether its parts are shared across calls
   * depends on each provider's scoping.
   */
  @Override
  public CallSessionDeps get() {
    // Java evaluates these arguments left to right, so the seventeen eager providers are asked in
    // declaration order, application first and messaging gate last, and a provider that throws
    // stops the build before later ones are touched. DoubleCheck.lazy wraps the HTTP client
    // provider in a Lazy that calls it on the first get() and returns that first result on later
    // calls; if nothing calls get() on it, the provider is never asked.
    return newInstance(applicationProvider.get(), callToChatControllerProvider.get(), messageEncryptorProvider.get(), onGoingCallStateManagerProvider.get(), callDataManagerProvider.get(), callVibrationManagerProvider.get(), callRingtoneManagerProvider.get(), contactorCacheManagerProvider.get(), callFeedbackManagerProvider.get(), statisticsLogManagerProvider.get(), callTimeoutManagerProvider.get(), callTlsProvider.get(), DoubleCheck.lazy(httpClientProvider), userManagerProvider.get(), proxyConfigProvider.get(), authTokenProvider.get(), ongoingCallServiceProvider.get(), messagingGateProvider.get());
  }

  /**
   * Takes the providers in the same order as the constructor; all eighteen parameter types differ,
   * so a misplaced argument fails to compile rather than crossing wires.
   */
  public static CallSessionDeps_Factory create(Provider<Application> applicationProvider,
      Provider<LCallToChatController> callToChatControllerProvider,
      Provider<INewMessageContentEncryptor> messageEncryptorProvider,
      Provider<OnGoingCallStateManager> onGoingCallStateManagerProvider,
      Provider<CallDataManager> callDataManagerProvider,
      Provider<CallVibrationManager> callVibrationManagerProvider,
      Provider<CallRingtoneManager> callRingtoneManagerProvider,
      Provider<ContactorCacheManager> contactorCacheManagerProvider,
      Provider<CallFeedbackManager> callFeedbackManagerProvider,
      Provider<CallStatisticsLogManager> statisticsLogManagerProvider,
      Provider<CallTimeoutManager> callTimeoutManagerProvider,
      Provider<CallTlsProvider> callTlsProvider, Provider<ChativeHttpClient> httpClientProvider,
      Provider<UserManager> userManagerProvider, Provider<ProxyConfigProvider> proxyConfigProvider,
      Provider<AuthTokenProvider> authTokenProvider,
      Provider<OngoingCallServiceController> ongoingCallServiceProvider,
      Provider<MessagingGate> messagingGateProvider) {
    return new CallSessionDeps_Factory(applicationProvider, callToChatControllerProvider, messageEncryptorProvider, onGoingCallStateManagerProvider, callDataManagerProvider, callVibrationManagerProvider, callRingtoneManagerProvider, contactorCacheManagerProvider, callFeedbackManagerProvider, statisticsLogManagerProvider, callTimeoutManagerProvider, callTlsProvider, httpClientProvider, userManagerProvider, proxyConfigProvider, authTokenProvider, ongoingCallServiceProvider, messagingGateProvider);
  }

  /**
   * Accepts the HTTP client as a Lazy, matching CallSessionDeps, so callers using this directly
   * must supply a Lazy themselves, for example DoubleCheck.lazy around a provider.
   */
  public static CallSessionDeps newInstance(Application application,
      LCallToChatController callToChatController,
      INewMessageContentEncryptor messageEncryptor,
      OnGoingCallStateManager onGoingCallStateManager, CallDataManager callDataManager,
      CallVibrationManager callVibrationManager, CallRingtoneManager callRingtoneManager,
      ContactorCacheManager contactorCacheManager, CallFeedbackManager callFeedbackManager,
      CallStatisticsLogManager statisticsLogManager, CallTimeoutManager callTimeoutManager,
      CallTlsProvider callTlsProvider, Lazy<ChativeHttpClient> httpClient, UserManager userManager,
      ProxyConfigProvider proxyConfigProvider, AuthTokenProvider authTokenProvider,
      OngoingCallServiceController ongoingCallService, MessagingGate messagingGate) {
    // Passes every argument through untouched; no checks or defaults are applied here.
    return new CallSessionDeps(application, callToChatController, messageEncryptor, onGoingCallStateManager, callDataManager, callVibrationManager, callRingtoneManager, contactorCacheManager, callFeedbackManager, statisticsLogManager, callTimeoutManager, callTlsProvider, httpClient, userManager, proxyConfigProvider, authTokenProvider, ongoingCallService, messagingGate);
  }
}
