/*
 * Builds CriticalAlertManager objects for dependency injection. create stores nine providers
 * without resolving any, and each get call resolves all of them and passes the values, in
 * constructor order, to newInstance, which calls the CriticalAlertManager constructor. The factory
 * keeps no instance it has built, so whether callers share one manager or get a new one each time
 * is decided by the providers and the scope around this factory, not here. newInstance can also be
 * called directly with ready values, skipping the providers.
 */
package com.jalnoria.android.call.manager;

import android.content.Context;

import com.jalnoria.android.base.activity.ActivityProvider;
import com.jalnoria.android.base.user.UserManager;
import com.jalnoria.android.base.utils.NotificationRepostGuard;
import com.jalnoria.android.call.state.CriticalAlertCallGate;
import com.jalnoria.android.call.state.CriticalAlertRoomRegistry;
import com.jalnoria.android.call.state.CriticalAlertStateManager;
import com.jalnoria.android.call.state.InComingCallStateManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CriticalAlertManager_Factory implements Factory<CriticalAlertManager> {
  /**
   * Each field holds a provider rather than a value, so nothing is looked up until get runs, and
   * every get asks again.
   */
  private final Provider<Context> contextProvider;

  private final Provider<CriticalAlertStateManager> criticalAlertStateManagerProvider;

  private final Provider<ActivityProvider> activityProvider;

  private final Provider<InComingCallStateManager> inComingCallStateManagerProvider;

  private final Provider<UserManager> userManagerProvider;

  private final Provider<CriticalAlertSoundPlayer> criticalAlertSoundPlayerProvider;

  private final Provider<CriticalAlertCallGate> criticalAlertCallGateProvider;

  private final Provider<CriticalAlertRoomRegistry> criticalAlertRoomRegistryProvider;

  private final Provider<NotificationRepostGuard> repostGuardProvider;

  /**
   * Private, so create is the only way to build this factory; it only stores the providers and
   * does no work.
   */
  private CriticalAlertManager_Factory(Provider<Context> contextProvider,
      Provider<CriticalAlertStateManager> criticalAlertStateManagerProvider,
      Provider<ActivityProvider> activityProvider,
      Provider<InComingCallStateManager> inComingCallStateManagerProvider,
      Provider<UserManager> userManagerProvider,
      Provider<CriticalAlertSoundPlayer> criticalAlertSoundPlayerProvider,
      Provider<CriticalAlertCallGate> criticalAlertCallGateProvider,
      Provider<CriticalAlertRoomRegistry> criticalAlertRoomRegistryProvider,
      Provider<NotificationRepostGuard> repostGuardProvider) {
    this.contextProvider = contextProvider;
    this.criticalAlertStateManagerProvider = criticalAlertStateManagerProvider;
    this.activityProvider = activityProvider;
    this.inComingCallStateManagerProvider = inComingCallStateManagerProvider;
    this.userManagerProvider = userManagerProvider;
    this.criticalAlertSoundPlayerProvider = criticalAlertSoundPlayerProvider;
    this.criticalAlertCallGateProvider = criticalAlertCallGateProvider;
    this.criticalAlertRoomRegistryProvider = criticalAlertRoomRegistryProvider;
    this.repostGuardProvider = repostGuardProvider;
  }

  @Override
  public CriticalAlertManager get() {
    // Java evaluates arguments left to right, so the providers are queried from context through
    // repostGuard; if one throws, the later ones are never asked and no manager is built. Because
    // every call queries every provider, a provider that hands out new objects gives each manager
    // its own dependencies.
    return newInstance(contextProvider.get(), criticalAlertStateManagerProvider.get(), activityProvider.get(), inComingCallStateManagerProvider.get(), userManagerProvider.get(), criticalAlertSoundPlayerProvider.get(), criticalAlertCallGateProvider.get(), criticalAlertRoomRegistryProvider.get(), repostGuardProvider.get());
  }

  /**
   * Static entry point that wraps the nine providers in a new factory; it does not check them for
   * null or call them.
   */
  public static CriticalAlertManager_Factory create(Provider<Context> contextProvider,
      Provider<CriticalAlertStateManager> criticalAlertStateManagerProvider,
      Provider<ActivityProvider> activityProvider,
      Provider<InComingCallStateManager> inComingCallStateManagerProvider,
      Provider<UserManager> userManagerProvider,
      Provider<CriticalAlertSoundPlayer> criticalAlertSoundPlayerProvider,
      Provider<CriticalAlertCallGate> criticalAlertCallGateProvider,
      Provider<CriticalAlertRoomRegistry> criticalAlertRoomRegistryProvider,
      Provider<NotificationRepostGuard> repostGuardProvider) {
    return new CriticalAlertManager_Factory(contextProvider, criticalAlertStateManagerProvider, activityProvider, inComingCallStateManagerProvider, userManagerProvider, criticalAlertSoundPlayerProvider, criticalAlertCallGateProvider, criticalAlertRoomRegistryProvider, repostGuardProvider);
  }

  /**
   * Builds the manager straight from ready values, with the arguments in the same order as the
   * constructor. The parameter named activityProvider is an ActivityProvider instance, not a
   * dependency-injection Provider, so it is passed as is.
   */
  public static CriticalAlertManager newInstance(Context context,
      CriticalAlertStateManager criticalAlertStateManager, ActivityProvider activityProvider,
      InComingCallStateManager inComingCallStateManager, UserManager userManager,
      CriticalAlertSoundPlayer criticalAlertSoundPlayer, CriticalAlertCallGate criticalAlertCallGate,
      CriticalAlertRoomRegistry criticalAlertRoomRegistry,
      NotificationRepostGuard repostGuard) {
    return new CriticalAlertManager(context, criticalAlertStateManager, activityProvider, inComingCallStateManager, userManager, criticalAlertSoundPlayer, criticalAlertCallGate, criticalAlertRoomRegistry, repostGuard);
  }
}
