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
import com.jalnoria.android.WebSocketConnectionFactory;
import com.jalnoria.android.activity.ActivityProviderImpl;
import com.jalnoria.android.base.migration.pause.MessagingGate;
import com.jalnoria.android.base.monitor.BackgroundPowerSampler;
import com.jalnoria.android.base.monitor.KeepAliveHealthCounters;
import com.jalnoria.android.base.monitor.ValidatedNetworkTracker;
import com.jalnoria.android.base.notification.NotificationTestRuns;
import com.jalnoria.android.base.storage.PendingLastUseTime;
import com.jalnoria.android.base.storage.SecureConfigStore;
import com.jalnoria.android.base.storage.StoragePreloader;
import com.jalnoria.android.base.storage.schema.GlobalConfigData;
import com.jalnoria.android.base.storage.schema.UserAuthData;
import com.jalnoria.android.base.storage.user.CredentialChangeSignal;
import com.jalnoria.android.base.storage.user.StorageBoundUserManagerImpl;
import com.jalnoria.android.call.LCallToChatControllerImpl;
import com.jalnoria.android.call.core.CallTlsProvider;
import com.jalnoria.android.call.di.CallSessionModule_ProvideComponentsFactoryFactory;
import com.jalnoria.android.call.manager.CallDataManager;
import com.jalnoria.android.call.manager.CallFeedbackManager;
import com.jalnoria.android.call.manager.CallRingtoneManager;
import com.jalnoria.android.call.manager.CallStatisticsLogManager;
import com.jalnoria.android.call.manager.CallTimeoutManager;
import com.jalnoria.android.call.manager.CallVibrationManager;
import com.jalnoria.android.call.manager.ContactorCacheManager;
import com.jalnoria.android.call.service.OngoingCallServiceController;
import com.jalnoria.android.call.session.CallSessionComponentsFactory;
import com.jalnoria.android.call.session.CallSessionDeps;
import com.jalnoria.android.call.session.DefaultCallSessionComponentsFactory;
import com.jalnoria.android.call.state.OnGoingCallStateManager;
import com.jalnoria.android.chat.contacts.WeakContactReconciler;
import com.jalnoria.android.chat.cryptonew.EncryptionDataManager;
import com.jalnoria.android.chat.gif.GifSendUseCase;
import com.jalnoria.android.chat.jobs.ReactionSendCoordinator;
import com.jalnoria.android.chat.jobs.ScreenShotRowWriter;
import com.jalnoria.android.chat.jobs.UntaggedSendJobSweep;
import com.jalnoria.android.chat.jobs.WcdbJobStorage;
import com.jalnoria.android.chat.message.ReadReceiptDispatcher;
import com.jalnoria.android.chat.messages.NewMessageDecryptionUtil;
import com.jalnoria.android.chat.messages.ReceiptMessageHelper;
import com.jalnoria.android.chat.setting.sync.SettingSyncState;
import com.jalnoria.android.chat.speech2text.SpeechToTextManager;
import com.jalnoria.android.chat.translate.TranslateEngine;
import com.jalnoria.android.chat.translate.TranslateQueue;
import com.jalnoria.android.chat.translate.model.TranslateModelStore;
import com.jalnoria.android.chat.util.CriticalAlertNotificationBuilder;
import com.jalnoria.android.chat.util.NewMessageEncryptor;
import com.jalnoria.android.chat.websocket.SessionAuthGuard;
import com.jalnoria.android.chat.websocket.WebSocketManager;
import com.jalnoria.android.chat.websocket.monitor.KeepAliveWakeAlarm;
import com.jalnoria.android.chat.websocket.monitor.WebSocketHealthMonitor;
import com.jalnoria.android.di.EnvironmentHelperModule;
import com.jalnoria.android.login.repo.LoginRepo;
import com.jalnoria.android.login.repo.LoginRepo_Factory;
import com.jalnoria.android.messageserialization.db.store.di.MessageSerializationDbModule;
import com.jalnoria.android.messageserialization.db.store.di.RoomSerializationDbModule;
import com.jalnoria.android.migration.v2.pause.SenderMessagePause;
import com.jalnoria.android.migration.v2.pause.SenderVerdictSettlement;
import com.jalnoria.android.migration.v2.restore.RestoreColdStartRecovery;
import com.jalnoria.android.migration.v2.restore.RestoreOrchestrator;
import com.jalnoria.android.network.ChativeHttpClient;
import com.jalnoria.android.network.HttpService;
import com.jalnoria.android.network.ServerTimeSyncer;
import com.jalnoria.android.network.auth.AuthTokenManager;
import com.jalnoria.android.network.config.GlobalConfigsManager;
import com.jalnoria.android.network.di.ConfigModule_ProvideHttpServiceFactory;
import com.jalnoria.android.network.group.GroupRepo;
import com.jalnoria.android.network.proxy.ProxyConfigProvider;
import com.jalnoria.android.network.proxy.ProxyHttpConnectionRegistry;
import com.jalnoria.android.network.speedtest.DomainSpeedTestCoordinator;
import com.jalnoria.android.network.speedtest.DomainSpeedTester;
import com.jalnoria.android.push.PushUtil;
import com.jalnoria.android.search.WcdbGlobalSearchSource;
import com.jalnoria.android.setting.notificationtest.NotificationTestPoster;
import com.jalnoria.android.setting.proxy.ProxyE2eProbeImpl;
import com.jalnoria.android.setting.repo.SettingRepo;
import com.jalnoria.android.startup.prompt.StartupPromptCoordinator;
import com.jalnoria.android.startup.prompt.StartupPromptProviders;
import com.jalnoria.android.startup.prompt.StartupPromptStore;
import com.jalnoria.android.startup.prompt.StartupSecurityChecks;
import com.jalnoria.android.startup.prompt.StartupUpdateChecker;
import com.jalnoria.android.translate.UnavailableTranslateBackend;
import com.jalnoria.android.websocket.api.AppWebSocketHelper;
import com.jalnoria.android.websocket.api.services.NewMessagingService;
import com.jalnoria.android.websocket.internal.websocket.WebSocketConnection;
import com.google.gson.Gson;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DelegateFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;
import dagger.internal.SingleCheck;
import jalnoria.android.messageserialization.MessageStore;

