package com.jalnoria.android.app;

import com.jalnoria.android.ChatHiltProvidesModule_ProvideReactionCoordinatorScopeFactory;
import com.jalnoria.android.PushActivityNoticeSendJobFactory;
import com.jalnoria.android.PushForwardNoticeSendJobFactory;
import com.jalnoria.android.PushGroupKeySendJobFactory;
import com.jalnoria.android.PushMarkAsUnreadSendJobFactory;
import com.jalnoria.android.PushReactionSendJobFactory;
import com.jalnoria.android.PushReadReceiptSendJobFactory;
import com.jalnoria.android.SettingSyncJobFactory;
import com.jalnoria.android.activity.ActivityProviderImpl;
import com.jalnoria.android.base.migration.pause.MessagingGate;
import com.jalnoria.android.base.migration.pause.MigrationMessagePause;
import com.jalnoria.android.base.migration.pause.MigrationPauseLoginScope;
import com.jalnoria.android.base.monitor.ForegroundServiceFailureRecorder;
import com.jalnoria.android.base.monitor.KeepAliveHealthCounters;
import com.jalnoria.android.base.monitor.KeepAliveHealthReporter;
import com.jalnoria.android.base.monitor.LateDeliveryTracker;
import com.jalnoria.android.base.monitor.ProcessExitProbe;
import com.jalnoria.android.base.monitor.ValidatedNetworkTracker;
import com.jalnoria.android.base.notification.NotificationReadinessProvider;
import com.jalnoria.android.base.notification.NotificationTestClock;
import com.jalnoria.android.base.notification.NotificationTestRepository;
import com.jalnoria.android.base.notification.NotificationTestRuns;
import com.jalnoria.android.base.notification.NotificationTestStore;
import com.jalnoria.android.base.storage.SecureConfigStore;
import com.jalnoria.android.base.storage.user.CredentialChangeSignal;
import com.jalnoria.android.call.LCallToChatControllerImpl;
import com.jalnoria.android.call.LChatToCallControllerImpl;
import com.jalnoria.android.call.di.CallSessionModule_ProvideDispatchersFactory;
import com.jalnoria.android.call.di.CallTlsModule_ProvideCallTlsProviderFactory;
import com.jalnoria.android.call.handler.CallMessageHandler;
import com.jalnoria.android.call.manager.CallDataManager;
import com.jalnoria.android.call.manager.CallFeedbackManager;
import com.jalnoria.android.call.manager.CallMessageManager;
import com.jalnoria.android.call.manager.CallPhysicalHttpTransport;
import com.jalnoria.android.call.manager.CallRingtoneManager;
import com.jalnoria.android.call.manager.CallRingtoneSource;
import com.jalnoria.android.call.manager.CallServiceUrlManager;
import com.jalnoria.android.call.manager.CallStatisticsLogManager;
import com.jalnoria.android.call.manager.CallTimeoutManager;
import com.jalnoria.android.call.manager.CallVibrationManager;
import com.jalnoria.android.call.manager.ContactorCacheManager;
import com.jalnoria.android.call.manager.CriticalAlertManager;
import com.jalnoria.android.call.manager.IncomingCallServiceManager;
import com.jalnoria.android.call.service.OngoingCallServiceController;
import com.jalnoria.android.call.session.CallSession;
import com.jalnoria.android.call.session.CallSessionHolder;
import com.jalnoria.android.call.session.CallSessionLauncher;
import com.jalnoria.android.call.session.CallSessionParams;
import com.jalnoria.android.call.session.command.CallSessionCommands;
import com.jalnoria.android.call.state.InComingCallStateManager;
import com.jalnoria.android.call.state.OnGoingCallStateManager;
import com.jalnoria.android.chat.PendingMessageHelper;
import com.jalnoria.android.chat.crypto.GroupCryptoRepo;
import com.jalnoria.android.chat.crypto.GroupKeyDistributor;
import com.jalnoria.android.chat.cryptonew.EncryptionDataManager;
import com.jalnoria.android.chat.focus.DbFocusPinStore;
import com.jalnoria.android.chat.focus.FocusActionLauncher;
import com.jalnoria.android.chat.focus.FocusDeletedRowStore;
import com.jalnoria.android.chat.focus.FocusGroupDirectory;
import com.jalnoria.android.chat.focus.FocusPinCoordinator;
import com.jalnoria.android.chat.focus.GroupFocusRepository;
import com.jalnoria.android.chat.focus.GroupFocusSocketSync;
import com.jalnoria.android.chat.focus.GroupNotifySettingsReader;
import com.jalnoria.android.chat.focus.invalid.FocusGroupNameCache;
import com.jalnoria.android.chat.focus.invalid.FocusInvalidController;
import com.jalnoria.android.chat.focus.invalid.FocusInvalidDialogPresenter;
import com.jalnoria.android.chat.gif.favorite.AttachmentUploadHelper;
import com.jalnoria.android.chat.group.GroupAvatarUploader;
import com.jalnoria.android.chat.group.GroupMemberWriter;
import com.jalnoria.android.chat.group.GroupUpdater;
import com.jalnoria.android.chat.group.GroupUtil;
import com.jalnoria.android.chat.invite.InviteRepo_Factory;
import com.jalnoria.android.chat.invite.LinkDeviceUtils;
import com.jalnoria.android.chat.jobmanager.Job;
import com.jalnoria.android.chat.jobs.MessagingPauseJobHold;
import com.jalnoria.android.chat.jobs.PushActivityNoticeSendJob;
import com.jalnoria.android.chat.jobs.PushForwardNoticeSendJob;
import com.jalnoria.android.chat.jobs.PushGroupKeySendJob;
import com.jalnoria.android.chat.jobs.PushMarkAsUnreadSendJob;
import com.jalnoria.android.chat.jobs.PushReactionSendJob;
import com.jalnoria.android.chat.jobs.PushReadReceiptSendJob;
import com.jalnoria.android.chat.jobs.ReactionSendCoordinator;
import com.jalnoria.android.chat.jobs.SettingSyncJob;
import com.jalnoria.android.chat.jobs.UntaggedSendJobSweep;
import com.jalnoria.android.chat.jobs.WcdbJobStorage;
import com.jalnoria.android.chat.message.ActivityNoticeDispatcher;
import com.jalnoria.android.chat.message.ConversationOpenTracker;
import com.jalnoria.android.chat.message.ConversationUnreadMarker;
import com.jalnoria.android.chat.message.LocalMessageCreator;
import com.jalnoria.android.chat.message.ReadReceiptDispatcher;
import com.jalnoria.android.chat.messages.EnvelopToMessageProcessor;
import com.jalnoria.android.chat.messages.FailedMessageProcessor;
import com.jalnoria.android.chat.messages.FailedMessageProcessor_Factory;
import com.jalnoria.android.chat.messages.IncomingConversationMessageProcessor;
import com.jalnoria.android.chat.messages.IncomingMessageWakeLock;
import com.jalnoria.android.chat.messages.MessageServiceManager;
import com.jalnoria.android.chat.messages.MessagingPauseReceiveCoordinator;
import com.jalnoria.android.chat.messages.PendingMessageProcessor_Factory;
import com.jalnoria.android.chat.messages.PriorConversationReporter;
import com.jalnoria.android.chat.messages.ReceiptMessageHelper;
import com.jalnoria.android.chat.recent.FocusChatRooms;
import com.jalnoria.android.chat.setting.ConversationSettingsManager;
import com.jalnoria.android.chat.setting.archive.MessageArchiveManager;
import com.jalnoria.android.chat.setting.sync.ConfidentialModeSyncCoordinator;
import com.jalnoria.android.chat.setting.sync.ConversationSettingsApplier;
import com.jalnoria.android.chat.setting.sync.SyncField;
import com.jalnoria.android.chat.util.DataMessageCreator;
import com.jalnoria.android.chat.util.MessageNotificationUtil;
import com.jalnoria.android.chat.util.NewMessageEncryptor;
import com.jalnoria.android.chat.websocket.DeviceActivator;
import com.jalnoria.android.chat.websocket.MigrationPauseAuthProbe;
import com.jalnoria.android.di.EnvironmentHelperModule_ProvideHelperFactory;
import com.jalnoria.android.login.entry.PendingLoginStore;
import com.jalnoria.android.messageserialization.db.store.DBMessageStore;
import com.jalnoria.android.messageserialization.db.store.DBRoomStore;
import com.jalnoria.android.migration.v2.export.LiveReadSource;
import com.jalnoria.android.migration.v2.handoff.MigrationHandoffCompleter;
import com.jalnoria.android.migration.v2.handoff.MigrationHandoffGate;
import com.jalnoria.android.migration.v2.handoff.MigrationHandoffReconciler;
import com.jalnoria.android.migration.v2.handoff.MigrationStatusClient;
import com.jalnoria.android.migration.v2.login.MigrationImportLauncherImpl;
import com.jalnoria.android.migration.v2.login.PostRestoreWarmUp;
import com.jalnoria.android.migration.v2.pause.MigrationPauseRecovery;
import com.jalnoria.android.migration.v2.pause.MigrationVerdictRecheck;
import com.jalnoria.android.migration.v2.pause.SenderVerdictSettlement;
import com.jalnoria.android.migration.v2.restore.RestoreColdStartRecovery;
import com.jalnoria.android.migration.v2.transfer.PendingVerdictStore;
import com.jalnoria.android.network.auth.AuthTokenManager;
import com.jalnoria.android.network.config.GlobalConfigsManager;
import com.jalnoria.android.network.di.ChativeHttpClientModule_ProvideAuthProviderFactory;
import com.jalnoria.android.network.di.ChativeHttpClientModule_ProvideDefaultClientFactory;
import com.jalnoria.android.network.di.ChativeHttpClientModule_ProvideFileShareClientFactory;
import com.jalnoria.android.network.proxy.ProxyHttpConnectionRegistry;
import com.jalnoria.android.network.signal.DeviceRepository;
import com.jalnoria.android.setting.LogoutManagerImpl;
import com.jalnoria.android.setting.notificationtest.NotificationTestReturns;
import com.jalnoria.android.setting.repo.SettingRepo_Factory;
import com.jalnoria.android.startup.prompt.PromptSessionTracker;
import com.jalnoria.android.startup.prompt.StartupPromptCoordinator;
import com.jalnoria.android.startup.prompt.StartupPromptProviders;
import com.jalnoria.android.startup.prompt.StartupPromptStore;
import com.jalnoria.android.startup.prompt.StartupSecurityChecks;
import com.jalnoria.android.startup.prompt.StartupUpdateChecker;
import com.jalnoria.android.websocket.api.AppWebSocketHelper;
import com.jalnoria.android.websocket.api.NewSignalServiceMessageSender;
import com.jalnoria.android.websocket.api.util.CallMessageCreator;
import com.google.gson.Gson;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

