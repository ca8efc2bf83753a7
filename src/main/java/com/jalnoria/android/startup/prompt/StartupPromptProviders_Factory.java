/*
 * Builds StartupPromptProviders for Dagger from nine dependencies: an Android Context,
 * notification readiness, push utilities, user manager, message service manager, update checker,
 * security checks, global configs and late-delivery tracker. create stores one provider per
 * dependency. Each get call reads all nine providers and passes their values through newInstance
 * in constructor order, so a new object is built on each call.
 */
package com.jalnoria.android.startup.prompt;

import android.content.Context;

import com.jalnoria.android.base.monitor.LateDeliveryTracker;
import com.jalnoria.android.base.notification.NotificationReadinessProvider;
import com.jalnoria.android.base.user.UserManager;
import com.jalnoria.android.chat.messages.MessageServiceManager;
import com.jalnoria.android.network.config.GlobalConfigsManager;
import com.jalnoria.android.push.PushUtil;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * {@link StartupPromptProviders} 工厂类
 */
public final class StartupPromptProviders_Factory implements Factory<StartupPromptProviders> {
  /**
   * One provider field per constructor parameter, declared in the same order in which the values
   * are passed on.
   */
  private final Provider<Context> contextProvider;

  private final Provider<NotificationReadinessProvider> readinessProvider;

  private final Provider<PushUtil> pushUtilProvider;

  private final Provider<UserManager> userManagerProvider;

  private final Provider<MessageServiceManager> messageServiceManagerProvider;

  /**
   * Update checker and security checks have their own factories in this package, and this class
   * only receives them through providers.
   */
  private final Provider<StartupUpdateChecker> updateCheckerProvider;

  private final Provider<StartupSecurityChecks> securityChecksProvider;

  private final Provider<GlobalConfigsManager> globalConfigsManagerProvider;

  private final Provider<LateDeliveryTracker> lateDeliveryTrackerProvider;

  /**
   * Private constructor reached only through create. It stores the nine providers without checks,
   * so a null provider fails only when get runs.
   */
  private StartupPromptProviders_Factory(Provider<Context> contextProvider,
      Provider<NotificationReadinessProvider> readinessProvider,
      Provider<PushUtil> pushUtilProvider, Provider<UserManager> userManagerProvider,
      Provider<MessageServiceManager> messageServiceManagerProvider,
      Provider<StartupUpdateChecker> updateCheckerProvider,
      Provider<StartupSecurityChecks> securityChecksProvider,
      Provider<GlobalConfigsManager> globalConfigsManagerProvider,
      Provider<LateDeliveryTracker> lateDeliveryTrackerProvider) {
    this.contextProvider = contextProvider;
    this.readinessProvider = readinessProvider;
    this.pushUtilProvider = pushUtilProvider;
    this.userManagerProvider = userManagerProvider;
    this.messageServiceManagerProvider = messageServiceManagerProvider;
    this.updateCheckerProvider = updateCheckerProvider;
    this.securityChecksProvider = securityChecksProvider;
    this.globalConfigsManagerProvider = globalConfigsManagerProvider;
    this.lateDeliveryTrackerProvider = lateDeliveryTrackerProvider;
  }

  @Override
  public StartupPromptProviders get() {
    // Every provider is read on each call, left to right, so each StartupPromptProviders built
    // costs nine lookups, and nothing is memoised here.
    return newInstance(contextProvider.get(), readinessProvider.get(), pushUtilProvider.get(), userManagerProvider.get(), messageServiceManagerProvider.get(), updateCheckerProvider.get(), securityChecksProvider.get(), globalConfigsManagerProvider.get(), lateDeliveryTrackerProvider.get());
  }

  /**
   * Parameter order mirrors the constructor, with Context first and the late-delivery tracker
   * last.
   */
  public static StartupPromptProviders_Factory create(Provider<Context> contextProvider,
      Provider<NotificationReadinessProvider> readinessProvider,
      Provider<PushUtil> pushUtilProvider, Provider<UserManager> userManagerProvider,
      Provider<MessageServiceManager> messageServiceManagerProvider,
      Provider<StartupUpdateChecker> updateCheckerProvider,
      Provider<StartupSecurityChecks> securityChecksProvider,
      Provider<GlobalConfigsManager> globalConfigsManagerProvider,
      Provider<LateDeliveryTracker> lateDeliveryTrackerProvider) {
    return new StartupPromptProviders_Factory(contextProvider, readinessProvider, pushUtilProvider, userManagerProvider, messageServiceManagerProvider, updateCheckerProvider, securityChecksProvider, globalConfigsManagerProvider, lateDeliveryTrackerProvider);
  }

  /**
   * Static constructor path taking the same nine arguments in the same order, for callers that
   * already hold the dependencies rather than providers.
   */
  public static StartupPromptProviders newInstance(Context context,
      NotificationReadinessProvider readinessProvider, PushUtil pushUtil,
      UserManager userManager, MessageServiceManager messageServiceManager,
      StartupUpdateChecker updateChecker, StartupSecurityChecks securityChecks,
      GlobalConfigsManager globalConfigsManager, LateDeliveryTracker lateDeliveryTracker) {
    return new StartupPromptProviders(context, readinessProvider, pushUtil, userManager, messageServiceManager, updateChecker, securityChecks, globalConfigsManager, lateDeliveryTracker);
  }
}
