/*
 * Populates seven dependency fields of a GroupChatFragment, covering group data, global
 * configuration, message notifications, conversation reporting and call state. create stores one
 * provider per field. injectMembers then draws a value from each and routes it through the static
 * inject method of the same name, which writes the fragment's field directly. Those writes require
 * the fields to be accessible from this package, and the static methods may be used individually
 * to set one field without touching the others.
 */
package com.jalnoria.android.chat.group;

import com.jalnoria.android.call.manager.CallDataManager;
import com.jalnoria.android.call.state.OnGoingCallStateManager;
import com.jalnoria.android.chat.messages.PriorConversationReporter;
import com.jalnoria.android.chat.util.MessageNotificationUtil;
import com.jalnoria.android.network.config.GlobalConfigsManager;
import com.jalnoria.android.network.group.GroupRepo;

import dagger.MembersInjector;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class GroupChatFragment_MembersInjector implements MembersInjector<GroupChatFragment> {
  // Providers are kept rather than resolved objects, so every injectMembers call requests values
  // anew. Whether values are shared across calls is decided by each binding's scope.
  private final Provider<GroupUtil> groupUtilProvider;

  private final Provider<GroupRepo> groupRepoProvider;

  private final Provider<GlobalConfigsManager> globalConfigsManagerProvider;

  private final Provider<MessageNotificationUtil> messageNotificationUtilProvider;

  private final Provider<PriorConversationReporter> priorConversationReporterProvider;

  private final Provider<OnGoingCallStateManager> onGoingCallStateManagerProvider;

  private final Provider<CallDataManager> callDataManagerProvider;

  // Only create reaches this constructor. It resolves nothing, so building the injector has no
  // side effects on the dependencies.
  private GroupChatFragment_MembersInjector(Provider<GroupUtil> groupUtilProvider,
      Provider<GroupRepo> groupRepoProvider,
      Provider<GlobalConfigsManager> globalConfigsManagerProvider,
      Provider<MessageNotificationUtil> messageNotificationUtilProvider,
      Provider<PriorConversationReporter> priorConversationReporterProvider,
      Provider<OnGoingCallStateManager> onGoingCallStateManagerProvider,
      Provider<CallDataManager> callDataManagerProvider) {
    this.groupUtilProvider = groupUtilProvider;
    this.groupRepoProvider = groupRepoProvider;
    this.globalConfigsManagerProvider = globalConfigsManagerProvider;
    this.messageNotificationUtilProvider = messageNotificationUtilProvider;
    this.priorConversationReporterProvider = priorConversationReporterProvider;
    this.onGoingCallStateManagerProvider = onGoingCallStateManagerProvider;
    this.callDataManagerProvider = callDataManagerProvider;
  }

  public static MembersInjector<GroupChatFragment> create(Provider<GroupUtil> groupUtilProvider,
      Provider<GroupRepo> groupRepoProvider,
      Provider<GlobalConfigsManager> globalConfigsManagerProvider,
      Provider<MessageNotificationUtil> messageNotificationUtilProvider,
      Provider<PriorConversationReporter> priorConversationReporterProvider,
      Provider<OnGoingCallStateManager> onGoingCallStateManagerProvider,
      Provider<CallDataManager> callDataManagerProvider) {
    return new GroupChatFragment_MembersInjector(groupUtilProvider, groupRepoProvider, globalConfigsManagerProvider, messageNotificationUtilProvider, priorConversationReporterProvider, onGoingCallStateManagerProvider, callDataManagerProvider);
  }

  @Override
  public void injectMembers(GroupChatFragment instance) {
    injectGroupUtil(instance, groupUtilProvider.get());
    injectGroupRepo(instance, groupRepoProvider.get());
    injectGlobalConfigsManager(instance, globalConfigsManagerProvider.get());
    injectMessageNotificationUtil(instance, messageNotificationUtilProvider.get());
    injectPriorConversationReporter(instance, priorConversationReporterProvider.get());
    injectOnGoingCallStateManager(instance, onGoingCallStateManagerProvider.get());
    injectCallDataManager(instance, callDataManagerProvider.get());
  }

  public static void injectGroupUtil(GroupChatFragment instance, GroupUtil groupUtil) {
    instance.groupUtil = groupUtil;
  }

  // A repeat call overwrites the earlier GroupRepo with no check on the new value.
  public static void injectGroupRepo(GroupChatFragment instance, GroupRepo groupRepo) {
    instance.groupRepo = groupRepo;
  }

  public static void injectGlobalConfigsManager(GroupChatFragment instance,
      GlobalConfigsManager globalConfigsManager) {
    instance.globalConfigsManager = globalConfigsManager;
  }

  public static void injectMessageNotificationUtil(GroupChatFragment instance,
      MessageNotificationUtil messageNotificationUtil) {
    instance.messageNotificationUtil = messageNotificationUtil;
  }

  public static void injectPriorConversationReporter(GroupChatFragment instance,
      PriorConversationReporter priorConversationReporter) {
    instance.priorConversationReporter = priorConversationReporter;
  }

  // Stores the call state manager reference; nothing here subscribes to or queries it.
  public static void injectOnGoingCallStateManager(GroupChatFragment instance,
      OnGoingCallStateManager onGoingCallStateManager) {
    instance.onGoingCallStateManager = onGoingCallStateManager;
  }

  // This is the last field written by injectMembers, so it is the first one left unset if any
  // earlier provider fails.
  public static void injectCallDataManager(GroupChatFragment instance,
      CallDataManager callDataManager) {
    instance.callDataManager = callDataManager;
  }
}