import kotlinx.coroutines.CoroutineScope;

import okhttp3.OkHttpClient;

import org.jalnoria.app.database.WCDB;
import org.jalnoria.app.database.hydration.WcdbMessageChildRowLoader;

public final class DaggerTempTalkApplication_HiltComponents_SingletonC {

    /**
     * Holds one provider per application-wide binding. DoubleCheck-wrapped bindings yield a single
     * shared instance, while the plain factory methods below build a fresh object on every call.
     */
    private static final class SingletonCImpl extends TempTalkApplication_HiltComponents.SingletonC {

        private final ApplicationContextModule applicationContextModule;

        private final EnvironmentHelperModule environmentHelperModule;

        private final MessageSerializationDbModule messageSerializationDbModule;

        private final RoomSerializationDbModule roomSerializationDbModule;

        /**
         * This self-reference is passed to every SwitchingProvider. The provider looks up the
         * fields below only when get() is called, not when it is created.
         */
        private final SingletonCImpl singletonCImpl = this;

        /**
         * Provider fields are not final because Java only lets final fields be assigned in a
         * constructor, and these are assigned inside the initialize helper methods. Each one is
         * null until its initialize step has run.
         */
        Provider<CoroutineScope> provideStorageScopeProvider;

        Provider<DataStore<UserAuthData>> provideSecureUserDataStoreProvider;

        Provider<DataStore<Preferences>> provideAppStateDataStoreProvider;

        Provider<Gson> provideGsonProvider;

        Provider<CredentialChangeSignal> credentialChangeSignalProvider;

        Provider<StorageBoundUserManagerImpl> storageBoundUserManagerImplProvider;

        Provider<DataStore<GlobalConfigData>> provideSecureConfigDataStoreProvider;

        Provider<StoragePreloader> storagePreloaderProvider;

        Provider<PendingLastUseTime> pendingLastUseTimeProvider;

        Provider<GlobalConfigsManager> globalConfigsManagerProvider;

        Provider<String> provideUserAgentStringProvider;

        Provider<ProxyConfigProvider> proxyConfigProvider;

        Provider<OkHttpClient> provideSpeedTestClientProvider;