import jalnoria.android.messageserialization.For;
import jalnoria.android.messageserialization.MessageStore;
import jalnoria.android.messageserialization.model.ForwardNoticeData;
import jalnoria.android.messageserialization.model.MessageActivityNoticeData;
import jalnoria.android.messageserialization.model.TextMessage;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import org.whispersystems.signalservice.internal.push.SignalServiceProtos;

public final class DaggerTempTalkApplication_HiltComponents_SingletonC {

  /**
   * The application-wide component. Every binding is requested through its provider fields or
   * helper methods, and SwitchingProvider builds each object on demand.
   */
  private static final class SingletonCImpl extends TempTalkApplication_HiltComponents.SingletonC {

    /**
     * Each provider field is read by SwitchingProvider through singletonCImpl. The fields are
     * non-final with no initializer, so they hold null until assigned. A get() through one before
     * then throws NullPointerException.
     */
    Provider<MessageStore> bindMessageStoreProvider;

    Provider<GroupCryptoRepo> groupCryptoRepoProvider;

    Provider<NewMessageEncryptor> newMessageEncryptorProvider;

    Provider<DataMessageCreator> dataMessageCreatorProvider;

    Provider<Gson> provideGsonProvider;

    Provider<NewSignalServiceMessageSender> newSignalServiceMessageSenderProvider;

    Provider<MessageNotificationUtil> messageNotificationUtilProvider;

    Provider<MessageArchiveManager> messageArchiveManagerProvider;

    Provider<EncryptionDataManager> encryptionDataManagerProvider;

    Provider<MigrationVerdictRecheck> migrationVerdictRecheckProvider;

    Provider<CredentialChangeSignal> credentialChangeSignalProvider;

    Provider<NotificationTestRepository> notificationTestRepositoryProvider;

    Provider<MigrationMessagePause> migrationMessagePauseProvider;

    Provider<AuthTokenManager> authTokenManagerProvider;

    Provider<GroupUtil> groupUtilProvider;

    Provider<InComingCallStateManager> inComingCallStateManagerProvider;

    Provider<DeviceRepository> deviceRepositoryProvider;

    Provider<LogoutManagerImpl> logoutManagerImplProvider;

