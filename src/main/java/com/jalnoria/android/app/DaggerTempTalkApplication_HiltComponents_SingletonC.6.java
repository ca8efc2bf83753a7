package com.jalnoria.android.app;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;
import com.jalnoria.android.PushActivityNoticeSendJobFactory;
import com.jalnoria.android.PushForwardNoticeSendJobFactory;
import com.jalnoria.android.PushGroupKeySendJobFactory;
import com.jalnoria.android.PushMarkAsUnreadSendJobFactory;
import com.jalnoria.android.PushReactionSendJobFactory;
import com.jalnoria.android.PushReadReceiptSendJobFactory;
import com.jalnoria.android.PushScreenShotSendJobFactory;
import com.jalnoria.android.PushTextSendJobFactory;
import com.jalnoria.android.SettingSyncJobFactory;
import com.jalnoria.android.activity.ActivityProviderImpl;
import com.jalnoria.android.base.activity.ActivityProvider;
import com.jalnoria.android.base.di.module.UserInfoModule_ProvideUserIdFactory;
import com.jalnoria.android.base.monitor.ForegroundServiceFailureRecorder;
import com.jalnoria.android.base.monitor.KeepAliveHealthCounters;
import com.jalnoria.android.base.storage.user.StorageBoundUserManager;
import com.jalnoria.android.base.storage.user.StorageBoundUserManagerImpl;
import com.jalnoria.android.base.user.LogoutManager;
import com.jalnoria.android.base.user.UserManager;
import com.jalnoria.android.base.utils.EnvironmentHelper;
import com.jalnoria.android.base.utils.IGlobalConfigsManager;
import com.jalnoria.android.base.utils.IMessageNotificationUtil;
import com.jalnoria.android.base.utils.NotificationRepostGuard;
import com.jalnoria.android.call.LCallToChatController;
import com.jalnoria.android.call.LCallToChatControllerImpl;
import com.jalnoria.android.call.manager.CallDataManager;
import com.jalnoria.android.call.manager.CallFeedbackManager;
import com.jalnoria.android.call.manager.CallMessageManager;
import com.jalnoria.android.call.manager.CallServiceUrlManager;
import com.jalnoria.android.call.manager.ContactorCacheManager;
import com.jalnoria.android.call.manager.CriticalAlertManager;
import com.jalnoria.android.call.manager.IncomingCallServiceManager;
import com.jalnoria.android.call.service.OngoingCallServiceController;
import com.jalnoria.android.call.session.command.CallSessionCommands;
import com.jalnoria.android.call.state.InComingCallStateManager;
import com.jalnoria.android.call.state.OnGoingCallStateManager;
import com.jalnoria.android.chat.PendingMessageHelper;
import com.jalnoria.android.chat.attachment.migration.ForwardAttachmentMigration;
import com.jalnoria.android.chat.contacts.WeakContactReconciler;
import com.jalnoria.android.chat.fileshare.FileShareRepo;
import com.jalnoria.android.chat.fileshare.FileShareRepo_Factory;
import com.jalnoria.android.chat.focus.FocusActionLauncher;
import com.jalnoria.android.chat.focus.GroupFocusRepository;
import com.jalnoria.android.chat.focus.GroupNotifySettingsReader;
import com.jalnoria.android.chat.gif.GifRepository;
import com.jalnoria.android.chat.gif.favorite.AttachmentUploadHelper;
import com.jalnoria.android.chat.gif.favorite.FavoriteGifLoader;
import com.jalnoria.android.chat.group.mvi.GroupMutationRepository;
import com.jalnoria.android.chat.jobs.MessagingPauseJobHold;
import com.jalnoria.android.chat.jobs.UntaggedSendJobSweep;
import com.jalnoria.android.chat.jobs.WcdbJobStorage;
import com.jalnoria.android.chat.message.ActivityNoticeDispatcher;
import com.jalnoria.android.chat.message.LocalTranslateMessageCreator;
import com.jalnoria.android.chat.messages.MessageServiceManager;
import com.jalnoria.android.chat.messages.MigrationRetryQueueDrain;
import com.jalnoria.android.chat.setting.archive.MessageArchiveManager;
import com.jalnoria.android.chat.speech2text.SpeechToTextManager;
import com.jalnoria.android.chat.util.MessageNotificationUtil;
import com.jalnoria.android.chat.util.NotificationCacheManager;
import com.jalnoria.android.chat.websocket.WebSocketManager;
import com.jalnoria.android.di.EnvironmentHelperModule;
import com.jalnoria.android.di.EnvironmentHelperModule_ProvideHelperFactory;
import com.jalnoria.android.login.repo.ProfileSaveRepository;
import com.jalnoria.android.messageserialization.db.store.DBMessageStore;
import com.jalnoria.android.messageserialization.db.store.DraftRepository;
import com.jalnoria.android.messageserialization.db.store.PendingRemovalContactRepository;
import com.jalnoria.android.messageserialization.db.store.di.MessageSerializationDbModule;
import com.jalnoria.android.messageserialization.db.store.di.RoomSerializationDbModule;
import com.jalnoria.android.migration.crypto.BackupCryptoImpl;
import com.jalnoria.android.migration.snapshot.BackupSnapshotterImpl;
import com.jalnoria.android.migration.v2.container.ContainerReaderImpl;
import com.jalnoria.android.migration.v2.container.ContainerWriterImpl;
import com.jalnoria.android.migration.v2.handoff.CredentialInstaller;
import com.jalnoria.android.migration.v2.handoff.MigrationHandoffGate;
import com.jalnoria.android.migration.v2.pause.SenderMessagePause;
import com.jalnoria.android.migration.v2.restore.RestoreOrchestrator;
import com.jalnoria.android.migration.v2.transfer.MigrationTransferNotificationHelper;
import com.jalnoria.android.network.ChativeHttpClient;
import com.jalnoria.android.network.UrlManager;
import com.jalnoria.android.network.auth.AuthTokenManager;
import com.jalnoria.android.network.auth.AuthTokenProvider;
import com.jalnoria.android.network.config.GlobalConfigsManager;
import com.jalnoria.android.network.proxy.ProxyConfigProvider;
import com.jalnoria.android.network.speedtest.DomainSpeedTestCoordinator;
import com.jalnoria.android.setting.LogoutManagerImpl;
import com.jalnoria.android.setting.notificationtest.NotificationTestLifetime;
import com.jalnoria.android.setting.proxy.ProxyE2eProbeImpl;
import com.google.gson.Gson;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;
import jalnoria.android.messageserialization.MessageStore;