        Provider<DomainSpeedTester> domainSpeedTesterProvider;

        Provider<DomainSpeedTestCoordinator> domainSpeedTestCoordinatorProvider;

        Provider<KeepAliveWakeAlarm> keepAliveWakeAlarmProvider;

        Provider<KeepAliveHealthCounters> keepAliveHealthCountersProvider;

        Provider<BackgroundPowerSampler> backgroundPowerSamplerProvider;

        Provider<MessagingGate> messagingGateProvider;

        Provider<WebSocketHealthMonitor> webSocketHealthMonitorProvider;

        Provider<WebSocketConnectionFactory> webSocketConnectionFactoryProvider;

        Provider<WebSocketConnection> provideUChatDataWebSocketConnectionProvider;

        Provider<AppWebSocketHelper> appWebSocketHelperProvider;

        Provider<EncryptionDataManager> encryptionDataManagerProvider;

        Provider<NewMessageDecryptionUtil> newMessageDecryptionUtilProvider;

        Provider<ActivityProviderImpl> activityProviderImplProvider;

        Provider<AuthTokenManager> authTokenManagerProvider;

        Provider<MessageStore> bindMessageStoreProvider;

        Provider<CallDataManager> callDataManagerProvider;

        Provider<CallFeedbackManager> callFeedbackManagerProvider;

        Provider<CallRingtoneManager> callRingtoneManagerProvider;

        Provider<CallStatisticsLogManager> callStatisticsLogManagerProvider;

        Provider<CallTimeoutManager> callTimeoutManagerProvider;

        Provider<CallVibrationManager> callVibrationManagerProvider;

        Provider<ContactorCacheManager> contactorCacheManagerProvider;

        Provider<LCallToChatControllerImpl> lCallToChatControllerImplProvider;

        Provider<NewMessageEncryptor> newMessageEncryptorProvider;

        Provider<NotificationTestRuns> notificationTestRunsProvider;

        Provider<OnGoingCallStateManager> onGoingCallStateManagerProvider;

        Provider<OngoingCallServiceController> ongoingCallServiceControllerProvider;

        Provider<CallTlsProvider> provideCallTlsProvider;

        Provider<ChativeHttpClient> provideChatClientProvider;

        Provider<ProxyE2eProbeImpl> proxyE2eProbeImplProvider;

        Provider<ProxyHttpConnectionRegistry> proxyHttpConnectionRegistryProvider;

        Provider<PushActivityNoticeSendJobFactory> pushActivityNoticeSendJobFactoryProvider;

        Provider<PushForwardNoticeSendJobFactory> pushForwardNoticeSendJobFactoryProvider;

        Provider<PushGroupKeySendJobFactory> pushGroupKeySendJobFactoryProvider;

        Provider<PushMarkAsUnreadSendJobFactory> pushMarkAsUnreadSendJobFactoryProvider;

        Provider<PushReactionSendJobFactory> pushReactionSendJobFactoryProvider;

        Provider<PushReadReceiptSendJobFactory> pushReadReceiptSendJobFactoryProvider;

        Provider<PushScreenShotSendJobFactory> pushScreenShotSendJobFactoryProvider;

        Provider<PushTextSendJobFactory> pushTextSendJobFactoryProvider;

        Provider<ReactionSendCoordinator> reactionSendCoordinatorProvider;

        Provider<ReadReceiptDispatcher> readReceiptDispatcherProvider;

        Provider<ReceiptMessageHelper> receiptMessageHelperProvider;

        Provider<RestoreColdStartRecovery> restoreColdStartRecoveryProvider;

        Provider<RestoreOrchestrator> restoreOrchestratorProvider;

        Provider<SecureConfigStore> secureConfigStoreProvider;

        Provider<SenderMessagePause> senderMessagePauseProvider;

        Provider<SenderVerdictSettlement> senderVerdictSettlementProvider;

        Provider<ServerTimeSyncer> serverTimeSyncerProvider;

        Provider<SessionAuthGuard> sessionAuthGuardProvider;

        Provider<SettingRepo> settingRepoProvider;

        Provider<SettingSyncJobFactory> settingSyncJobFactoryProvider;

        Provider<SettingSyncState> settingSyncStateProvider;

        Provider<SpeechToTextManager> speechToTextManagerProvider;

