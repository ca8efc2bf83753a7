/*
 * Supplies FcmNormalMessageHandler instances to Dagger from seven stored providers. create()
 * stores the providers without calling them. Each get() then resolves all seven in constructor
 * order and passes them to newInstance, the single place the constructor is invoked. Nothing here
 * is wrapped in Lazy, so every dependency is obtained when the handler is created.
 */
package com.jalnoria.android.push;

import android.content.Context;

import com.jalnoria.android.base.migration.pause.MessagingGate;
import com.jalnoria.android.base.user.UserManager;
import com.jalnoria.android.base.utils.NotificationRepostGuard;
import com.jalnoria.android.call.manager.CallDataManager;
import com.jalnoria.android.chat.messages.EnvelopToMessageProcessor;
import com.jalnoria.android.chat.util.MessageNotificationUtil;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class FcmNormalMessageHandler_Factory implements Factory<FcmNormalMessageHandler> {
  private final Provider<Context> contextProvider;

  private final Provider<MessagingGate> messagingGateProvider;

  private final Provider<EnvelopToMessageProcessor> envelopToMessageProcessorProvider;

  private final Provider<UserManager> userManagerProvider;

  private final Provider<MessageNotificationUtil> messageNotificationUtilProvider;

  private final Provider<CallDataManager> callDataManagerProvider;

  private final Provider<NotificationRepostGuard> notificationRepostGuardProvider;

  // Private so that instances come only from create(); the field order matches the argument order
  // used by get().
  private FcmNormalMessageHandler_Factory(Provider<Context> contextProvider,
      Provider<MessagingGate> messagingGateProvider,
      Provider<EnvelopToMessageProcessor> envelopToMessageProcessorProvider,
      Provider<UserManager> userManagerProvider,
      Provider<MessageNotificationUtil> messageNotificationUtilProvider,
      Provider<CallDataManager> callDataManagerProvider,
      Provider<NotificationRepostGuard> notificationRepostGuardProvider) {
    this.contextProvider = contextProvider;
    this.messagingGateProvider = messagingGateProvider;
    this.envelopToMessageProcessorProvider = envelopToMessageProcessorProvider;
    this.userManagerProvider = userManagerProvider;
    this.messageNotificationUtilProvider = messageNotificationUtilProvider;
    this.callDataManagerProvider = callDataManagerProvider;
    this.notificationRepostGuardProvider = notificationRepostGuardProvider;
  }

  @Override
  public FcmNormalMessageHandler get() {
    // Every provider is called on each get(), so a handler shares a dependency with an earlier one
    // only if that provider itself returns a shared instance.
    return newInstance(contextProvider.get(), messagingGateProvider.get(), envelopToMessageProcessorProvider.get(), userManagerProvider.get(), messageNotificationUtilProvider.get(), callDataManagerProvider.get(), notificationRepostGuardProvider.get());
  }

  // Static entry point for wiring the binding; storing providers rather than values defers
  // obtaining any dependency until get() runs.
  public static FcmNormalMessageHandler_Factory create(Provider<Context> contextProvider,
      Provider<MessagingGate> messagingGateProvider,
      Provider<EnvelopToMessageProcessor> envelopToMessageProcessorProvider,
      Provider<UserManager> userManagerProvider,
      Provider<MessageNotificationUtil> messageNotificationUtilProvider,
      Provider<CallDataManager> callDataManagerProvider,
      Provider<NotificationRepostGuard> notificationRepostGuardProvider) {
    return new FcmNormalMessageHandler_Factory(contextProvider, messagingGateProvider, envelopToMessageProcessorProvider, userManagerProvider, messageNotificationUtilProvider, callDataManagerProvider, notificationRepostGuardProvider);
  }

  // Direct construction path for callers that already hold all seven dependencies, with no
  // providers involved.
  public static FcmNormalMessageHandler newInstance(Context context, MessagingGate messagingGate,
      EnvelopToMessageProcessor envelopToMessageProcessor, UserManager userManager,
      MessageNotificationUtil messageNotificationUtil, CallDataManager callDataManager,
      NotificationRepostGuard notificationRepostGuard) {
    return new FcmNormalMessageHandler(context, messagingGate, envelopToMessageProcessor, userManager, messageNotificationUtil, callDataManager, notificationRepostGuard);
  }
}