import org.jalnoria.app.database.WCDB;
import org.jalnoria.app.database.hydration.MessageHydrator;
import org.jalnoria.app.database.hydration.WcdbMessageChildRowLoader;

/**
 * The raw Provider casts in getMyId and getUrlManager need "rawtypes" and "unchecked". The
 * provider fields are filled in after construction, which needs the nullness suppression.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class DaggerTempTalkApplication_HiltComponents_SingletonC {
  // Application-wide component. Each accessor below hands out one binding. Providers wrapped in
  // DoubleCheck.provider build their object on the first get() and return that same instance on
  // every later call, from any thread. So callers of these accessors share state across the whole
  // process.
  private static final class SingletonCImpl extends TempTalkApplication_HiltComponents.SingletonC {
    /**
     * Provider fields are non-final because they are assigned in the initialize methods rather
     * than at declaration. Until that has run they are null, and any accessor touching them throws
     * NullPointerException.
     */
    Provider<ActivityNoticeDispatcher> activityNoticeDispatcherProvider;

    Provider<ActivityProviderImpl> activityProviderImplProvider;

    Provider<AuthTokenManager> authTokenManagerProvider;

    Provider<BackupCryptoImpl> backupCryptoImplProvider;

    Provider<BackupSnapshotterImpl> backupSnapshotterImplProvider;

    Provider<MessageStore> bindMessageStoreProvider;

    Provider<CallDataManager> callDataManagerProvider;

    Provider<CallFeedbackManager> callFeedbackManagerProvider;

    Provider<CallMessageManager> callMessageManagerProvider;

    Provider<CallServiceUrlManager> callServiceUrlManagerProvider;

    Provider<CallSessionCommands> callSessionCommandsProvider;

    Provider<ContactorCacheManager> contactorCacheManagerProvider;

    Provider<ContainerReaderImpl> containerReaderImplProvider;

    Provider<ContainerWriterImpl> containerWriterImplProvider;

    Provider<CredentialInstaller> credentialInstallerProvider;

    Provider<DBMessageStore> dBMessageStoreProvider;

    Provider<DomainSpeedTestCoordinator> domainSpeedTestCoordinatorProvider;

    Provider<DraftRepository> draftRepositoryProvider;

    Provider<FavoriteGifLoader> favoriteGifLoaderProvider;

    Provider<FocusActionLauncher> focusActionLauncherProvider;

    Provider<ForwardAttachmentMigration> forwardAttachmentMigrationProvider;

    Provider<GifRepository> gifRepositoryProvider;

    Provider<GlobalConfigsManager> globalConfigsManagerProvider;

    Provider<GroupFocusRepository> groupFocusRepositoryProvider;

    Provider<GroupMutationRepository> groupMutationRepositoryProvider;

    Provider<GroupNotifySettingsReader> groupNotifySettingsReaderProvider;

    Provider<InComingCallStateManager> inComingCallStateManagerProvider;

    Provider<IncomingCallServiceManager> incomingCallServiceManagerProvider;

    Provider<LCallToChatControllerImpl> lCallToChatControllerImplProvider;

    Provider<LocalTranslateMessageCreator> localTranslateMessageCreatorProvider;

    Provider<LogoutManagerImpl> logoutManagerImplProvider;

    Provider<MessageArchiveManager> messageArchiveManagerProvider;

    Provider<MessageHydrator> messageHydratorProvider;

    Provider<MessageNotificationUtil> messageNotificationUtilProvider;

    Provider<MessagingPauseJobHold> messagingPauseJobHoldProvider;

    Provider<MigrationRetryQueueDrain> migrationRetryQueueDrainProvider;

    Provider<MigrationTransferNotificationHelper> migrationTransferNotificationHelperProvider;

    Provider<NotificationTestLifetime> notificationTestLifetimeProvider;

    Provider<OnGoingCallStateManager> onGoingCallStateManagerProvider;

    Provider<OngoingCallServiceController> ongoingCallServiceControllerProvider;

    Provider<PendingMessageHelper> pendingMessageHelperProvider;

    Provider<PendingRemovalContactRepository> pendingRemovalContactRepositoryProvider;

    Provider<ProfileSaveRepository> profileSaveRepositoryProvider;

    Provider<DataStore<Preferences>> provideAppStateDataStoreProvider;

    /**
     * Three providers share the ChativeHttpClient type (chat, no-header and probe clients). Only
     * the field, not the type, tells them apart, so a new accessor must name the right field.
     */
    Provider<ChativeHttpClient> provideChatClientProvider;

    Provider<Gson> provideGsonProvider;

    Provider<ChativeHttpClient> provideNoHeaderClientProvider;

    Provider<ChativeHttpClient> provideProbeClientProvider;

    Provider<ProxyConfigProvider> proxyConfigProvider;

    Provider<ProxyE2eProbeImpl> proxyE2eProbeImplProvider;

    Provider<PushActivityNoticeSendJobFactory> pushActivityNoticeSendJobFactoryProvider;

    Provider<PushForwardNoticeSendJobFactory> pushForwardNoticeSendJobFactoryProvider;

    Provider<PushGroupKeySendJobFactory> pushGroupKeySendJobFactoryProvider;

    Provider<PushTextSendJobFactory> pushTextSendJobFactoryProvider;

    Provider<RestoreOrchestrator> restoreOrchestratorProvider;

    Provider<SenderMessagePause> senderMessagePauseProvider;

    Provider<SpeechToTextManager> speechToTextManagerProvider;

    Provider<StorageBoundUserManagerImpl> storageBoundUserManagerImplProvider;

    Provider<UntaggedSendJobSweep> untaggedSendJobSweepProvider;

    Provider<WCDB> wCDBProvider;

    Provider<WcdbJobStorage> wcdbJobStorageProvider;

    Provider<WcdbMessageChildRowLoader> wcdbMessageChildRowLoaderProvider;

    Provider<WeakContactReconciler> weakContactReconcilerProvider;

    /**
     * Handed to every SwitchingProvider so that, on get(), it can reach the other provider fields
     * of this same component and build the requested binding from them.
     */
    private final SingletonCImpl singletonCImpl = this;

    /**
     * Kept as a field because getEnvironmentHelper and getUrlManager ask the module for a helper
     * on every call instead of going through a cached provider.
     */
    private final EnvironmentHelperModule environmentHelperModule;

    private void initialize10(
        final ApplicationContextModule applicationContextModuleParam,
        final EnvironmentHelperModule environmentHelperModuleParam,
        final MessageSerializationDbModule messageSerializationDbModuleParam,
        final RoomSerializationDbModule roomSerializationDbModuleParam) {
      // Each integer id selects which binding the SwitchingProvider builds when get() is called.
      // An id must match its case in SwitchingProvider, and two fields must never share one.
      // Construction is deferred to the first get(), so only that first call pays the cost.
      this.profileSaveRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<ProfileSaveRepository>(singletonCImpl, 210));
      this.draftRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<DraftRepository>(singletonCImpl, 212));
      this.favoriteGifLoaderProvider = DoubleCheck.provider(new SwitchingProvider<FavoriteGifLoader>(singletonCImpl, 213));
      this.gifRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<GifRepository>(singletonCImpl, 214));
      this.groupMutationRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<GroupMutationRepository>(singletonCImpl, 215));
      this.notificationTestLifetimeProvider = DoubleCheck.provider(new SwitchingProvider<NotificationTestLifetime>(singletonCImpl, 216));
      // Ids need not follow assignment order: 218 is assigned before 217 here, as are 220 before
      // 219 and 224 before 223. What matters is that the id-to-type pairing stays consistent.
      this.provideProbeClientProvider = DoubleCheck.provider(new SwitchingProvider<ChativeHttpClient>(singletonCImpl, 218));
      this.proxyE2eProbeImplProvider = DoubleCheck.provider(new SwitchingProvider<ProxyE2eProbeImpl>(singletonCImpl, 217));
      this.wcdbMessageChildRowLoaderProvider = DoubleCheck.provider(new SwitchingProvider<WcdbMessageChildRowLoader>(singletonCImpl, 220));
      this.messageHydratorProvider = DoubleCheck.provider(new SwitchingProvider<MessageHydrator>(singletonCImpl, 219));
      this.speechToTextManagerProvider = DoubleCheck.provider(new SwitchingProvider<SpeechToTextManager>(singletonCImpl, 221));
      this.localTranslateMessageCreatorProvider = DoubleCheck.provider(new SwitchingProvider<LocalTranslateMessageCreator>(singletonCImpl, 222));
      this.backupCryptoImplProvider = DoubleCheck.provider(new SwitchingProvider<BackupCryptoImpl>(singletonCImpl, 224));
      this.containerWriterImplProvider = DoubleCheck.provider(new SwitchingProvider<ContainerWriterImpl>(singletonCImpl, 223));
      this.containerReaderImplProvider = DoubleCheck.provider(new SwitchingProvider<ContainerReaderImpl>(singletonCImpl, 225));
      this.credentialInstallerProvider = DoubleCheck.provider(new SwitchingProvider<CredentialInstaller>(singletonCImpl, 227));
      this.restoreOrchestratorProvider = DoubleCheck.provider(new SwitchingProvider<RestoreOrchestrator>(singletonCImpl, 226));
      this.backupSnapshotterImplProvider = DoubleCheck.provider(new SwitchingProvider<BackupSnapshotterImpl>(singletonCImpl, 228));
      this.migrationTransferNotificationHelperProvider = DoubleCheck.provider(new SwitchingProvider<MigrationTransferNotificationHelper>(singletonCImpl, 229));
      this.migrationRetryQueueDrainProvider = DoubleCheck.provider(new SwitchingProvider<MigrationRetryQueueDrain>(singletonCImpl, 231));
      this.senderMessagePauseProvider = DoubleCheck.provider(new SwitchingProvider<SenderMessagePause>(singletonCImpl, 230));
    }

    /**
     * Field injection into the already-created application object; all work is delegated to the
     * helper.
     */
    @Override
    public void injectTempTalkApplication(TempTalkApplication arg0) {
      injectTempTalkApplication2(arg0);
    }

    @Override
    public DataStore<Preferences> appStateDataStore() {
      return provideAppStateDataStoreProvider.get();
    }

    /**
     * Not cached here: provideUserId runs on every call. The manager is wrapped in a Lazy, so it
     * is not created until the id is actually read. The raw cast lets the impl-typed provider be
     * passed where a provider of the interface type is expected.
     */
    @Override
    public String getMyId() {
      return UserInfoModule_ProvideUserIdFactory.provideUserId(DoubleCheck.lazy((Provider) storageBoundUserManagerImplProvider));
    }

    @Override
    public UserManager getUserManager() {
      // Same singleton instance as userManager() and storageBoundUserManager(); the three
      // accessors differ only in the declared type.
      return storageBoundUserManagerImplProvider.get();
    }

    @Override
    public LogoutManager getLogoutManager() {
      return logoutManagerImplProvider.get();
    }

    @Override
    public EnvironmentHelper getEnvironmentHelper() {
      // Returns whatever the module yields on each call; this component adds no caching on top.
      return EnvironmentHelperModule_ProvideHelperFactory.provideHelper(environmentHelperModule);
    }

    @Override
    public Gson getGson() {
      return provideGsonProvider.get();
    }

    @Override
    public IMessageNotificationUtil getNotificationUtil() {
      // Same instance as messageNotificationUtil(), exposed here through its interface type.
      return messageNotificationUtilProvider.get();
    }

    @Override
    public IGlobalConfigsManager getGlobalConfigsManager() {
      return globalConfigsManagerProvider.get();
    }

    @Override
    public ActivityProvider getActivityProvider() {
      // Same instance as activityProvider().
      return activityProviderImplProvider.get();
    }

    @Override
    public LCallToChatController getCallToChatController() {
      // Same instance as callToChatController(). The same pairing holds for
      // getOnGoingCallStateManager/onGoingCallStateManager and getCallDataManager/callDataManager.
      return lCallToChatControllerImplProvider.get();
    }

    @Override
    public OnGoingCallStateManager getOnGoingCallStateManager() {
      return onGoingCallStateManagerProvider.get();
    }

    @Override
    public CallDataManager getCallDataManager() {
      return callDataManagerProvider.get();
    }

    @Override
    public InComingCallStateManager getInComingCallStateManager() {
      return inComingCallStateManagerProvider.get();
    }

    @Override
    public ContactorCacheManager getContactorCacheManager() {
      return contactorCacheManagerProvider.get();
    }

    @Override
    public CallServiceUrlManager getCallServiceUrlManager() {
      return callServiceUrlManagerProvider.get();
    }

    @Override
    public CallFeedbackManager getCallFeedbackManager() {
      return callFeedbackManagerProvider.get();
    }

    @Override
    public IncomingCallServiceManager getIncomingCallServiceManager() {
      return incomingCallServiceManagerProvider.get();
    }

    @Override
    public CallMessageManager getCallMessageManager() {
      return callMessageManagerProvider.get();
    }

    @Override
    public WCDB getWcdb() {
      return wCDBProvider.get();
    }

    @Override
    public CallSessionCommands callSessionCommands() {
      return callSessionCommandsProvider.get();
    }

    @Override
    public LCallToChatController callToChatController() {
      return lCallToChatControllerImplProvider.get();
    }

    @Override
    public CallDataManager callDataManager() {
      return callDataManagerProvider.get();
    }

    @Override
    public OnGoingCallStateManager onGoingCallStateManager() {
      return onGoingCallStateManagerProvider.get();
    }

    @Override
    public OngoingCallServiceController ongoingCallServiceController() {
      return ongoingCallServiceControllerProvider.get();
    }

    @Override
    public PendingMessageHelper getPendingMessageHelper() {
      return pendingMessageHelperProvider.get();
    }

    /**
     * Backed by the no-header client, the same instance fileClient() returns.
     */
    @Override
    public ChativeHttpClient httpClient1() {
      return provideNoHeaderClientProvider.get();
    }

    @Override
    public ChativeHttpClient chatHttpClient() {
      // Backed by the chat client, the same instance getHttpClient() and httpClient() return.
      return provideChatClientProvider.get();
    }

    @Override
    public ChativeHttpClient fileClient() {
      return provideNoHeaderClientProvider.get();
    }

    @Override
    public ChativeHttpClient getHttpClient() {
      return provideChatClientProvider.get();
    }

    /**
     * A new UrlManager is built on every call, so state held inside UrlManager is not shared
     * between callers. Its config, speed-test and proxy dependencies are passed as Lazy. Each
     * dependency is created only when UrlManager first reads it, and then resolves to the shared
     * instance.
     */
    @Override
    public UrlManager getUrlManager() {
      return new UrlManager(EnvironmentHelperModule_ProvideHelperFactory.provideHelper(environmentHelperModule), DoubleCheck.lazy((Provider) globalConfigsManagerProvider), DoubleCheck.lazy((Provider) domainSpeedTestCoordinatorProvider), DoubleCheck.lazy((Provider) proxyConfigProvider));
    }

    @Override
    public MessageArchiveManager getMessageArchiveManager() {
      return messageArchiveManagerProvider.get();
    }

    @Override
    public PushTextSendJobFactory getPushTextSendJobFactory() {
      return pushTextSendJobFactoryProvider.get();
    }

    @Override
    public WeakContactReconciler getWeakContactReconciler() {
      return weakContactReconcilerProvider.get();
    }

    @Override
    public PendingRemovalContactRepository getPendingRemovalContactRepository() {
      return pendingRemovalContactRepositoryProvider.get();
    }

    @Override
    public DBMessageStore getDBMessageStore() {
      return dBMessageStoreProvider.get();
    }

    /**
     * Bound through its own provider field, separate from dBMessageStoreProvider. Which concrete
     * store the MessageStore binding resolves to is decided by that provider's id, not here.
     */
    @Override
    public MessageStore getMessageStore() {
      return bindMessageStoreProvider.get();
    }

    @Override
    public ActivityNoticeDispatcher getActivityNoticeDispatcher() {
      return activityNoticeDispatcherProvider.get();
    }

    @Override
    public WcdbJobStorage wcdbJobStorage() {
      return wcdbJobStorageProvider.get();
    }

    @Override
    public MessagingPauseJobHold messagingPauseJobHold() {
      return messagingPauseJobHoldProvider.get();
    }

    @Override
    public UntaggedSendJobSweep untaggedSendJobSweep() {
      return untaggedSendJobSweepProvider.get();
    }

    @Override
    public GroupFocusRepository groupFocusRepository() {
      return groupFocusRepositoryProvider.get();
    }

    @Override
    public FocusActionLauncher focusActionLauncher() {
      return focusActionLauncherProvider.get();
    }

    @Override
    public GroupNotifySettingsReader groupNotifySettingsReader() {
      return groupNotifySettingsReaderProvider.get();
    }

    /**
     * Not scoped: each call creates a fresh FileShareRepo and member-injects it before returning.
     * Two calls never return the same object.
     */
    @Override
    public FileShareRepo getFileShareRepo() {
      return injectFileShareRepo(FileShareRepo_Factory.newInstance());
    }

    @Override
    public ForwardAttachmentMigration getForwardAttachmentMigration() {
      return forwardAttachmentMigrationProvider.get();
    }

    /**
     * The token manager itself is what serves as the AuthTokenProvider. Callers through either
     * type see the same instance and its state.
     */
    @Override
    public AuthTokenProvider getAuthTokenProvider() {
      return authTokenManagerProvider.get();
    }

    @Override
    public PushActivityNoticeSendJobFactory pushActivityNoticeSendJobFactory() {
      return pushActivityNoticeSendJobFactoryProvider.get();
    }

    @Override
    public PushForwardNoticeSendJobFactory pushForwardNoticeSendJobFactory() {
      return pushForwardNoticeSendJobFactoryProvider.get();
    }

    @Override
    public PushGroupKeySendJobFactory pushGroupKeySendJobFactory() {
      return pushGroupKeySendJobFactoryProvider.get();
    }

    @Override
    public PushMarkAsUnreadSendJobFactory pushMarkAsUnreadSendJobFactory() {
      return pushMarkAsUnreadSendJobFactoryProvider.get();
    }

    @Override
    public PushReactionSendJobFactory pushReactionSendJobFactory() {
      return pushReactionSendJobFactoryProvider.get();
    }

    @Override
    public PushReadReceiptSendJobFactory pushReadReceiptSendJobFactory() {
      return pushReadReceiptSendJobFactoryProvider.get();
    }

    @Override
    public PushScreenShotSendJobFactory pushScreenShotSendJobFactory() {
      return pushScreenShotSendJobFactoryProvider.get();
    }

    @Override
    public AttachmentUploadHelper getAttachmentUploadHelper() {
      return attachmentUploadHelperProvider.get();
    }

    /**
     * Same factory instance as getPushTextSendJobFactory(); both names resolve to one provider.
     */
    @Override
    public PushTextSendJobFactory getPushTextJobFactory() {
      return pushTextSendJobFactoryProvider.get();
    }

    @Override
    public SettingSyncJobFactory settingSyncJobFactory() {
      return settingSyncJobFactoryProvider.get();
    }

    @Override
    public MessageServiceManager messageServiceManager() {
      return messageServiceManagerProvider.get();
    }

    @Override
    public UserManager userManager() {
      return storageBoundUserManagerImplProvider.get();
    }

    @Override
    public WebSocketManager webSocketManager() {
      return webSocketManagerProvider.get();
    }

    @Override
    public ForegroundServiceFailureRecorder foregroundServiceFailureRecorder() {
      return foregroundServiceFailureRecorderProvider.get();
    }

    @Override
    public KeepAliveHealthCounters keepAliveHealthCounters() {
      return keepAliveHealthCountersProvider.get();
    }

    @Override
    public MessageNotificationUtil messageNotificationUtil() {
      return messageNotificationUtilProvider.get();
    }

    @Override
    public ActivityProvider activityProvider() {
      return activityProviderImplProvider.get();
    }

    @Override
    public CriticalAlertManager criticalAlertManager() {
      return criticalAlertManagerProvider.get();
    }

    @Override
    public NotificationRepostGuard notificationRepostGuard() {
      return notificationRepostGuardProvider.get();
    }

    @Override
    public NotificationCacheManager notificationCacheManager() {
      return notificationCacheManagerProvider.get();
    }

    /**
     * The interface-typed view of the user manager, backed by the same impl provider as
     * getUserManager().
     */
    @Override
    public StorageBoundUserManager storageBoundUserManager() {
      return storageBoundUserManagerImplProvider.get();
    }

    @Override
    public MigrationHandoffGate handoffGate() {
      return migrationHandoffGateProvider.get();
    }

    @Override
    public ChativeHttpClient httpClient() {
      return provideChatClientProvider.get();
    }
  }
}