        Provider<StartupPromptCoordinator> startupPromptCoordinatorProvider;

        Provider<StartupPromptProviders> startupPromptProvidersProvider;

        Provider<StartupPromptStore> startupPromptStoreProvider;

        Provider<StartupSecurityChecks> startupSecurityChecksProvider;

        Provider<StartupUpdateChecker> startupUpdateCheckerProvider;

        Provider<TranslateEngine> translateEngineProvider;

        Provider<TranslateModelStore> translateModelStoreProvider;

        Provider<TranslateQueue> translateQueueProvider;

        Provider<UnavailableTranslateBackend> unavailableTranslateBackendProvider;

        Provider<UntaggedSendJobSweep> untaggedSendJobSweepProvider;

        Provider<ValidatedNetworkTracker> validatedNetworkTrackerProvider;

        Provider<WCDB> wCDBProvider;

        Provider<WarmProcessResync> warmProcessResyncProvider;

        Provider<WcdbJobStorage> wcdbJobStorageProvider;

        Provider<WcdbMessageChildRowLoader> wcdbMessageChildRowLoaderProvider;

        Provider<WeakContactReconciler> weakContactReconcilerProvider;

        Provider<WebSocketManager> webSocketManagerProvider;

        SingletonCImpl(ApplicationContextModule applicationContextModuleParam,
                EnvironmentHelperModule environmentHelperModuleParam,
                MessageSerializationDbModule messageSerializationDbModuleParam,
                RoomSerializationDbModule roomSerializationDbModuleParam) {
            // The modules are stored before any initialize step runs, because the factory methods
            // below read applicationContextModule directly.
            this.applicationContextModule = applicationContextModuleParam;
            this.environmentHelperModule = environmentHelperModuleParam;
            this.messageSerializationDbModule = messageSerializationDbModuleParam;
            this.roomSerializationDbModule = roomSerializationDbModuleParam;
            // The initialize steps must run in this order. Placeholders and providers assigned in
            // an earlier step, such as the DelegateFactory fields, have to exist before a later
            // step wires them in or sets their delegate.
            initialize(applicationContextModuleParam, environmentHelperModuleParam, messageSerializationDbModuleParam, roomSerializationDbModuleParam);
            initialize2(applicationContextModuleParam, environmentHelperModuleParam, messageSerializationDbModuleParam, roomSerializationDbModuleParam);
            initialize3(applicationContextModuleParam, environmentHelperModuleParam, messageSerializationDbModuleParam, roomSerializationDbModuleParam);
            initialize4(applicationContextModuleParam, environmentHelperModuleParam, messageSerializationDbModuleParam, roomSerializationDbModuleParam);
            initialize5(applicationContextModuleParam, environmentHelperModuleParam, messageSerializationDbModuleParam, roomSerializationDbModuleParam);
            initialize6(applicationContextModuleParam, environmentHelperModuleParam, messageSerializationDbModuleParam, roomSerializationDbModuleParam);
            initialize7(applicationContextModuleParam, environmentHelperModuleParam, messageSerializationDbModuleParam, roomSerializationDbModuleParam);
            initialize8(applicationContextModuleParam, environmentHelperModuleParam, messageSerializationDbModuleParam, roomSerializationDbModuleParam);
            initialize9(applicationContextModuleParam, environmentHelperModuleParam, messageSerializationDbModuleParam, roomSerializationDbModuleParam);
            initialize10(applicationContextModuleParam, environmentHelperModuleParam, messageSerializationDbModuleParam, roomSerializationDbModuleParam);

        }

        /**
         * This creates a new GroupRepo on every call. Only the chat client it receives is the
         * shared singleton.
         */
        GroupRepo groupRepo() {
            return new GroupRepo(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), provideChatClientProvider.get());
        }

