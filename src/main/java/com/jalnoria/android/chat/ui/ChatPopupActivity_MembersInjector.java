/*
 * Fills three fields of a ChatPopupActivity with objects taken from Dagger providers. The create
 * method wraps the three providers in an injector, and each injectMembers call then asks every
 * provider for an object and passes it to a static setter that writes the activity's field
 * directly. The fields are set in a fixed order: notification util, then prior-conversation
 * reporter, then configs manager. Because the setters are public and static, other code can set
 * one field on its own without building an injector.
 */
package com.jalnoria.android.chat.ui;

import com.jalnoria.android.chat.messages.PriorConversationReporter;
import com.jalnoria.android.chat.util.MessageNotificationUtil;
import com.jalnoria.android.network.config.GlobalConfigsManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ChatPopupActivity_MembersInjector implements MembersInjector<ChatPopupActivity> {
  private final Provider<MessageNotificationUtil> messageNotificationUtilProvider;

  private final Provider<PriorConversationReporter> priorConversationReporterProvider;

  private final Provider<GlobalConfigsManager> globalConfigsManagerProvider;

  /**
   * The constructor is private, so instances come only through create. It only stores the
   * providers, so no dependency is fetched until injectMembers runs.
   */
  private ChatPopupActivity_MembersInjector(
      Provider<MessageNotificationUtil> messageNotificationUtilProvider,
      Provider<PriorConversationReporter> priorConversationReporterProvider,
      Provider<GlobalConfigsManager> globalConfigsManagerProvider) {
    this.messageNotificationUtilProvider = messageNotificationUtilProvider;
    this.priorConversationReporterProvider = priorConversationReporterProvider;
    this.globalConfigsManagerProvider = globalConfigsManagerProvider;
  }

  @Override
  public void injectMembers(ChatPopupActivity instance) {
    // Every injectMembers call asks each provider again. Whether the same object comes back
    // depends on how that dependency is bound, and calling this twice on one activity overwrites
    // all three fields.
    injectMessageNotificationUtil(instance, messageNotificationUtilProvider.get());
    injectPriorConversationReporter(instance, priorConversationReporterProvider.get());
    injectGlobalConfigsManager(instance, globalConfigsManagerProvider.get());
  }

  public static MembersInjector<ChatPopupActivity> create(
      Provider<MessageNotificationUtil> messageNotificationUtilProvider,
      Provider<PriorConversationReporter> priorConversationReporterProvider,
      Provider<GlobalConfigsManager> globalConfigsManagerProvider) {
    return new ChatPopupActivity_MembersInjector(messageNotificationUtilProvider, priorConversationReporterProvider, globalConfigsManagerProvider);
  }

  /**
   * Assigns straight to the activity's field, so that field must be visible from this package
   * rather than private.
   */
  public static void injectMessageNotificationUtil(ChatPopupActivity instance,
      MessageNotificationUtil messageNotificationUtil) {
    instance.messageNotificationUtil = messageNotificationUtil;
  }

  public static void injectPriorConversationReporter(ChatPopupActivity instance,
      PriorConversationReporter priorConversationReporter) {
    instance.priorConversationReporter = priorConversationReporter;
  }

  public static void injectGlobalConfigsManager(ChatPopupActivity instance,
      GlobalConfigsManager globalConfigsManager) {
    instance.globalConfigsManager = globalConfigsManager;
  }
}
