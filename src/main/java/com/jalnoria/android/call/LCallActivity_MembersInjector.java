/*
 * Fills seven fields of an LCallActivity once the activity object exists. injectMembers() asks
 * each stored provider for a value in a fixed order. It writes each value through a static helper
 * that assigns the activity field directly, so those fields must be reachable from this package
 * rather than private. Unlike the constructor factories in this package, nothing here is wrapped
 * in Lazy, so every dependency is obtained when injection runs.
 */
package com.jalnoria.android.call;

import com.jalnoria.android.base.user.UserManager;
import com.jalnoria.android.call.manager.CallVibrationManager;
import com.jalnoria.android.call.manager.ContactorCacheManager;
import com.jalnoria.android.call.service.OngoingCallServiceController;
import com.jalnoria.android.call.session.CallSessionHolder;
import com.jalnoria.android.call.state.OnGoingCallStateManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class LCallActivity_MembersInjector implements MembersInjector<LCallActivity> {
  // Typed as LCallToChatController; the concrete object comes from whatever binding backs this
  // provider.
  private final Provider<LCallToChatController> callToChatControllerProvider;

  private final Provider<CallSessionHolder> sessionHolderProvider;

  private final Provider<UserManager> userManagerProvider;

  private final Provider<OnGoingCallStateManager> onGoingCallStateManagerProvider;

  private final Provider<CallVibrationManager> vibrationManagerProvider;

  private final Provider<ContactorCacheManager> contactorCacheManagerProvider;

  // The name says service, but the provided type is OngoingCallServiceController, and the value
  // lands in the activity's ongoingCallService field.
  private final Provider<OngoingCallServiceController> ongoingCallServiceProvider;

  private LCallActivity_MembersInjector(
      Provider<LCallToChatController> callToChatControllerProvider,
      Provider<CallSessionHolder> sessionHolderProvider, Provider<UserManager> userManagerProvider,
      Provider<OnGoingCallStateManager> onGoingCallStateManagerProvider,
      Provider<CallVibrationManager> vibrationManagerProvider,
      Provider<ContactorCacheManager> contactorCacheManagerProvider,
      Provider<OngoingCallServiceController> ongoingCallServiceProvider) {
    this.callToChatControllerProvider = callToChatControllerProvider;
    this.sessionHolderProvider = sessionHolderProvider;
    this.userManagerProvider = userManagerProvider;
    this.onGoingCallStateManagerProvider = onGoingCallStateManagerProvider;
    this.vibrationManagerProvider = vibrationManagerProvider;
    this.contactorCacheManagerProvider = contactorCacheManagerProvider;
    this.ongoingCallServiceProvider = ongoingCallServiceProvider;
  }

  // The only entry point, since the constructor is private; the arguments are passed on in the
  // same order the constructor declares them.
  public static MembersInjector<LCallActivity> create(
      Provider<LCallToChatController> callToChatControllerProvider,
      Provider<CallSessionHolder> sessionHolderProvider, Provider<UserManager> userManagerProvider,
      Provider<OnGoingCallStateManager> onGoingCallStateManagerProvider,
      Provider<CallVibrationManager> vibrationManagerProvider,
      Provider<ContactorCacheManager> contactorCacheManagerProvider,
      Provider<OngoingCallServiceController> ongoingCallServiceProvider) {
    return new LCallActivity_MembersInjector(callToChatControllerProvider, sessionHolderProvider, userManagerProvider, onGoingCallStateManagerProvider, vibrationManagerProvider, contactorCacheManagerProvider, ongoingCallServiceProvider);
  }

  // The session holder, user manager and the other five values are resolved right here, so a
  // provider that fails or blocks stalls injection at this point. If a provider throws, the fields
  // assigned before it stay set and the rest do not. A second call overwrites all seven fields.
  @Override
  public void injectMembers(LCallActivity instance) {
    injectCallToChatController(instance, callToChatControllerProvider.get());
    injectSessionHolder(instance, sessionHolderProvider.get());
    injectUserManager(instance, userManagerProvider.get());
    injectOnGoingCallStateManager(instance, onGoingCallStateManagerProvider.get());
    injectVibrationManager(instance, vibrationManagerProvider.get());
    injectContactorCacheManager(instance, contactorCacheManagerProvider.get());
    injectOngoingCallService(instance, ongoingCallServiceProvider.get());
  }

  public static void injectCallToChatController(LCallActivity instance,
      LCallToChatController callToChatController) {
    instance.callToChatController = callToChatController;
  }

  // Direct assignment that can be used alone to set only the session holder, leaving the other six
  // fields untouched.
  public static void injectSessionHolder(LCallActivity instance, CallSessionHolder sessionHolder) {
    instance.sessionHolder = sessionHolder;
  }

  public static void injectUserManager(LCallActivity instance, UserManager userManager) {
    instance.userManager = userManager;
  }

  public static void injectOnGoingCallStateManager(LCallActivity instance,
      OnGoingCallStateManager onGoingCallStateManager) {
    instance.onGoingCallStateManager = onGoingCallStateManager;
  }

  public static void injectVibrationManager(LCallActivity instance,
      CallVibrationManager vibrationManager) {
    instance.vibrationManager = vibrationManager;
  }

  public static void injectContactorCacheManager(LCallActivity instance,
      ContactorCacheManager contactorCacheManager) {
    instance.contactorCacheManager = contactorCacheManager;
  }

  // Writes the controller into the field named ongoingCallService and touches no other activity
  // state.
  public static void injectOngoingCallService(LCallActivity instance,
      OngoingCallServiceController ongoingCallService) {
    instance.ongoingCallService = ongoingCallService;
  }
}
