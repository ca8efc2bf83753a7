/*
 * Fills four fields of a GroupChatPopupActivity, giving it group utilities, message notification
 * support, a conversation reporter and global configs. create captures one provider per field.
 * injectMembers takes a value from each in turn and assigns it through the static inject method
 * with the matching name. The assignments go straight to the activity's fields, which therefore
 * must be reachable from this package.
 */
package com.jalnoria.android.chat.group;

import com.jalnoria.android.chat.messages.PriorConversationReporter;
import com.jalnoria.android.chat.util.MessageNotificationUtil;
import com.jalnoria.android.network.config.GlobalConfigsManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class GroupChatPopupActivity_MembersInjector implements MembersInjector<GroupChatPopupActivity> {
  // Held unresolved until injectMembers runs. Whether repeated injections receive one shared
  // object is up to the provider's binding scope.
  private final Provider<GroupUtil> groupUtilProvider;

  private final Provider<MessageNotificationUtil> messageNotificationUtilProvider;

  private final Provider<PriorConversationReporter> priorConversationReporterProvider;

  private final Provider<GlobalConfigsManager> globalConfigsManagerProvider;

  // Reached only through create, and it calls no provider, so creating the injector builds no
  // dependencies.
  private GroupChatPopupActivity_MembersInjector(Provider<GroupUtil> groupUtilProvider,
      Provider<MessageNotificationUtil> messageNotificationUtilProvider,
      Provider<PriorConversationReporter> priorConversationReporterProvider,
      Provider<GlobalConfigsManager> globalConfigsManagerProvider) {
    this.groupUtilProvider = groupUtilProvider;
    this.messageNotificationUtilProvider = messageNotificationUtilProvider;
    this.priorConversationReporterProvider = priorConversationReporterProvider;
    this.globalConfigsManagerProvider = globalConfigsManagerProvider;
  }

  public static MembersInjector<GroupChatPopupActivity> create(
      Provider<GroupUtil> groupUtilProvider,
      Provider<MessageNotificationUtil> messageNotificationUtilProvider,
      Provider<PriorConversationReporter> priorConversationReporterProvider,
      Provider<GlobalConfigsManager> globalConfigsManagerProvider) {
    return new GroupChatPopupActivity_MembersInjector(groupUtilProvider, messageNotificationUtilProvider, priorConversationReporterProvider, globalConfigsManagerProvider);
  }

  @Override
  public void injectMembers(GroupChatPopupActivity instance) {
    injectGroupUtil(instance, groupUtilProvider.get());
    injectMessageNotificationUtil(instance, messageNotificationUtilProvider.get());
    injectPriorConversationReporter(instance, priorConversationReporterProvider.get());
    injectGlobalConfigsManager(instance, globalConfigsManagerProvider.get());
  }

  public static void injectGroupUtil(GroupChatPopupActivity instance, GroupUtil groupUtil) {
    instance.groupUtil = groupUtil;
  }

  public static void injectMessageNotificationUtil(GroupChatPopupActivity instance,
      MessageNotificationUtil messageNotificationUtil) {
    instance.messageNotificationUtil = messageNotificationUtil;
  }

  public static void injectPriorConversationReporter(GroupChatPopupActivity instance,
      PriorConversationReporter priorConversationReporter) {
    instance.priorConversationReporter = priorConversationReporter;
  }

  // This is the final assignment in injectMembers, so it is skipped whenever an earlier provider
  // fails.
  public static void injectGlobalConfigsManager(GroupChatPopupActivity instance,
      GlobalConfigsManager globalConfigsManager) {
    instance.globalConfigsManager = globalConfigsManager;
  }
}
