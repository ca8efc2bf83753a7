/*
 * Builds IncomingCallServiceManager objects from nine providers. create stores them, and each get
 * resolves all nine in constructor order and passes them to newInstance. Resolving the
 * CriticalAlertManager provider can in turn build a CriticalAlertManager, which needs a
 * CriticalAlertSoundPlayer, which needs a CallVibrationManager. This class also asks for a
 * CallVibrationManager directly, and whether the two are the same object is decided by the binding
 * scope, not by this factory. Nothing is cached here.
 */
package com.jalnoria.android.call.manager;

import com.jalnoria.android.base.utils.IMessageNotificationUtil;
import com.jalnoria.android.call.LCallToChatController;
import com.jalnoria.android.call.state.OnGoingCallStateManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class IncomingCallServiceManager_Factory implements Factory<IncomingCallServiceManager> {
  private final Provider<LCallToChatController> callToChatControllerProvider;

  /**
   * Resolving this provider may build the whole critical alert chain, which includes the sound
   * player and its own vibration manager.
   */
  private final Provider<CriticalAlertManager> criticalAlertManagerProvider;

  private final Provider<OnGoingCallStateManager> onGoingCallStateManagerProvider;

  private final Provider<CallDataManager> callDataManagerProvider;

  private final Provider<CallRingtoneManager> ringtoneManagerProvider;

  /**
   * Queried separately from the vibration manager used inside the critical alert sound player; the
   * two match only if the binding is scoped.
   */
  private final Provider<CallVibrationManager> vibrationManagerProvider;

  private final Provider<CallTimeoutManager> callTimeoutManagerProvider;

  private final Provider<CallRingtoneSource> ringtoneSourceProvider;

  private final Provider<IMessageNotificationUtil> messageNotificationUtilProvider;

  /**
   * Private, so instances come only from create; the constructor stores the providers and does no
   * lookups.
   */
  private IncomingCallServiceManager_Factory(
      Provider<LCallToChatController> callToChatControllerProvider,
      Provider<CriticalAlertManager> criticalAlertManagerProvider,
      Provider<OnGoingCallStateManager> onGoingCallStateManagerProvider,
      Provider<CallDataManager> callDataManagerProvider,
      Provider<CallRingtoneManager> ringtoneManagerProvider,
      Provider<CallVibrationManager> vibrationManagerProvider,
      Provider<CallTimeoutManager> callTimeoutManagerProvider,
      Provider<CallRingtoneSource> ringtoneSourceProvider,
      Provider<IMessageNotificationUtil> messageNotificationUtilProvider) {
    this.callToChatControllerProvider = callToChatControllerProvider;
    this.criticalAlertManagerProvider = criticalAlertManagerProvider;
    this.onGoingCallStateManagerProvider = onGoingCallStateManagerProvider;
    this.callDataManagerProvider = callDataManagerProvider;
    this.ringtoneManagerProvider = ringtoneManagerProvider;
    this.vibrationManagerProvider = vibrationManagerProvider;
    this.callTimeoutManagerProvider = callTimeoutManagerProvider;
    this.ringtoneSourceProvider = ringtoneSourceProvider;
    this.messageNotificationUtilProvider = messageNotificationUtilProvider;
  }

  @Override
  public IncomingCallServiceManager get() {
    // Arguments are evaluated left to right, so the call-to-chat controller is resolved first and
    // the message notification utility last; an exception from any provider leaves the rest
    // unresolved and no manager is returned.
    return newInstance(callToChatControllerProvider.get(), criticalAlertManagerProvider.get(), onGoingCallStateManagerProvider.get(), callDataManagerProvider.get(), ringtoneManagerProvider.get(), vibrationManagerProvider.get(), callTimeoutManagerProvider.get(), ringtoneSourceProvider.get(), messageNotificationUtilProvider.get());
  }

  /**
   * Static entry point that wraps the nine providers in a new factory without resolving or
   * checking them.
   */
  public static IncomingCallServiceManager_Factory create(
      Provider<LCallToChatController> callToChatControllerProvider,
      Provider<CriticalAlertManager> criticalAlertManagerProvider,
      Provider<OnGoingCallStateManager> onGoingCallStateManagerProvider,
      Provider<CallDataManager> callDataManagerProvider,
      Provider<CallRingtoneManager> ringtoneManagerProvider,
      Provider<CallVibrationManager> vibrationManagerProvider,
      Provider<CallTimeoutManager> callTimeoutManagerProvider,
      Provider<CallRingtoneSource> ringtoneSourceProvider,
      Provider<IMessageNotificationUtil> messageNotificationUtilProvider) {
    return new IncomingCallServiceManager_Factory(callToChatControllerProvider, criticalAlertManagerProvider, onGoingCallStateManagerProvider, callDataManagerProvider, ringtoneManagerProvider, vibrationManagerProvider, callTimeoutManagerProvider, ringtoneSourceProvider, messageNotificationUtilProvider);
  }

  /**
   * Builds the manager from ready values, skipping the providers; the order here must match the
   * IncomingCallServiceManager constructor exactly.
   */
  public static IncomingCallServiceManager newInstance(LCallToChatController callToChatController,
      CriticalAlertManager criticalAlertManager, OnGoingCallStateManager onGoingCallStateManager,
      CallDataManager callDataManager, CallRingtoneManager ringtoneManager,
      CallVibrationManager vibrationManager, CallTimeoutManager callTimeoutManager,
      CallRingtoneSource ringtoneSource, IMessageNotificationUtil messageNotificationUtil) {
    return new IncomingCallServiceManager(callToChatController, criticalAlertManager, onGoingCallStateManager, callDataManager, ringtoneManager, vibrationManager, callTimeoutManager, ringtoneSource, messageNotificationUtil);
  }
}
