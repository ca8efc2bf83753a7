/*
 * Builds LCallToChatControllerImpl objects from eighteen providers captured by create(). On each
 * get(), seventeen of them are resolved immediately and passed straight through. The call data
 * manager is instead wrapped with DoubleCheck.lazy, so the controller receives a Lazy handle and
 * obtains that manager only when it first asks. One of the eager dependencies is a
 * CallJoinStarter, whose own construction resolves its eager providers too, so building this
 * controller pulls in that whole chain at once. newInstance() keeps the argument order, which must
 * match the LCallToChatControllerImpl constructor exactly.
 */
package com.jalnoria.android.call;

import com.jalnoria.android.PushScreenShotSendJobFactory;
import com.jalnoria.android.PushTextSendJobFactory;
import com.jalnoria.android.call.manager.CallDataManager;
import com.jalnoria.android.call.manager.ContactorCacheManager;
import com.jalnoria.android.call.state.CriticalAlertStateManager;
import com.jalnoria.android.call.state.InComingCallStateManager;
import com.jalnoria.android.call.state.OnGoingCallStateManager;
import com.jalnoria.android.chat.cryptonew.EncryptionDataManager;
import com.jalnoria.android.chat.focus.GroupNotifyGate;
import com.jalnoria.android.chat.group.GroupUtil;
import com.jalnoria.android.chat.message.LocalMessageCreator;
import com.jalnoria.android.chat.setting.archive.MessageArchiveManager;
import com.jalnoria.android.chat.util.MessageNotificationUtil;
import com.jalnoria.android.network.ChativeHttpClient;
import com.jalnoria.android.network.config.GlobalConfigsManager;
import com.jalnoria.android.websocket.api.ConversationManager;
import com.jalnoria.android.websocket.api.util.CallMessageCreator;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class LCallToChatControllerImpl_Factory implements Factory<LCallToChatControllerImpl> {
  // One provider per constructor argument; the field order mirrors the parameter order of
  // newInstance().
  private final Provider<ChativeHttpClient> httpClientProvider;

  private final Provider<CallMessageCreator> callMessageCreatorProvider;

  private final Provider<MessageNotificationUtil> messageNotificationUtilProvider;

  private final Provider<PushTextSendJobFactory> pushTextJobFactoryProvider;

  private final Provider<PushScreenShotSendJobFactory> pushScreenShotSendJobFactoryProvider;

  private final Provider<ConversationManager> conversationManagerProvider;

  private final Provider<EncryptionDataManager> encryptionDataManagerProvider;

  private final Provider<LocalMessageCreator> localMessageCreatorProvider;

  private final Provider<InComingCallStateManager> inComingCallStateManagerProvider;

  private final Provider<OnGoingCallStateManager> onGoingCallStateManagerProvider;

  private final Provider<CriticalAlertStateManager> criticalAlertStateManagerProvider;

  private final Provider<MessageArchiveManager> messageArchiveManagerProvider;

  // The only provider whose result is handed over as a Lazy; get() wraps it afresh for each new
  // controller.
  private final Provider<CallDataManager> callDataManagerLazyProvider;

  private final Provider<ContactorCacheManager> contactorCacheManagerProvider;

  private final Provider<GlobalConfigsManager> globalConfigsManagerProvider;

  private final Provider<GroupUtil> groupUtilProvider;

  // Resolved eagerly in get(), so each controller holds a CallJoinStarter from the moment it is
  // built, while the starter's own Lazy dependencies stay unresolved.
  private final Provider<CallJoinStarter> joinStarterProvider;

  private final Provider<GroupNotifyGate> groupNotifyGateProvider;

  // Private, so instances come only from create(); the constructor just stores references and
  // calls no provider.
  private LCallToChatControllerImpl_Factory(Provider<ChativeHttpClient> httpClientProvider,
      Provider<CallMessageCreator> callMessageCreatorProvider,
      Provider<MessageNotificationUtil> messageNotificationUtilProvider,
      Provider<PushTextSendJobFactory> pushTextJobFactoryProvider,
      Provider<PushScreenShotSendJobFactory> pushScreenShotSendJobFactoryProvider,
      Provider<ConversationManager> conversationManagerProvider,
      Provider<EncryptionDataManager> encryptionDataManagerProvider,
      Provider<LocalMessageCreator> localMessageCreatorProvider,
      Provider<InComingCallStateManager> inComingCallStateManagerProvider,
      Provider<OnGoingCallStateManager> onGoingCallStateManagerProvider,
      Provider<CriticalAlertStateManager> criticalAlertStateManagerProvider,
      Provider<MessageArchiveManager> messageArchiveManagerProvider,
      Provider<CallDataManager> callDataManagerLazyProvider,
      Provider<ContactorCacheManager> contactorCacheManagerProvider,
      Provider<GlobalConfigsManager> globalConfigsManagerProvider,
      Provider<GroupUtil> groupUtilProvider, Provider<CallJoinStarter> joinStarterProvider,
      Provider<GroupNotifyGate> groupNotifyGateProvider) {
    this.httpClientProvider = httpClientProvider;
    this.callMessageCreatorProvider = callMessageCreatorProvider;
    this.messageNotificationUtilProvider = messageNotificationUtilProvider;
    this.pushTextJobFactoryProvider = pushTextJobFactoryProvider;
    this.pushScreenShotSendJobFactoryProvider = pushScreenShotSendJobFactoryProvider;
    this.conversationManagerProvider = conversationManagerProvider;
    this.encryptionDataManagerProvider = encryptionDataManagerProvider;
    this.localMessageCreatorProvider = localMessageCreatorProvider;
    this.inComingCallStateManagerProvider = inComingCallStateManagerProvider;
    this.onGoingCallStateManagerProvider = onGoingCallStateManagerProvider;
    this.criticalAlertStateManagerProvider = criticalAlertStateManagerProvider;
    this.messageArchiveManagerProvider = messageArchiveManagerProvider;
    this.callDataManagerLazyProvider = callDataManagerLazyProvider;
    this.contactorCacheManagerProvider = contactorCacheManagerProvider;
    this.globalConfigsManagerProvider = globalConfigsManagerProvider;
    this.groupUtilProvider = groupUtilProvider;
    this.joinStarterProvider = joinStarterProvider;
    this.groupNotifyGateProvider = groupNotifyGateProvider;
  }

  // Returns a new controller on every call. Java evaluates the arguments left to right, so the
  // HTTP client is fetched first and the group notify gate last. For example, if the eleventh
  // provider (critical alert state) throws, the ten values fetched before it are discarded and no
  // controller is built. The DoubleCheck.lazy wrapper is created here, so two controllers never
  // share one Lazy, though both may still get the same CallDataManager if its binding returns a
  // shared object.
  @Override
  public LCallToChatControllerImpl get() {
    return newInstance(httpClientProvider.get(), callMessageCreatorProvider.get(), messageNotificationUtilProvider.get(), pushTextJobFactoryProvider.get(), pushScreenShotSendJobFactoryProvider.get(), conversationManagerProvider.get(), encryptionDataManagerProvider.get(), localMessageCreatorProvider.get(), inComingCallStateManagerProvider.get(), onGoingCallStateManagerProvider.get(), criticalAlertStateManagerProvider.get(), messageArchiveManagerProvider.get(), DoubleCheck.lazy(callDataManagerLazyProvider), contactorCacheManagerProvider.get(), globalConfigsManagerProvider.get(), groupUtilProvider.get(), joinStarterProvider.get(), groupNotifyGateProvider.get());
  }

  // Stores the providers without calling any of them, so it can run before the dependencies
  // themselves can be built.
  public static LCallToChatControllerImpl_Factory create(
      Provider<ChativeHttpClient> httpClientProvider,
      Provider<CallMessageCreator> callMessageCreatorProvider,
      Provider<MessageNotificationUtil> messageNotificationUtilProvider,
      Provider<PushTextSendJobFactory> pushTextJobFactoryProvider,
      Provider<PushScreenShotSendJobFactory> pushScreenShotSendJobFactoryProvider,
      Provider<ConversationManager> conversationManagerProvider,
      Provider<EncryptionDataManager> encryptionDataManagerProvider,
      Provider<LocalMessageCreator> localMessageCreatorProvider,
      Provider<InComingCallStateManager> inComingCallStateManagerProvider,
      Provider<OnGoingCallStateManager> onGoingCallStateManagerProvider,
      Provider<CriticalAlertStateManager> criticalAlertStateManagerProvider,
      Provider<MessageArchiveManager> messageArchiveManagerProvider,
      Provider<CallDataManager> callDataManagerLazyProvider,
      Provider<ContactorCacheManager> contactorCacheManagerProvider,
      Provider<GlobalConfigsManager> globalConfigsManagerProvider,
      Provider<GroupUtil> groupUtilProvider, Provider<CallJoinStarter> joinStarterProvider,
      Provider<GroupNotifyGate> groupNotifyGateProvider) {
    return new LCallToChatControllerImpl_Factory(httpClientProvider, callMessageCreatorProvider, messageNotificationUtilProvider, pushTextJobFactoryProvider, pushScreenShotSendJobFactoryProvider, conversationManagerProvider, encryptionDataManagerProvider, localMessageCreatorProvider, inComingCallStateManagerProvider, onGoingCallStateManagerProvider, criticalAlertStateManagerProvider, messageArchiveManagerProvider, callDataManagerLazyProvider, contactorCacheManagerProvider, globalConfigsManagerProvider, groupUtilProvider, joinStarterProvider, groupNotifyGateProvider);
  }

  // Builds a controller without providers, so the caller must supply the Lazy for the call data
  // manager. Any change to the LCallToChatControllerImpl constructor has to be repeated in this
  // parameter list, in the call below, and in the argument list inside get().
  public static LCallToChatControllerImpl newInstance(ChativeHttpClient httpClient,
      CallMessageCreator callMessageCreator, MessageNotificationUtil messageNotificationUtil,
      PushTextSendJobFactory pushTextJobFactory,
      PushScreenShotSendJobFactory pushScreenShotSendJobFactory,
      ConversationManager conversationManager, EncryptionDataManager encryptionDataManager,
      LocalMessageCreator localMessageCreator, InComingCallStateManager inComingCallStateManager,
      OnGoingCallStateManager onGoingCallStateManager,
      CriticalAlertStateManager criticalAlertStateManager,
      MessageArchiveManager messageArchiveManager, Lazy<CallDataManager> callDataManagerLazy,
      ContactorCacheManager contactorCacheManager, GlobalConfigsManager globalConfigsManager,
      GroupUtil groupUtil, CallJoinStarter joinStarter, GroupNotifyGate groupNotifyGate) {
    return new LCallToChatControllerImpl(httpClient, callMessageCreator, messageNotificationUtil, pushTextJobFactory, pushScreenShotSendJobFactory, conversationManager, encryptionDataManager, localMessageCreator, inComingCallStateManager, onGoingCallStateManager, criticalAlertStateManager, messageArchiveManager, callDataManagerLazy, contactorCacheManager, globalConfigsManager, groupUtil, joinStarter, groupNotifyGate);
  }
}