        CriticalAlertNotificationBuilder criticalAlertNotificationBuilder(
            ) {
            // This builder is created per call, pairing the application context with the shared
            // activity provider.
            return new CriticalAlertNotificationBuilder(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), activityProviderImplProvider.get());
        }

        HttpService httpService() {
            // Each call builds an HttpService from the shared chat client. Any state on that
            // client is shared by all of them.
            return ConfigModule_ProvideHttpServiceFactory.provideHttpService(provideChatClientProvider.get());
        }

        NewMessagingService newMessagingService() {
            // The session auth guard is wrapped lazily, so it is not built until
            // NewMessagingService first asks for it. After that, the lazy wrapper returns the same
            // instance.
            return new NewMessagingService(appWebSocketHelperProvider.get(), DoubleCheck.lazy(sessionAuthGuardProvider));
        }

        /**
         * This writer is created per call but is bound to the single shared MessageStore.
         */
        ScreenShotRowWriter screenShotRowWriter() {
            return new ScreenShotRowWriter(bindMessageStoreProvider.get());
        }

        /**
         * A new CallSessionDeps is created on each call, but every dependency except the
         * application comes from a memoized provider or a lazy wrapper. Only the chat client is
         * lazy, so it is built on first use rather than when the deps are created.
         */
        CallSessionDeps callSessionDeps() {
            return new CallSessionDeps(ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationContextModule), lCallToChatControllerImplProvider.get(), newMessageEncryptorProvider.get(), onGoingCallStateManagerProvider.get(), callDataManagerProvider.get(), callVibrationManagerProvider.get(), callRingtoneManagerProvider.get(), contactorCacheManagerProvider.get(), callFeedbackManagerProvider.get(), callStatisticsLogManagerProvider.get(), callTimeoutManagerProvider.get(), provideCallTlsProvider.get(), DoubleCheck.lazy(provideChatClientProvider), storageBoundUserManagerImplProvider.get(), proxyConfigProvider.get(), authTokenManagerProvider.get(), ongoingCallServiceControllerProvider.get(), messagingGateProvider.get());
        }

        DefaultCallSessionComponentsFactory defaultCallSessionComponentsFactory(
            ) {
            // Each call builds a new CallSessionDeps, so two factories made here share the same
            // singletons but not the same deps object.
            return new DefaultCallSessionComponentsFactory(callSessionDeps());
        }

        CallSessionComponentsFactory callSessionComponentsFactory() {
            // Returns whatever the call-session module maps the default factory to. A new default
            // factory is built on every request.
            return CallSessionModule_ProvideComponentsFactoryFactory.provideComponentsFactory(defaultCallSessionComponentsFactory());
        }

        /**
         * This is not cached. Each caller gets its own PushUtil over the application context.
         */
        PushUtil pushUtil() {
            return new PushUtil(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
        }

        NotificationTestPoster notificationTestPoster() {
            // This poster is created per call. All posters share the one NotificationTestRuns
            // instance, so run state is not reset when a new poster is made.
            return new NotificationTestPoster(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), notificationTestRunsProvider.get());
        }

        WcdbGlobalSearchSource wcdbGlobalSearchSource() {
            // A new search source is created per call, reading from the shared WCDB instance.
            return new WcdbGlobalSearchSource(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), wCDBProvider.get());
        }

        /**
         * The instance comes from the no-argument factory and is then passed through
         * injectLoginRepo. Anything set there is not available during construction.
         */
        LoginRepo loginRepo() {
            return injectLoginRepo(LoginRepo_Factory.newInstance());
        }

        GifSendUseCase gifSendUseCase() {
            // This is not cached. Each call creates a new use case over the application context.
            return new GifSendUseCase(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
        }

        private void initialize(final ApplicationContextModule applicationContextModuleParam,
                final EnvironmentHelperModule environmentHelperModuleParam,
                final MessageSerializationDbModule messageSerializationDbModuleParam,
                final RoomSerializationDbModule roomSerializationDbModuleParam) {
            // The number given to each SwitchingProvider picks the binding it builds, and it does
            // not follow field order: storage scope is 2, the user data store is 1, and
            // StorageBoundUserManagerImpl is 0. When moving a line, keep each number with its own
            // field.
            this.provideStorageScopeProvider = DoubleCheck.provider(new SwitchingProvider<CoroutineScope>(singletonCImpl, 2));
            this.provideSecureUserDataStoreProvider = DoubleCheck.provider(new SwitchingProvider<DataStore<UserAuthData>>(singletonCImpl, 1));
            this.provideAppStateDataStoreProvider = DoubleCheck.provider(new SwitchingProvider<DataStore<Preferences>>(singletonCImpl, 3));
            this.provideGsonProvider = DoubleCheck.provider(new SwitchingProvider<Gson>(singletonCImpl, 4));
            this.credentialChangeSignalProvider = DoubleCheck.provider(new SwitchingProvider<CredentialChangeSignal>(singletonCImpl, 5));
            // This binding is assigned after the scope, data store, Gson and credential signal
            // providers above it. SwitchingProvider reads those fields from singletonCImpl when
            // get() runs, so a get() during initialization would find any later field still null.
            this.storageBoundUserManagerImplProvider = DoubleCheck.provider(new SwitchingProvider<StorageBoundUserManagerImpl>(singletonCImpl, 0));
            this.provideSecureConfigDataStoreProvider = DoubleCheck.provider(new SwitchingProvider<DataStore<GlobalConfigData>>(singletonCImpl, 7));
            this.storagePreloaderProvider = DoubleCheck.provider(new SwitchingProvider<StoragePreloader>(singletonCImpl, 6));
            this.pendingLastUseTimeProvider = DoubleCheck.provider(new SwitchingProvider<PendingLastUseTime>(singletonCImpl, 8));
            // A DelegateFactory is an empty placeholder for a binding that is part of a dependency
            // cycle. A later initialize step must give it its delegate, because calling get()
            // before that throws IllegalStateException.
            this.globalConfigsManagerProvider = new DelegateFactory<>();
            this.provideUserAgentStringProvider = DoubleCheck.provider(new SwitchingProvider<String>(singletonCImpl, 16));
            // This is a cycle placeholder like globalConfigsManagerProvider. Providers built in
            // this step may capture it now, but they must not call get() on it until its delegate
            // is set.
            this.proxyConfigProvider = new DelegateFactory<>();
            this.provideSpeedTestClientProvider = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(singletonCImpl, 20));
            this.domainSpeedTesterProvider = DoubleCheck.provider(new SwitchingProvider<DomainSpeedTester>(singletonCImpl, 19));
            this.domainSpeedTestCoordinatorProvider = DoubleCheck.provider(new SwitchingProvider<DomainSpeedTestCoordinator>(singletonCImpl, 18));
            this.keepAliveWakeAlarmProvider = DoubleCheck.provider(new SwitchingProvider<KeepAliveWakeAlarm>(singletonCImpl, 21));
            this.keepAliveHealthCountersProvider = DoubleCheck.provider(new SwitchingProvider<KeepAliveHealthCounters>(singletonCImpl, 23));
            this.backgroundPowerSamplerProvider = DoubleCheck.provider(new SwitchingProvider<BackgroundPowerSampler>(singletonCImpl, 22));
            this.messagingGateProvider = DoubleCheck.provider(new SwitchingProvider<MessagingGate>(singletonCImpl, 24));
            this.webSocketHealthMonitorProvider = DoubleCheck.provider(new SwitchingProvider<WebSocketHealthMonitor>(singletonCImpl, 17));
            // SingleCheck caches its first result but does not lock. Two threads racing on the
            // first get() may each build a WebSocketConnectionFactory, unlike the DoubleCheck
            // providers around it.
            this.webSocketConnectionFactoryProvider = SingleCheck.provider(new SwitchingProvider<WebSocketConnectionFactory>(singletonCImpl, 15));
            // DoubleCheck makes the first get() thread-safe and memoizes the result, so every
            // caller shares one WebSocketConnection for the life of this component.
            this.provideUChatDataWebSocketConnectionProvider = DoubleCheck.provider(new SwitchingProvider<WebSocketConnection>(singletonCImpl, 14));
            this.appWebSocketHelperProvider = DoubleCheck.provider(new SwitchingProvider<AppWebSocketHelper>(singletonCImpl, 13));
            this.encryptionDataManagerProvider = DoubleCheck.provider(new SwitchingProvider<EncryptionDataManager>(singletonCImpl, 29));
            // The decryption util (28) is assigned right after the encryption data manager (29),
            // keeping to the rule that providers are assigned before they can be read through
            // singletonCImpl.
            this.newMessageDecryptionUtilProvider = DoubleCheck.provider(new SwitchingProvider<NewMessageDecryptionUtil>(singletonCImpl, 28));
        }

    }
}
