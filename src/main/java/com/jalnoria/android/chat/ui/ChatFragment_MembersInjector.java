/*
 * Fills the four injected fields of a ChatFragment. injectMembers resolves the prior-conversation
 * reporter, the ongoing call state manager and the call data manager right away, but hands over
 * the notification utility as a Lazy. Each static setter writes one field directly, so the
 * fragment's fields must be reachable from this package.
 */
package com.jalnoria.android.chat.ui;

import com.jalnoria.android.call.manager.CallDataManager;
import com.jalnoria.android.call.state.OnGoingCallStateManager;
import com.jalnoria.android.chat.messages.PriorConversationReporter;
import com.jalnoria.android.chat.util.MessageNotificationUtil;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

public final class ChatFragment_MembersInjector implements MembersInjector<ChatFragment> {
  private final Provider<MessageNotificationUtil> messageNotificationUtilProvider;

  private final Provider<PriorConversationReporter> priorConversationReporterProvider;

  private final Provider<OnGoingCallStateManager> onGoingCallStateManagerProvider;

  private final Provider<CallDataManager> callDataManagerProvider;

  private ChatFragment_MembersInjector(
      Provider<MessageNotificationUtil> messageNotificationUtilProvider,
      Provider<PriorConversationReporter> priorConversationReporterProvider,
      Provider<OnGoingCallStateManager> onGoingCallStateManagerProvider,
      Provider<CallDataManager> callDataManagerProvider) {
    this.messageNotificationUtilProvider = messageNotificationUtilProvider;
    this.priorConversationReporterProvider = priorConversationReporterProvider;
    this.onGoingCallStateManagerProvider = onGoingCallStateManagerProvider;
    this.callDataManagerProvider = callDataManagerProvider;
  }

  @Override
  public void injectMembers(ChatFragment instance) {
    // DoubleCheck.lazy means messageNotificationUtilProvider is not called during injection. The
    // first get() on the fragment's Lazy resolves it, and later calls return that same object.
    injectMessageNotificationUtil(instance, DoubleCheck.lazy(messageNotificationUtilProvider));
    // The remaining three providers are asked immediately, so their objects exist as soon as
    // injectMembers returns.
    injectPriorConversationReporter(instance, priorConversationReporterProvider.get());
    injectOnGoingCallStateManager(instance, onGoingCallStateManagerProvider.get());
    injectCallDataManager(instance, callDataManagerProvider.get());
  }

  public static MembersInjector<ChatFragment> create(
      Provider<MessageNotificationUtil> messageNotificationUtilProvider,
      Provider<PriorConversationReporter> priorConversationReporterProvider,
      Provider<OnGoingCallStateManager> onGoingCallStateManagerProvider,
      Provider<CallDataManager> callDataManagerProvider) {
    return new ChatFragment_MembersInjector(messageNotificationUtilProvider, priorConversationReporterProvider, onGoingCallStateManagerProvider, callDataManagerProvider);
  }

  /**
   * Takes the Lazy wrapper rather than the utility itself, so the ChatFragment field holds a
   * Lazy<MessageNotificationUtil> and code reading it must call get().
   */
  public static void injectMessageNotificationUtil(ChatFragment instance,
      Lazy<MessageNotificationUtil> messageNotificationUtil) {
    instance.messageNotificationUtil = messageNotificationUtil;
  }

  public static void injectPriorConversationReporter(ChatFragment instance,
      PriorConversationReporter priorConversationReporter) {
    instance.priorConversationReporter = priorConversationReporter;
  }

  public static void injectOnGoingCallStateManager(ChatFragment instance,
      OnGoingCallStateManager onGoingCallStateManager) {
    instance.onGoingCallStateManager = onGoingCallStateManager;
  }

  public static void injectCallDataManager(ChatFragment instance, CallDataManager callDataManager) {
    instance.callDataManager = callDataManager;
  }
}
