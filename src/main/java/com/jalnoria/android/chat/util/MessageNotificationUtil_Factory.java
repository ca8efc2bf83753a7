/*
 * Assembles MessageNotificationUtil from fourteen collaborators. create captures one provider per
 * dependency; get resolves thirteen of them at once on every call and wraps the GroupUtil provider
 * in a Lazy, then passes everything in a fixed order to newInstance, which calls the constructor.
 * Nothing is cached in the factory, so whether collaborators are shared depends on the providers
 * given to create.
 */
package com.jalnoria.android.chat.util;

import android.content.Context;

import com.jalnoria.android.base.activity.ActivityProvider;
import com.jalnoria.android.base.migration.pause.MessagingGate;
import com.jalnoria.android.base.user.UserManager;
import com.jalnoria.android.base.utils.NotificationRepostGuard;
import com.jalnoria.android.call.manager.CriticalAlertManager;
import com.jalnoria.android.call.state.CriticalAlertCallGate;
import com.jalnoria.android.call.state.OnGoingCallStateManager;
import com.jalnoria.android.chat.focus.GroupNotifyGate;
import com.jalnoria.android.chat.group.GroupUtil;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MessageNotificationUtil_Factory implements Factory<MessageNotificationUtil> {
  /**
   * Every provider field is final and set once in the private constructor, so a factory instance
   * always builds from the same set of providers.
   */
  private final Provider<Context> contextProvider;

  private final Provider<UserManager> userManagerProvider;

  private final Provider<AppIconBadgeManager> appIconBadgeManagerProvider;

  private final Provider<ActivityProvider> activityProvider;

  private final Provider<NotificationCacheManager> cacheManagerProvider;

  private final Provider<CriticalAlertManager> criticalAlertManagerProvider;

  private final Provider<OnGoingCallStateManager> onGoingCallStateManagerProvider;

  /**
   * Unlike the other thirteen providers, this one is not called in get; it is wrapped with
   * DoubleCheck.lazy, so GroupUtil is only obtained when MessageNotificationUtil first asks for
   * it, and is then reused by that instance.
   */
  private final Provider<GroupUtil> groupUtilProvider;

  private final Provider<CriticalAlertNotificationBuilder> criticalAlertNotificationBuilderProvider;

  private final Provider<NotificationChannelManager> channelManagerProvider;

  private final Provider<NotificationRepostGuard> repostGuardProvider;

  private final Provider<CriticalAlertCallGate> criticalAlertCallGateProvider;

  private final Provider<GroupNotifyGate> groupNotifyGateProvider;

  private final Provider<MessagingGate> messagingGateProvider;

  /**
   * Private, so instances come only through create; it just stores the providers and calls none of
   * them, so building the factory never creates any dependency.
   */
  private MessageNotificationUtil_Factory(Provider<Context> contextProvider,
      Provider<UserManager> userManagerProvider,
      Provider<AppIconBadgeManager> appIconBadgeManagerProvider,
      Provider<ActivityProvider> activityProvider,
      Provider<NotificationCacheManager> cacheManagerProvider,
      Provider<CriticalAlertManager> criticalAlertManagerProvider,
      Provider<OnGoingCallStateManager> onGoingCallStateManagerProvider,
      Provider<GroupUtil> groupUtilProvider,
      Provider<CriticalAlertNotificationBuilder> criticalAlertNotificationBuilderProvider,
      Provider<NotificationChannelManager> channelManagerProvider,
      Provider<NotificationRepostGuard> repostGuardProvider,
      Provider<CriticalAlertCallGate> criticalAlertCallGateProvider,
      Provider<GroupNotifyGate> groupNotifyGateProvider,
      Provider<MessagingGate> messagingGateProvider) {
    this.contextProvider = contextProvider;
    this.userManagerProvider = userManagerProvider;
    this.appIconBadgeManagerProvider = appIconBadgeManagerProvider;
    this.activityProvider = activityProvider;
    this.cacheManagerProvider = cacheManagerProvider;
    this.criticalAlertManagerProvider = criticalAlertManagerProvider;
    this.onGoingCallStateManagerProvider = onGoingCallStateManagerProvider;
    this.groupUtilProvider = groupUtilProvider;
    this.criticalAlertNotificationBuilderProvider = criticalAlertNotificationBuilderProvider;
    this.channelManagerProvider = channelManagerProvider;
    this.repostGuardProvider = repostGuardProvider;
    this.criticalAlertCallGateProvider = criticalAlertCallGateProvider;
    this.groupNotifyGateProvider = groupNotifyGateProvider;
    this.messagingGateProvider = messagingGateProvider;
  }

  @Override
  public MessageNotificationUtil get() {
    // Each call resolves the eager providers in parameter order and builds a new
    // MessageNotificationUtil; the Lazy is new on each call, so two instances built here share a
    // GroupUtil only if the provider itself returns a shared one, and a provider that throws stops
    // construction.
    return newInstance(contextProvider.get(), userManagerProvider.get(), appIconBadgeManagerProvider.get(), activityProvider.get(), cacheManagerProvider.get(), criticalAlertManagerProvider.get(), onGoingCallStateManagerProvider.get(), DoubleCheck.lazy(groupUtilProvider), criticalAlertNotificationBuilderProvider.get(), channelManagerProvider.get(), repostGuardProvider.get(), criticalAlertCallGateProvider.get(), groupNotifyGateProvider.get(), messagingGateProvider.get());
  }

  /**
   * The argument order here is the order in which the constructor stores the providers; all
   * fourteen provider types differ, so a mismatched order fails to compile rather than silently
   * swapping values.
   */
  public static MessageNotificationUtil_Factory create(Provider<Context> contextProvider,
      Provider<UserManager> userManagerProvider,
      Provider<AppIconBadgeManager> appIconBadgeManagerProvider,
      Provider<ActivityProvider> activityProvider,
      Provider<NotificationCacheManager> cacheManagerProvider,
      Provider<CriticalAlertManager> criticalAlertManagerProvider,
      Provider<OnGoingCallStateManager> onGoingCallStateManagerProvider,
      Provider<GroupUtil> groupUtilProvider,
      Provider<CriticalAlertNotificationBuilder> criticalAlertNotificationBuilderProvider,
      Provider<NotificationChannelManager> channelManagerProvider,
      Provider<NotificationRepostGuard> repostGuardProvider,
      Provider<CriticalAlertCallGate> criticalAlertCallGateProvider,
      Provider<GroupNotifyGate> groupNotifyGateProvider,
      Provider<MessagingGate> messagingGateProvider) {
    return new MessageNotificationUtil_Factory(contextProvider, userManagerProvider, appIconBadgeManagerProvider, activityProvider, cacheManagerProvider, criticalAlertManagerProvider, onGoingCallStateManagerProvider, groupUtilProvider, criticalAlertNotificationBuilderProvider, channelManagerProvider, repostGuardProvider, criticalAlertCallGateProvider, groupNotifyGateProvider, messagingGateProvider);
  }

  /**
   * Takes GroupUtil as a Lazy rather than a value, so callers building the util directly must
   * supply their own Lazy, for example DoubleCheck.lazy around a provider.
   */
  public static MessageNotificationUtil newInstance(Context context, UserManager userManager,
      AppIconBadgeManager appIconBadgeManager, ActivityProvider activityProvider,
      NotificationCacheManager cacheManager, CriticalAlertManager criticalAlertManager,
      OnGoingCallStateManager onGoingCallStateManager, Lazy<GroupUtil> groupUtil,
      CriticalAlertNotificationBuilder criticalAlertNotificationBuilder,
      NotificationChannelManager channelManager, NotificationRepostGuard repostGuard,
      CriticalAlertCallGate criticalAlertCallGate, GroupNotifyGate groupNotifyGate,
      MessagingGate messagingGate) {
    return new MessageNotificationUtil(context, userManager, appIconBadgeManager, activityProvider, cacheManager, criticalAlertManager, onGoingCallStateManager, groupUtil, criticalAlertNotificationBuilder, channelManager, repostGuard, criticalAlertCallGate, groupNotifyGate, messagingGate);
  }
}
