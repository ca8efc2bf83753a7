/*
 * Fills the injectable fields of an LIncomingCallActivity that already exists. The private
 * constructor, reached through create, keeps nine providers. injectMembers reads each provider in
 * turn and passes the value to a matching static inject method, which assigns one activity field
 * directly. The call-data manager is the only field that gets a Lazy handle instead of a resolved
 * instance. The fields are assigned directly, so each target field on the activity must be visible
 * from this package and not final.
 */
package com.jalnoria.android.call;

import com.jalnoria.android.base.user.UserManager;
import com.jalnoria.android.call.manager.CallDataManager;
import com.jalnoria.android.call.manager.CallRingtoneManager;
import com.jalnoria.android.call.manager.CallVibrationManager;
import com.jalnoria.android.call.session.CallSessionHolder;
import com.jalnoria.android.call.session.command.CallSessionCommands;
import com.jalnoria.android.call.state.InComingCallStateManager;
import com.jalnoria.android.call.state.OnGoingCallStateManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

public final class LIncomingCallActivity_MembersInjector implements MembersInjector<LIncomingCallActivity> {
  private final Provider<LCallToChatController> callToChatControllerProvider;

  private final Provider<OnGoingCallStateManager> onGoingCallStateManagerProvider;

  private final Provider<InComingCallStateManager> inComingCallStateManagerProvider;

  /**
   * Named for the field it feeds: it supplies CallDataManager values, which injectMembers wraps in
   * a Lazy instead of injecting them directly.
   */
  private final Provider<CallDataManager> callDataManagerLazyProvider;

  private final Provider<CallVibrationManager> callVibrationManagerProvider;

  private final Provider<CallRingtoneManager> callRingtoneManagerProvider;

  private final Provider<UserManager> userManagerProvider;

  private final Provider<CallSessionCommands> callSessionCommandsProvider;

  private final Provider<CallSessionHolder> callSessionHolderProvider;

  private LIncomingCallActivity_MembersInjector(
      Provider<LCallToChatController> callToChatControllerProvider,
      Provider<OnGoingCallStateManager> onGoingCallStateManagerProvider,
      Provider<InComingCallStateManager> inComingCallStateManagerProvider,
      Provider<CallDataManager> callDataManagerLazyProvider,
      Provider<CallVibrationManager> callVibrationManagerProvider,
      Provider<CallRingtoneManager> callRingtoneManagerProvider,
      Provider<UserManager> userManagerProvider,
      Provider<CallSessionCommands> callSessionCommandsProvider,
      Provider<CallSessionHolder> callSessionHolderProvider) {
    this.callToChatControllerProvider = callToChatControllerProvider;
    this.onGoingCallStateManagerProvider = onGoingCallStateManagerProvider;
    this.inComingCallStateManagerProvider = inComingCallStateManagerProvider;
    this.callDataManagerLazyProvider = callDataManagerLazyProvider;
    this.callVibrationManagerProvider = callVibrationManagerProvider;
    this.callRingtoneManagerProvider = callRingtoneManagerProvider;
    this.userManagerProvider = userManagerProvider;
    this.callSessionCommandsProvider = callSessionCommandsProvider;
    this.callSessionHolderProvider = callSessionHolderProvider;
  }

  /**
   * This is the static entry point. The returned injector holds the providers and can be reused
   * for many activities, since each injectMembers call reads them again.
   */
  public static MembersInjector<LIncomingCallActivity> create(
      Provider<LCallToChatController> callToChatControllerProvider,
      Provider<OnGoingCallStateManager> onGoingCallStateManagerProvider,
      Provider<InComingCallStateManager> inComingCallStateManagerProvider,
      Provider<CallDataManager> callDataManagerLazyProvider,
      Provider<CallVibrationManager> callVibrationManagerProvider,
      Provider<CallRingtoneManager> callRingtoneManagerProvider,
      Provider<UserManager> userManagerProvider,
      Provider<CallSessionCommands> callSessionCommandsProvider,
      Provider<CallSessionHolder> callSessionHolderProvider) {
    return new LIncomingCallActivity_MembersInjector(callToChatControllerProvider, onGoingCallStateManagerProvider, inComingCallStateManagerProvider, callDataManagerLazyProvider, callVibrationManagerProvider, callRingtoneManagerProvider, userManagerProvider, callSessionCommandsProvider, callSessionHolderProvider);
  }

  /**
   * Fields are set in a fixed order, each right after its provider's get returns. If a provider
   * throws, the fields before it are already set on the activity and the rest keep their earlier
   * values. Calling this again on the same activity overwrites all nine fields with whatever the
   * providers return at that time.
   */
  @Override
  public void injectMembers(LIncomingCallActivity instance) {
    injectCallToChatController(instance, callToChatControllerProvider.get());
    injectOnGoingCallStateManager(instance, onGoingCallStateManagerProvider.get());
    injectInComingCallStateManager(instance, inComingCallStateManagerProvider.get());
    // DoubleCheck.lazy defers the CallDataManager lookup until the activity first calls get on
    // this handle, then returns the same value on later calls. A new handle is made on every
    // injectMembers call.
    injectCallDataManagerLazy(instance, DoubleCheck.lazy(callDataManagerLazyProvider));
    injectCallVibrationManager(instance, callVibrationManagerProvider.get());
    injectCallRingtoneManager(instance, callRingtoneManagerProvider.get());
    injectUserManager(instance, userManagerProvider.get());
    injectCallSessionCommands(instance, callSessionCommandsProvider.get());
    injectCallSessionHolder(instance, callSessionHolderProvider.get());
  }

  /**
   * Each static inject method is a bare field assignment with no null check, so passing null sets
   * that field to null. Each one can be called on its own to set a single dependency without
   * touching the others.
   */
  public static void injectCallToChatController(LIncomingCallActivity instance,
      LCallToChatController callToChatController) {
    instance.callToChatController = callToChatController;
  }

  public static void injectOnGoingCallStateManager(LIncomingCallActivity instance,
      OnGoingCallStateManager onGoingCallStateManager) {
    instance.onGoingCallStateManager = onGoingCallStateManager;
  }

  public static void injectInComingCallStateManager(LIncomingCallActivity instance,
      InComingCallStateManager inComingCallStateManager) {
    instance.inComingCallStateManager = inComingCallStateManager;
  }

  /**
   * The parameter is the Lazy wrapper itself, so the activity must call get on it to obtain the
   * manager.
   */
  public static void injectCallDataManagerLazy(LIncomingCallActivity instance,
      Lazy<CallDataManager> callDataManagerLazy) {
    instance.callDataManagerLazy = callDataManagerLazy;
  }

  public static void injectCallVibrationManager(LIncomingCallActivity instance,
      CallVibrationManager callVibrationManager) {
    instance.callVibrationManager = callVibrationManager;
  }

  public static void injectCallRingtoneManager(LIncomingCallActivity instance,
      CallRingtoneManager callRingtoneManager) {
    instance.callRingtoneManager = callRingtoneManager;
  }

  public static void injectUserManager(LIncomingCallActivity instance, UserManager userManager) {
    instance.userManager = userManager;
  }

  public static void injectCallSessionCommands(LIncomingCallActivity instance,
      CallSessionCommands callSessionCommands) {
    instance.callSessionCommands = callSessionCommands;
  }

  public static void injectCallSessionHolder(LIncomingCallActivity instance,
      CallSessionHolder callSessionHolder) {
    instance.callSessionHolder = callSessionHolder;
  }
}