    Provider<MessageServiceManager> messageServiceManagerProvider;

    Provider<GroupMemberWriter> groupMemberWriterProvider;

    Provider<DBMessageStore> dBMessageStoreProvider;

    Provider<EnvelopToMessageProcessor> envelopToMessageProcessorProvider;

    Provider<MessagingGate> messagingGateProvider;

    Provider<FailedMessageProcessor> failedMessageProcessorProvider;

    Provider<ConversationSettingsManager> conversationSettingsManagerProvider;

    Provider<AppWebSocketHelper> appWebSocketHelperProvider;

    Provider<DBRoomStore> dBRoomStoreProvider;

    Provider<GlobalConfigsManager> globalConfigsManagerProvider;

    Provider<MigrationStatusClient> migrationStatusClientProvider;

    Provider<ContactorCacheManager> contactorCacheManagerProvider;

    Provider<CallMessageHandler> callMessageHandlerProvider;

    Provider<CallSessionLauncher> callSessionLauncherProvider;

    Provider<LCallToChatControllerImpl> lCallToChatControllerImplProvider;

    Provider<CallMessageCreator> callMessageCreatorProvider;

    Provider<LocalMessageCreator> localMessageCreatorProvider;

    Provider<ConversationSettingsApplier> conversationSettingsApplierProvider;

    Provider<ConversationOpenTracker> conversationOpenTrackerProvider;

    Provider<LateDeliveryTracker> lateDeliveryTrackerProvider;

    Provider<KeepAliveHealthCounters> keepAliveHealthCountersProvider;

    Provider<NotificationReadinessProvider> notificationReadinessProvider;

    Provider<FocusActionLauncher> focusActionLauncherProvider;

    Provider<FocusInvalidController> focusInvalidControllerProvider;

    Provider<CallRingtoneSource> callRingtoneSourceProvider;

    Provider<OnGoingCallStateManager> onGoingCallStateManagerProvider;

    Provider<CallRingtoneManager> callRingtoneManagerProvider;

    Provider<CallVibrationManager> callVibrationManagerProvider;

    Provider<CallTimeoutManager> callTimeoutManagerProvider;

    Provider<CriticalAlertManager> criticalAlertManagerProvider;

    Provider<CallDataManager> callDataManagerProvider;

    Provider<CallSessionHolder> callSessionHolderProvider;

    Provider<MessagingPauseJobHold.Drop> dropProvider;

    Provider<MigrationPauseLoginScope> migrationPauseLoginScopeProvider;

    Provider<CallStatisticsLogManager> callStatisticsLogManagerProvider;

    Provider<CallPhysicalHttpTransport> callPhysicalHttpTransportProvider;

    Provider<ForegroundServiceFailureRecorder> foregroundServiceFailureRecorderProvider;

    Provider<KeepAliveHealthReporter> keepAliveHealthReporterProvider;

    Provider<NotificationTestStore> notificationTestStoreProvider;

    Provider<FocusDeletedRowStore> focusDeletedRowStoreProvider;

    Provider<FocusGroupNameCache> focusGroupNameCacheProvider;

    Provider<DbFocusPinStore> dbFocusPinStoreProvider;

    Provider<FocusChatRooms> focusChatRoomsProvider;

    Provider<ActivityProviderImpl> activityProviderImplProvider;

    Provider<CallSession.Factory> factoryProvider;

    Provider<CallSessionCommands> callSessionCommandsProvider;

    Provider<DeviceActivator> deviceActivatorProvider;

    Provider<FocusGroupDirectory> focusGroupDirectoryProvider;

    Provider<GroupFocusRepository> groupFocusRepositoryProvider;

    Provider<MigrationHandoffCompleter> migrationHandoffCompleterProvider;

    /**
     * One provider class serves many bindings. On each get() it chooses what to build by its id,
     * and get1 covers ids 100 to 199.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {

      // Builds the binding selected by id, for ids 100 to 199.
      @SuppressWarnings("unchecked")
      private T get1() {
        // Each pass through a case builds a new object. Getting the same object back each time
        // depends on whatever wraps this provider where its field is assigned. The cast to T is
        // unchecked, so the id must belong to a binding of the type this provider was made for. A
        // mismatch surfaces as a ClassCastException at the caller, not here.
        switch (id) {
          // Eager: the holder, global configs and user manager are all built before the launcher.
          case 100: // com.jalnoria.android.call.session.CallSessionLauncher
          return (T) new CallSessionLauncher(singletonCImpl.callSessionHolderProvider.get(), singletonCImpl.globalConfigsManagerProvider.get(), singletonCImpl.storageBoundUserManagerImplProvider.get());

          case 101: // com.jalnoria.android.call.session.CallSessionHolder
          // The holder receives the session factory eagerly. Sessions are created through that
          // factory later, one per create() call.
          return (T) new CallSessionHolder(singletonCImpl.factoryProvider.get());

          case 102: // com.jalnoria.android.call.session.CallSession.Factory
          // This factory holds no dependency instances. Only params and onEnded come from the
          // caller. The dependencies, dispatchers and components factory are fetched on every
          // create() call, not when the factory is built.
          return (T) new CallSession.Factory() {
            @Override
            public CallSession create(CallSessionParams params, Function1<? super CallSession, Unit> onEnded) {
              // callSessionDeps() and callSessionComponentsFactory() are method calls, so they run
              // once for every session created.
              return new CallSession(params, onEnded, singletonCImpl.callSessionDeps(), singletonCImpl.provideDispatchersProvider.get(), singletonCImpl.callSessionComponentsFactory());
            }
          };

          case 103: // com.jalnoria.android.call.manager.CallRingtoneManager
          return (T) new CallRingtoneManager(singletonCImpl.callRingtoneSourceProvider.get());

          case 104: // com.jalnoria.android.call.manager.CallRingtoneSource
          // ApplicationContextModule supplies the application context, so a long-lived object
          // holding it keeps no Activity alive.
          return (T) new CallRingtoneSource(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 105: // com.jalnoria.android.call.manager.CallFeedbackManager
          return (T) new CallFeedbackManager(DoubleCheck.lazy(singletonCImpl.provideMeetingNewClientProvider), singletonCImpl.provideAppStateDataStoreProvider.get(), singletonCImpl.storageBoundUserManagerImplProvider.get());

          case 106: // com.jalnoria.android.call.manager.CallStatisticsLogManager
          return (T) new CallStatisticsLogManager(singletonCImpl.onGoingCallStateManagerProvider.get(), DoubleCheck.lazy(singletonCImpl.provideMeetingNewClientProvider));

          case 107: // com.jalnoria.android.call.manager.CallTimeoutManager
          return (T) new CallTimeoutManager(DoubleCheck.lazy(singletonCImpl.provideMeetingNewClientProvider));

          case 108:
          // The module's provide method is called again on every request that reaches this case.
          return (T) CallTlsModule_ProvideCallTlsProviderFactory.provideCallTlsProvider(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 109: // com.jalnoria.android.call.service.OngoingCallServiceController
          // This needs the Application object itself rather than a plain Context.
          return (T) new OngoingCallServiceController(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.lCallToChatControllerImplProvider.get());

          case 110:
          // Takes no arguments; each request reaching this case calls the module method again.
          return (T) CallSessionModule_ProvideDispatchersFactory.provideDispatchers();

          case 111: // com.jalnoria.android.chat.group.GroupUpdater
          // groupRepo() is a method call, so it runs every time a GroupUpdater is built through
          // this case. The other ten arguments come from provider fields.
          return (T) new GroupUpdater(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.messageArchiveManagerProvider.get(), singletonCImpl.conversationSettingsManagerProvider.get(), singletonCImpl.provideGsonProvider.get(), singletonCImpl.dBMessageStoreProvider.get(), singletonCImpl.wCDBProvider.get(), singletonCImpl.groupUtilProvider.get(), singletonCImpl.groupCryptoRepoProvider.get(), singletonCImpl.groupRepo(), singletonCImpl.provideChatClientProvider.get(), singletonCImpl.groupMemberWriterProvider.get());

          case 112: // com.jalnoria.android.call.LChatToCallControllerImpl
          // DoubleCheck.lazy defers creating the CallSessionLauncher until the first Lazy.get()
          // and returns that same instance afterwards. Building this controller does not build the
          // launcher.
          return (T) new LChatToCallControllerImpl(singletonCImpl.provideMeetingNewClientProvider.get(), singletonCImpl.callMessageCreatorProvider.get(), singletonCImpl.newMessageEncryptorProvider.get(), singletonCImpl.dBRoomStoreProvider.get(), singletonCImpl.globalConfigsManagerProvider.get(), singletonCImpl.contactorCacheManagerProvider.get(), singletonCImpl.callMessageHandlerProvider.get(), DoubleCheck.lazy(singletonCImpl.callSessionLauncherProvider));

          case 113: // com.jalnoria.android.call.handler.CallMessageHandler
          // Session commands are taken lazily; the other ten dependencies are built before this
          // handler.
          return (T) new CallMessageHandler(singletonCImpl.provideMeetingNewClientProvider.get(), singletonCImpl.callDataManagerProvider.get(), singletonCImpl.onGoingCallStateManagerProvider.get(), singletonCImpl.inComingCallStateManagerProvider.get(), singletonCImpl.contactorCacheManagerProvider.get(), singletonCImpl.lCallToChatControllerImplProvider.get(), singletonCImpl.groupRepo(), singletonCImpl.dBRoomStoreProvider.get(), singletonCImpl.criticalAlertManagerProvider.get(), DoubleCheck.lazy(singletonCImpl.callSessionCommandsProvider), singletonCImpl.messagingGateProvider.get());

          case 114: // com.jalnoria.android.call.session.command.CallSessionCommands
          return (T) new CallSessionCommands(singletonCImpl.callSessionHolderProvider.get(), singletonCImpl.provideDispatchersProvider.get());

          case 115: // com.jalnoria.android.chat.messages.ReceiptMessageHelper
          return (T) new ReceiptMessageHelper(singletonCImpl.dBMessageStoreProvider.get());

          case 116: // com.jalnoria.android.chat.message.ConversationUnreadMarker
          return (T) new ConversationUnreadMarker(singletonCImpl.dBRoomStoreProvider.get(), singletonCImpl.dBMessageStoreProvider.get(), singletonCImpl.readReceiptDispatcherProvider.get(), singletonCImpl.conversationOpenTrackerProvider.get(), singletonCImpl.pushMarkAsUnreadSendJobFactoryProvider.get());

          case 117: // com.jalnoria.android.chat.message.ReadReceiptDispatcher
          return (T) new ReadReceiptDispatcher(singletonCImpl.dBRoomStoreProvider.get(), singletonCImpl.pushReadReceiptSendJobFactoryProvider.get());

          case 118: // com.jalnoria.android.PushReadReceiptSendJobFactory
          // Each create() fetches the sender, Gson and gate from their providers at that moment. A
          // job built later gets whatever those providers return then.
          return (T) new PushReadReceiptSendJobFactory() {
            @Override
            public PushReadReceiptSendJob create(Job.Parameters parameters, String recipientId, List<Long> messageSentTimestamps,
                  SignalServiceProtos.ReadPosition readPosition, SignalServiceProtos.Mode mode, String conversationId,
                  boolean sendReceiptToSender, boolean sendSyncToSelf) {
              // Arguments are positional: caller values first, then injected ones, in the
              // constructor's own order. Swapping sendReceiptToSender and sendSyncToSelf, or
              // recipientId and conversationId, would still compile and silently change behaviour.
              return new PushReadReceiptSendJob(parameters, recipientId, messageSentTimestamps, readPosition, mode, conversationId, sendReceiptToSender, sendSyncToSelf, singletonCImpl.newSignalServiceMessageSenderProvider.get(), singletonCImpl.provideGsonProvider.get(), singletonCImpl.messagingGateProvider.get());
            }
          };

          case 119: // com.jalnoria.android.chat.message.ConversationOpenTracker
          return (T) new ConversationOpenTracker();

          case 120: // com.jalnoria.android.PushMarkAsUnreadSendJobFactory
          return (T) new PushMarkAsUnreadSendJobFactory() {
            @Override
            public PushMarkAsUnreadSendJob create(Job.Parameters parameters, String roomId, boolean isGroup,
                  int flag) {
              // The caller supplies roomId, isGroup and flag; the sender, room store and gate are
              // fetched per create().
              return new PushMarkAsUnreadSendJob(parameters, roomId, isGroup, flag, singletonCImpl.newSignalServiceMessageSenderProvider.get(), singletonCImpl.dBRoomStoreProvider.get(), singletonCImpl.messagingGateProvider.get());
            }
          };

          case 121: // com.jalnoria.android.base.monitor.LateDeliveryTracker
          return (T) new LateDeliveryTracker(singletonCImpl.provideAppStateDataStoreProvider.get(), singletonCImpl.keepAliveHealthCountersProvider.get(), singletonCImpl.validatedNetworkTrackerProvider.get());

          case 122: // com.jalnoria.android.base.monitor.ValidatedNetworkTracker
          return (T) new ValidatedNetworkTracker(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 123: // com.jalnoria.android.chat.messages.PendingMessageProcessor
          // The processor is built through its factory and then passed to
          // injectPendingMessageProcessor for member injection. Its injected members are set only
          // after the constructor returns, so the constructor cannot use them.
          return (T) singletonCImpl.injectPendingMessageProcessor(PendingMessageProcessor_Factory.newInstance(singletonCImpl.envelopToMessageProcessorProvider.get(), singletonCImpl.wCDBProvider.get(), singletonCImpl.messagingGateProvider.get()));

          case 124: // com.jalnoria.android.chat.messages.FailedMessageProcessor
          // Same two steps as the pending processor: construct, then inject members. Injected
          // members are not available inside the constructor.
          return (T) singletonCImpl.injectFailedMessageProcessor(FailedMessageProcessor_Factory.newInstance(singletonCImpl.envelopToMessageProcessorProvider.get(), singletonCImpl.wCDBProvider.get(), singletonCImpl.messagingGateProvider.get()));

          case 125: // com.jalnoria.android.chat.messages.IncomingMessageWakeLock
          return (T) new IncomingMessageWakeLock(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 126: // com.jalnoria.android.chat.messages.IncomingConversationMessageProcessor
          return (T) new IncomingConversationMessageProcessor(singletonCImpl.appWebSocketHelperProvider.get(), singletonCImpl.dBRoomStoreProvider.get(), singletonCImpl.envelopToMessageProcessorProvider.get(), singletonCImpl.priorConversationReporterProvider.get(), singletonCImpl.messagingGateProvider.get());

          case 127: // com.jalnoria.android.chat.messages.PriorConversationReporter
          // The chat client is resolved lazily, on the reporter's first use of it.
          return (T) new PriorConversationReporter(DoubleCheck.lazy(singletonCImpl.provideChatClientProvider));

          case 128: // com.jalnoria.android.chat.focus.GroupFocusSocketSync
          // The web socket helper is built eagerly; the focus repository is deferred until its
          // first Lazy.get().
          return (T) new GroupFocusSocketSync(singletonCImpl.appWebSocketHelperProvider.get(), DoubleCheck.lazy(singletonCImpl.groupFocusRepositoryProvider), singletonCImpl.provideAppScopeProvider.get());

          case 129: // com.jalnoria.android.network.proxy.ProxyHttpConnectionRegistry
          return (T) new ProxyHttpConnectionRegistry();

          case 130: // com.jalnoria.android.base.storage.SecureConfigStore
          return (T) new SecureConfigStore(singletonCImpl.provideSecureConfigDataStoreProvider.get());

          case 131:
          // pushUtil() is a method call, so it runs once for each object built through this case.
          return (T) new WarmProcessResync(singletonCImpl.storageBoundUserManagerImplProvider.get(), singletonCImpl.wCDBProvider.get(), singletonCImpl.authTokenManagerProvider.get(), singletonCImpl.messageArchiveManagerProvider.get(), singletonCImpl.pushUtil());

          case 132: // com.jalnoria.android.migration.v2.restore.RestoreColdStartRecovery
          return (T) new RestoreColdStartRecovery(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 133: // com.jalnoria.android.base.monitor.ProcessExitProbe
          return (T) new ProcessExitProbe(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideAppStateDataStoreProvider.get(), singletonCImpl.storageBoundUserManagerImplProvider.get(), singletonCImpl.keepAliveHealthReporterProvider.get());

          case 134: // com.jalnoria.android.base.monitor.KeepAliveHealthReporter
          return (T) new KeepAliveHealthReporter(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideAppStateDataStoreProvider.get(), singletonCImpl.keepAliveHealthCountersProvider.get());

          case 135:
          // The device activator is lazy, so showing nothing never builds it.
          return (T) new InactiveDeviceDialogPresenter(DoubleCheck.lazy(singletonCImpl.deviceActivatorProvider));

          case 136: // com.jalnoria.android.chat.websocket.DeviceActivator
          // The chat client is resolved lazily, so building the activator does not build the
          // client.
          return (T) new DeviceActivator(DoubleCheck.lazy(singletonCImpl.provideChatClientProvider));

          case 137: // com.jalnoria.android.chat.focus.invalid.FocusInvalidDialogPresenter
          return (T) new FocusInvalidDialogPresenter(singletonCImpl.focusInvalidControllerProvider.get(), singletonCImpl.focusActionLauncherProvider.get(), singletonCImpl.focusGroupDirectoryProvider.get(), singletonCImpl.focusGroupNameCacheProvider.get());

          case 138: // com.jalnoria.android.chat.focus.invalid.FocusInvalidController
          return (T) new FocusInvalidController(singletonCImpl.provideAppStateDataStoreProvider.get(), singletonCImpl.groupFocusRepositoryProvider.get(), singletonCImpl.provideAppScopeProvider.get());

          case 139: // com.jalnoria.android.chat.focus.FocusActionLauncher
          return (T) new FocusActionLauncher(singletonCImpl.groupFocusRepositoryProvider.get(), singletonCImpl.focusDeletedRowStoreProvider.get(), singletonCImpl.focusGroupDirectoryProvider.get(), singletonCImpl.activityProviderImplProvider.get(), singletonCImpl.provideAppScopeProvider.get());

          case 140: // com.jalnoria.android.chat.focus.FocusDeletedRowStore
          return (T) new FocusDeletedRowStore(singletonCImpl.provideAppStateDataStoreProvider.get(), singletonCImpl.groupFocusRepositoryProvider.get(), singletonCImpl.provideAppScopeProvider.get());

          case 141: // com.jalnoria.android.chat.focus.FocusGroupDirectory
          return (T) new FocusGroupDirectory();

          case 142: // com.jalnoria.android.chat.focus.invalid.FocusGroupNameCache
          // Group util is lazy; the other four dependencies are built before the cache.
          return (T) new FocusGroupNameCache(singletonCImpl.provideAppStateDataStoreProvider.get(), singletonCImpl.groupFocusRepositoryProvider.get(), singletonCImpl.focusGroupDirectoryProvider.get(), singletonCImpl.provideAppScopeProvider.get(), DoubleCheck.lazy(singletonCImpl.groupUtilProvider));

          case 143: // com.jalnoria.android.migration.v2.handoff.MigrationHandoffReconciler
          return (T) new MigrationHandoffReconciler(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.storageBoundUserManagerImplProvider.get(), singletonCImpl.migrationStatusClientProvider.get(), singletonCImpl.migrationHandoffCompleterProvider.get(), singletonCImpl.senderVerdictSettlementProvider.get());

          case 144: // com.jalnoria.android.migration.v2.handoff.MigrationStatusClient
          return (T) new MigrationStatusClient(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 145: // com.jalnoria.android.migration.v2.handoff.MigrationHandoffCompleter
          return (T) new MigrationHandoffCompleter(singletonCImpl.storageBoundUserManagerImplProvider.get(), singletonCImpl.logoutManagerImplProvider.get());

          case 146: // com.jalnoria.android.migration.v2.pause.SenderVerdictSettlement
          return (T) new SenderVerdictSettlement(singletonCImpl.migrationMessagePauseProvider.get(), singletonCImpl.pendingVerdictStoreProvider.get());

          case 147: // com.jalnoria.android.migration.v2.transfer.PendingVerdictStore
          return (T) new PendingVerdictStore(singletonCImpl.provideAppStateDataStoreProvider.get());

          case 148: // com.jalnoria.android.chat.messages.MessagingPauseReceiveCoordinator
          // The four providers themselves are passed, not their get() results. The web socket
          // manager, the pending message helper and both processors are therefore not built along
          // with the coordinator. Each one is resolved only when the coordinator calls get() on
          // it.
          return (T) new MessagingPauseReceiveCoordinator(singletonCImpl.messagingGateProvider.get(), singletonCImpl.provideAppScopeProvider.get(), singletonCImpl.webSocketManagerProvider, singletonCImpl.pendingMessageHelperProvider, singletonCImpl.pendingMessageProcessorProvider, singletonCImpl.failedMessageProcessorProvider);

          case 149: // com.jalnoria.android.chat.PendingMessageHelper
          return (T) new PendingMessageHelper(singletonCImpl.provideChatClientProvider.get(), singletonCImpl.envelopToMessageProcessorProvider.get(), singletonCImpl.failedMessageProcessorProvider.get(), singletonCImpl.keepAliveHealthCountersProvider.get(), singletonCImpl.messagingGateProvider.get());

          case 150: // com.jalnoria.android.migration.v2.pause.MigrationPauseRecovery
          return (T) new MigrationPauseRecovery(singletonCImpl.migrationMessagePauseProvider.get(), singletonCImpl.migrationPauseLoginScopeProvider.get(), singletonCImpl.senderVerdictSettlementProvider.get(), singletonCImpl.pendingVerdictStoreProvider.get(), singletonCImpl.migrationVerdictRecheckProvider.get());

          case 151: // com.jalnoria.android.base.migration.pause.MigrationPauseLoginScope
          return (T) new MigrationPauseLoginScope(singletonCImpl.storageBoundUserManagerImplProvider.get(), EnvironmentHelperModule_ProvideHelperFactory.provideHelper(singletonCImpl.environmentHelperModule), singletonCImpl.migrationMessagePauseProvider.get(), singletonCImpl.credentialChangeSignalProvider.get(), singletonCImpl.dropProvider.get());

          case 152: // com.jalnoria.android.migration.v2.pause.MigrationVerdictRecheck
          return (T) new MigrationVerdictRecheck(singletonCImpl.migrationMessagePauseProvider.get(), singletonCImpl.pendingVerdictStoreProvider.get(), singletonCImpl.senderVerdictSettlementProvider.get());

          case 153: // com.jalnoria.android.chat.websocket.MigrationPauseAuthProbe
          // The logout manager is lazy, so building the probe does not build it.
          return (T) new MigrationPauseAuthProbe(singletonCImpl.messagingGateProvider.get(), singletonCImpl.deviceRepositoryProvider.get(), DoubleCheck.lazy(singletonCImpl.logoutManagerImplProvider), singletonCImpl.storageBoundUserManagerImplProvider.get(), singletonCImpl.provideAppScopeProvider.get());

          case 154: // com.jalnoria.android.startup.prompt.PromptSessionTracker
          return (T) new PromptSessionTracker();

          case 155: // com.jalnoria.android.call.manager.CallServiceUrlManager
          // Five of the six dependencies are lazy. Only the secure config store is built together
          // with the URL manager, so the statistics manager, meeting client, proxy config, global
          // configs and HTTP transport are not constructed here.
          return (T) new CallServiceUrlManager(DoubleCheck.lazy(singletonCImpl.callStatisticsLogManagerProvider), DoubleCheck.lazy(singletonCImpl.provideMeetingNewClientProvider), singletonCImpl.secureConfigStoreProvider.get(), DoubleCheck.lazy(singletonCImpl.proxyConfigProvider), DoubleCheck.lazy(singletonCImpl.globalConfigsManagerProvider), DoubleCheck.lazy(singletonCImpl.callPhysicalHttpTransportProvider));

          case 156: // com.jalnoria.android.call.manager.CallPhysicalHttpTransport
          // getUrlManager() is called per construction, not read from a provider field.
          return (T) new CallPhysicalHttpTransport(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.getUrlManager(), singletonCImpl.authTokenManagerProvider.get());

          case 157: // com.jalnoria.android.call.manager.IncomingCallServiceManager
          return (T) new IncomingCallServiceManager(singletonCImpl.lCallToChatControllerImplProvider.get(), singletonCImpl.criticalAlertManagerProvider.get(), singletonCImpl.onGoingCallStateManagerProvider.get(), singletonCImpl.callDataManagerProvider.get(), singletonCImpl.callRingtoneManagerProvider.get(), singletonCImpl.callVibrationManagerProvider.get(), singletonCImpl.callTimeoutManagerProvider.get(), singletonCImpl.callRingtoneSourceProvider.get(), singletonCImpl.messageNotificationUtilProvider.get());

          case 158: // com.jalnoria.android.call.manager.CallMessageManager
          // The chat client is lazy; the call-to-chat controller and gate are built eagerly.
          return (T) new CallMessageManager(singletonCImpl.lCallToChatControllerImplProvider.get(), DoubleCheck.lazy(singletonCImpl.provideChatClientProvider), singletonCImpl.messagingGateProvider.get());

          case 159: // com.jalnoria.android.chat.message.ActivityNoticeDispatcher
          return (T) new ActivityNoticeDispatcher(singletonCImpl.pushActivityNoticeSendJobFactoryProvider.get());

          case 160: // com.jalnoria.android.PushActivityNoticeSendJobFactory
          return (T) new PushActivityNoticeSendJobFactory() {
            @Override
            public PushActivityNoticeSendJob create(Job.Parameters parameters, For target,
                  MessageActivityNoticeData noticeData) {
              return new PushActivityNoticeSendJob(parameters, target, noticeData, singletonCImpl.newSignalServiceMessageSenderProvider.get(), singletonCImpl.localMessageCreatorProvider.get(), singletonCImpl.provideGsonProvider.get(), singletonCImpl.messagingGateProvider.get());
            }
          };

          case 161: // com.jalnoria.android.chat.jobs.WcdbJobStorage
          return (T) new WcdbJobStorage(singletonCImpl.wCDBProvider.get());

          case 162: // com.jalnoria.android.chat.jobs.MessagingPauseJobHold
          return (T) new MessagingPauseJobHold(singletonCImpl.messagingGateProvider.get(), singletonCImpl.credentialChangeSignalProvider.get());

          case 163: // com.jalnoria.android.chat.jobs.UntaggedSendJobSweep
          return (T) new UntaggedSendJobSweep(singletonCImpl.provideAppStateDataStoreProvider.get());

          case 164: // com.jalnoria.android.chat.focus.GroupNotifySettingsReader
          return (T) new GroupNotifySettingsReader(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.storageBoundUserManagerImplProvider.get(), singletonCImpl.messageNotificationUtilProvider.get());

          case 165:
          // provideAuthProvider() is called directly each time this client is built, not taken
          // from a shared provider field. The auth token manager is passed lazily, so it is not
          // constructed along with the client.
          return (T) ChativeHttpClientModule_ProvideFileShareClientFactory.provideFileShareClient(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.getUrlManager(), ChativeHttpClientModule_ProvideAuthProviderFactory.provideAuthProvider(), DoubleCheck.lazy(singletonCImpl.authTokenManagerProvider), singletonCImpl.proxyConfigProvider.get());

          case 166: // com.jalnoria.android.PushForwardNoticeSendJobFactory
          return (T) new PushForwardNoticeSendJobFactory() {
            @Override
            public PushForwardNoticeSendJob create(Job.Parameters parameters, For target,
                  ForwardNoticeData noticeData) {
              return new PushForwardNoticeSendJob(parameters, target, noticeData, singletonCImpl.newSignalServiceMessageSenderProvider.get(), singletonCImpl.localMessageCreatorProvider.get(), singletonCImpl.provideGsonProvider.get(), singletonCImpl.messagingGateProvider.get());
            }
          };

          case 167: // com.jalnoria.android.PushGroupKeySendJobFactory
          return (T) new PushGroupKeySendJobFactory() {
            @Override
            public PushGroupKeySendJob create(Job.Parameters parameters, String gid, String recipientId,
                  boolean isBroadcast) {
              // gid and recipientId are both Strings and are passed by position, so swapping them
              // at a call site still compiles.
              return new PushGroupKeySendJob(parameters, gid, recipientId, isBroadcast, singletonCImpl.newSignalServiceMessageSenderProvider.get(), singletonCImpl.groupCryptoRepoProvider.get(), singletonCImpl.messagingGateProvider.get());
            }
          };

          case 168: // com.jalnoria.android.PushReactionSendJobFactory
          return (T) new PushReactionSendJobFactory() {
            @Override
            public PushReactionSendJob create(Job.Parameters parameters, TextMessage textMessage) {
              // Like every send job built in this method, the reaction job gets the messaging gate
              // alongside its sender.
              return new PushReactionSendJob(parameters, textMessage, singletonCImpl.provideGsonProvider.get(), singletonCImpl.newSignalServiceMessageSenderProvider.get(), singletonCImpl.dataMessageCreatorProvider.get(), singletonCImpl.bindMessageStoreProvider.get(), singletonCImpl.messagingGateProvider.get());
            }
          };

          case 169: // com.jalnoria.android.chat.gif.favorite.AttachmentUploadHelper
          return (T) new AttachmentUploadHelper(singletonCImpl.getFileShareRepo(), singletonCImpl.authTokenManagerProvider.get());

          case 170: // com.jalnoria.android.SettingSyncJobFactory
          return (T) new SettingSyncJobFactory() {
            @Override
            public SettingSyncJob create(Job.Parameters parameters, String roomId, SyncField field,
                  int target, long ts, SettingSyncJob.Phase initialPhase, int initialAcceptedVersion) {
              // target and initialAcceptedVersion are both ints and ts is a long. A misordered
              // call site can compile through widening or matching types, so the order must follow
              // the factory signature exactly.
              return new SettingSyncJob(parameters, roomId, field, target, ts, initialPhase, initialAcceptedVersion, singletonCImpl.provideChatClientProvider.get(), singletonCImpl.dBRoomStoreProvider.get(), singletonCImpl.conversationSettingsApplierProvider.get(), singletonCImpl.settingSyncStateProvider.get(), singletonCImpl.messagingGateProvider.get());
            }
          };

          case 171: // com.jalnoria.android.chat.messages.MessageServiceManager
          return (T) new MessageServiceManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.storageBoundUserManagerImplProvider.get(), singletonCImpl.webSocketHealthMonitorProvider.get(), singletonCImpl.foregroundServiceFailureRecorderProvider.get(), singletonCImpl.keepAliveHealthCountersProvider.get());

          case 172: // com.jalnoria.android.base.monitor.ForegroundServiceFailureRecorder
          return (T) new ForegroundServiceFailureRecorder(singletonCImpl.provideAppStateDataStoreProvider.get());

          case 173: // com.jalnoria.android.migration.v2.handoff.MigrationHandoffGate
          return (T) new MigrationHandoffGate(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.storageBoundUserManagerImplProvider.get());

          case 174:
          // SettingRepo has a no-argument constructor; all of its dependencies arrive through
          // member injection after construction.
          return (T) singletonCImpl.injectSettingRepo(SettingRepo_Factory.newInstance());

          case 175:
          // Same construction as the file share client: a fresh auth provider call on every build,
          // and a lazily resolved token manager.
          return (T) ChativeHttpClientModule_ProvideDefaultClientFactory.provideDefaultClient(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.getUrlManager(), ChativeHttpClientModule_ProvideAuthProviderFactory.provideAuthProvider(), DoubleCheck.lazy(singletonCImpl.authTokenManagerProvider), singletonCImpl.proxyConfigProvider.get());

          case 176:
          // As with SettingRepo, InviteRepo gets its dependencies only through member injection
          // after newInstance() returns.
          return (T) singletonCImpl.injectInviteRepo(InviteRepo_Factory.newInstance());

          case 177: // com.jalnoria.android.startup.prompt.StartupPromptCoordinator
          return (T) new StartupPromptCoordinator(singletonCImpl.startupPromptStoreProvider.get(), singletonCImpl.startupPromptProvidersProvider.get(), singletonCImpl.promptSessionTrackerProvider.get());

          case 178: // com.jalnoria.android.startup.prompt.StartupPromptStore
          return (T) new StartupPromptStore(singletonCImpl.provideAppStateDataStoreProvider.get(), singletonCImpl.provideGsonProvider.get());

          case 179: // com.jalnoria.android.startup.prompt.StartupPromptProviders
          // This gathers nine dependencies, all built before the providers object. pushUtil() runs
          // on each construction.
          return (T) new StartupPromptProviders(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.notificationReadinessProvider.get(), singletonCImpl.pushUtil(), singletonCImpl.storageBoundUserManagerImplProvider.get(), singletonCImpl.messageServiceManagerProvider.get(), singletonCImpl.startupUpdateCheckerProvider.get(), singletonCImpl.startupSecurityChecksProvider.get(), singletonCImpl.globalConfigsManagerProvider.get(), singletonCImpl.lateDeliveryTrackerProvider.get());

          case 180: // com.jalnoria.android.base.notification.NotificationReadinessProvider
          return (T) new NotificationReadinessProvider(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 181: // com.jalnoria.android.startup.prompt.StartupUpdateChecker
          return (T) new StartupUpdateChecker(singletonCImpl.settingRepoProvider.get(), EnvironmentHelperModule_ProvideHelperFactory.provideHelper(singletonCImpl.environmentHelperModule), singletonCImpl.storageBoundUserManagerImplProvider.get());

          case 182: // com.jalnoria.android.startup.prompt.StartupSecurityChecks
          return (T) new StartupSecurityChecks(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 183: // com.jalnoria.android.setting.notificationtest.NotificationTestReturns
          // notificationTestPoster() is a method call evaluated for every build through this case,
          // while the repository comes from its provider.
          return (T) new NotificationTestReturns(singletonCImpl.notificationTestPoster(), singletonCImpl.notificationTestRepositoryProvider.get());

          case 184: // com.jalnoria.android.base.notification.NotificationTestRuns
          return (T) new NotificationTestRuns();

          case 185: // com.jalnoria.android.base.notification.NotificationTestRepository
          // The clock is created with new here, not taken from a binding. Each repository built
          // gets its own NotificationTestClock.
          return (T) new NotificationTestRepository(singletonCImpl.notificationReadinessProvider.get(), singletonCImpl.notificationTestStoreProvider.get(), new NotificationTestClock());

          case 186: // com.jalnoria.android.base.notification.NotificationTestStore
          return (T) new NotificationTestStore(singletonCImpl.provideAppStateDataStoreProvider.get());

          case 187: // com.jalnoria.android.login.entry.PendingLoginStore
          return (T) new PendingLoginStore(singletonCImpl.secureConfigStoreProvider.get());

          case 188: // com.jalnoria.android.migration.v2.login.PostRestoreWarmUp
          return (T) new PostRestoreWarmUp(singletonCImpl.groupUtilProvider.get(), singletonCImpl.conversationSettingsManagerProvider.get());

          // The distributor holds the job factory, not a job. Send jobs are created per call
          // through the factory.
          case 189: // com.jalnoria.android.chat.crypto.GroupKeyDistributor
          return (T) new GroupKeyDistributor(singletonCImpl.groupCryptoRepoProvider.get(), singletonCImpl.pushGroupKeySendJobFactoryProvider.get());

          case 190: // com.jalnoria.android.chat.group.GroupAvatarUploader
          return (T) new GroupAvatarUploader(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideChatClientProvider.get(), singletonCImpl.provideNoHeaderClientProvider.get(), singletonCImpl.provideGsonProvider.get());

          case 191: // com.jalnoria.android.chat.setting.sync.ConfidentialModeSyncCoordinator
          // The coordinator gets the setting sync job factory and creates SettingSyncJob instances
          // through it when needed.
          return (T) new ConfidentialModeSyncCoordinator(singletonCImpl.dBRoomStoreProvider.get(), singletonCImpl.settingSyncStateProvider.get(), singletonCImpl.conversationSettingsManagerProvider.get(), singletonCImpl.settingSyncJobFactoryProvider.get());

          case 192: // com.jalnoria.android.migration.v2.login.MigrationImportLauncherImpl
          return (T) new MigrationImportLauncherImpl(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.storageBoundUserManagerImplProvider.get());

          case 193: // com.jalnoria.android.chat.invite.LinkDeviceUtils
          return (T) new LinkDeviceUtils(singletonCImpl.encryptionDataManagerProvider.get(), singletonCImpl.deviceRepositoryProvider.get());

          case 194: // com.jalnoria.android.migration.v2.export.LiveReadSource
          return (T) new LiveReadSource(singletonCImpl.wCDBProvider.get());

          case 195: // com.jalnoria.android.chat.focus.FocusPinCoordinator
          return (T) new FocusPinCoordinator(singletonCImpl.dbFocusPinStoreProvider.get(), singletonCImpl.groupFocusRepositoryProvider.get(), singletonCImpl.focusDeletedRowStoreProvider.get(), singletonCImpl.provideAppStateDataStoreProvider.get(), singletonCImpl.provideAppScopeProvider.get());

          case 196: // com.jalnoria.android.chat.focus.DbFocusPinStore
          return (T) new DbFocusPinStore(singletonCImpl.focusChatRoomsProvider.get());

          case 197: // com.jalnoria.android.chat.recent.FocusChatRooms
          return (T) new FocusChatRooms(singletonCImpl.dBRoomStoreProvider.get());

          case 198: // com.jalnoria.android.chat.jobs.ReactionSendCoordinator
          return (T) new ReactionSendCoordinator(singletonCImpl.provideGsonProvider.get(), singletonCImpl.provideJobDataSerializerProvider.get(), singletonCImpl.provideReactionCoordinatorScopeProvider.get());

          case 199:
          // The scope is provided with no inputs, and every request reaching this case calls the
          // module method again.
          return (T) ChatHiltProvidesModule_ProvideReactionCoordinatorScopeFactory.provideReactionCoordinatorScope();

          // An id outside 100 to 199 reaching this method means a provider was created with an id
          // this switch does not handle. The AssertionError carries that id.
          default: throw new AssertionError(id);
        }
      }
    }
  }
}
