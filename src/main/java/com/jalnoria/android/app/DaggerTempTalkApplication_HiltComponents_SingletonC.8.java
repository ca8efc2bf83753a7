package com.jalnoria.android.app;

import com.jalnoria.android.ChatHiltProvidesModule;
import com.jalnoria.android.ChatHiltProvidesModule_ProvideGsonFactory;
import com.jalnoria.android.ChatHiltProvidesModule_ProvideJobDataSerializerFactory;
import com.jalnoria.android.PushScreenShotSendJobFactory;
import com.jalnoria.android.PushTextSendJobFactory;
import com.jalnoria.android.WebSocketConnectionFactory;
import com.jalnoria.android.activity.ActivityProviderImpl;
import com.jalnoria.android.base.di.module.BaseHiltProvider_ProvideApplicationCoroutineScopeFactory;
import com.jalnoria.android.base.migration.pause.MessagingGate;
import com.jalnoria.android.base.migration.pause.MigrationMessagePause;
import com.jalnoria.android.base.monitor.BackgroundPowerSampler;
import com.jalnoria.android.base.monitor.KeepAliveHealthCounters;
import com.jalnoria.android.base.monitor.LateDeliveryTracker;
import com.jalnoria.android.base.storage.PendingLastUseTime;
import com.jalnoria.android.base.storage.StoragePreloader;
import com.jalnoria.android.base.storage.di.StorageModule_ProvideAppStateDataStoreFactory;
import com.jalnoria.android.base.storage.di.StorageModule_ProvideSecureConfigDataStoreFactory;
import com.jalnoria.android.base.storage.di.StorageModule_ProvideSecureUserDataStoreFactory;
import com.jalnoria.android.base.storage.di.StorageModule_ProvideStorageScopeFactory;
import com.jalnoria.android.base.storage.user.CredentialChangeSignal;
import com.jalnoria.android.base.storage.user.StorageBoundUserManagerImpl;
import com.jalnoria.android.base.utils.NotificationRepostGuard;
import com.jalnoria.android.call.CallJoinStarter;
import com.jalnoria.android.call.LCallToChatControllerImpl;
import com.jalnoria.android.call.LChatToCallControllerImpl;
import com.jalnoria.android.call.manager.CallDataManager;
import com.jalnoria.android.call.manager.CallVibrationManager;
import com.jalnoria.android.call.manager.ContactorCacheManager;
import com.jalnoria.android.call.manager.CriticalAlertManager;
import com.jalnoria.android.call.manager.CriticalAlertSoundPlayer;
import com.jalnoria.android.call.session.CallSessionHolder;
import com.jalnoria.android.call.session.CallSessionLauncher;
import com.jalnoria.android.call.state.CriticalAlertCallGate;
import com.jalnoria.android.call.state.CriticalAlertRoomRegistry;
import com.jalnoria.android.call.state.CriticalAlertStateManager;
import com.jalnoria.android.call.state.InComingCallStateManager;
import com.jalnoria.android.call.state.OnGoingCallStateManager;
import com.jalnoria.android.chat.attachment.migration.ForwardAttachmentMigration;
import com.jalnoria.android.chat.common.ConversationManagerImpl;
import com.jalnoria.android.chat.contacts.ContactsUpdater;
import com.jalnoria.android.chat.contacts.WeakContactReconciler;
import com.jalnoria.android.chat.crypto.GroupCryptoRepo;
import com.jalnoria.android.chat.cryptonew.EncryptionDataManager;
import com.jalnoria.android.chat.di.AppScopeModule_ProvideAppScopeFactory;
import com.jalnoria.android.chat.focus.GroupFocusRepository;
import com.jalnoria.android.chat.focus.GroupFocusSocketSync;
import com.jalnoria.android.chat.focus.GroupFocusStore;
import com.jalnoria.android.chat.focus.GroupNotifyGate;
import com.jalnoria.android.chat.group.GroupMemberWriter;
import com.jalnoria.android.chat.group.GroupUpdater;
import com.jalnoria.android.chat.group.GroupUtil;
import com.jalnoria.android.chat.jobmanager.Job;
import com.jalnoria.android.chat.jobs.MessagingPauseJobHold;
import com.jalnoria.android.chat.jobs.PushScreenShotSendJob;
import com.jalnoria.android.chat.jobs.PushTextSendJob;
import com.jalnoria.android.chat.message.ConversationUnreadMarker;
import com.jalnoria.android.chat.message.LocalMessageCreator;
import com.jalnoria.android.chat.messages.AsyncMessageJobsManager;
import com.jalnoria.android.chat.messages.CriticalAlertHighlightWriter;
import com.jalnoria.android.chat.messages.EnvelopToMessageProcessor;
import com.jalnoria.android.chat.messages.FailedMessageProcessor;
import com.jalnoria.android.chat.messages.IncomingConversationMessageProcessor;
import com.jalnoria.android.chat.messages.IncomingEnvelopMessageProcessor;
import com.jalnoria.android.chat.messages.IncomingMessageObserver;
import com.jalnoria.android.chat.messages.IncomingMessageWakeLock;
import com.jalnoria.android.chat.messages.MessageContentProcessor;
import com.jalnoria.android.chat.messages.NewMessageDecryptionUtil;
import com.jalnoria.android.chat.setting.ConversationSettingsManager;
import com.jalnoria.android.chat.setting.archive.MessageArchiveManager;
import com.jalnoria.android.chat.setting.sync.ConversationSettingsApplier;
import com.jalnoria.android.chat.setting.sync.SettingSyncState;
import com.jalnoria.android.chat.translate.TranslateEngine;
import com.jalnoria.android.chat.translate.TranslateQueue;
import com.jalnoria.android.chat.translate.backend.TranslateBackend;
import com.jalnoria.android.chat.translate.model.TranslateModelStore;
import com.jalnoria.android.chat.util.AppIconBadgeManager;
import com.jalnoria.android.chat.util.DataMessageCreator;
import com.jalnoria.android.chat.util.MessageNotificationUtil;
import com.jalnoria.android.chat.util.NewMessageEncryptor;
import com.jalnoria.android.chat.util.NotificationCacheManager;
import com.jalnoria.android.chat.util.NotificationChannelManager;
import com.jalnoria.android.chat.websocket.SessionAuthGuard;
import com.jalnoria.android.chat.websocket.WebSocketManager;
import com.jalnoria.android.chat.websocket.di.WebSocketModule_ProvideUChatDataWebSocketConnectionFactory;
import com.jalnoria.android.chat.websocket.monitor.KeepAliveWakeAlarm;
import com.jalnoria.android.chat.websocket.monitor.WebSocketHealthMonitor;
import com.jalnoria.android.di.ApplicationModule_Companion_ProvideAppVisibilityFactory;
import com.jalnoria.android.di.EnvironmentHelperModule_ProvideHelperFactory;
import com.jalnoria.android.messageserialization.db.store.DBMessageStore;
import com.jalnoria.android.messageserialization.db.store.DBPublicKeyInfoStore;
import com.jalnoria.android.messageserialization.db.store.DBRoomStore;
import com.jalnoria.android.messageserialization.db.store.PendingRemovalContactRepository;
import com.jalnoria.android.messageserialization.db.store.di.MessageSerializationDbModule_BindMessageStoreFactory;
import com.jalnoria.android.messageserialization.db.store.di.RoomSerializationDbModule_BindPublicKeyInfoStoreFactory;
import com.jalnoria.android.network.ServerTimeSyncer;
import com.jalnoria.android.network.auth.AuthTokenManager;
import com.jalnoria.android.network.config.GlobalConfigsManager;
import com.jalnoria.android.network.di.ChativeHttpClientModule_ProvideAuthProviderFactory;
import com.jalnoria.android.network.di.ChativeHttpClientModule_ProvideAuthTokenClientFactory;
import com.jalnoria.android.network.di.ChativeHttpClientModule_ProvideChatClientFactory;
import com.jalnoria.android.network.di.ChativeHttpClientModule_ProvideMeetingNewClientFactory;
import com.jalnoria.android.network.di.ChativeHttpClientModule_ProvideNoHeaderClientFactory;
import com.jalnoria.android.network.di.ChativeHttpClientModule_ProvideSignalApiClientFactory;
import com.jalnoria.android.network.di.ConfigModule_ProvideUserAgentStringFactory;
import com.jalnoria.android.network.proxy.ProxyConfigProvider;
import com.jalnoria.android.network.signal.DeviceRepository;
import com.jalnoria.android.network.signal.MessageSendRepository;
import com.jalnoria.android.network.speedtest.DomainSpeedTestCoordinator;
import com.jalnoria.android.network.speedtest.DomainSpeedTester;
import com.jalnoria.android.network.speedtest.SpeedTestModule_ProvideSpeedTestClientFactory;
import com.jalnoria.android.setting.AppExiterImpl;
import com.jalnoria.android.setting.LoggedOutNotifier;
import com.jalnoria.android.setting.LogoutManagerImpl;
import com.jalnoria.android.translate.UnavailableTranslateBackend;
import com.jalnoria.android.websocket.api.AppWebSocketHelper;
import com.jalnoria.android.websocket.api.NewSignalServiceMessageSender;
import com.jalnoria.android.websocket.api.util.CallMessageCreator;
import com.jalnoria.android.websocket.api.websocket.KeepAliveSender;
import com.jalnoria.android.websocket.internal.push.OutgoingPushMessage;
import com.jalnoria.android.websocket.internal.websocket.WebSocketConnection;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;
import jalnoria.android.messageserialization.MessageStore;
import jalnoria.android.messageserialization.PublicKeyInfoStore;
import jalnoria.android.messageserialization.model.TextMessage;
import kotlin.jvm.functions.Function0;

import org.jalnoria.app.database.WCDB;

/**
 * Application-level Hilt component. SingletonCImpl keeps one Provider field per binding, and
 * SwitchingProvider builds each object when it is asked for.
 */
public final class DaggerTempTalkApplication_HiltComponents_SingletonC {
  /**
   * Each Provider field below is looked up by name inside the get0 cases. Renaming a field or
   * changing its type means changing every case that reads it.
   */
  private static final class SingletonCImpl extends TempTalkApplication_HiltComponents.SingletonC {
    Provider<ActivityProviderImpl> activityProviderImplProvider;

    Provider<AppExiterImpl> appExiterImplProvider;

    Provider<AppIconBadgeManager> appIconBadgeManagerProvider;

    Provider<AppWebSocketHelper> appWebSocketHelperProvider;

    Provider<AsyncMessageJobsManager> asyncMessageJobsManagerProvider;

    Provider<AuthTokenManager> authTokenManagerProvider;

    Provider<BackgroundPowerSampler> backgroundPowerSamplerProvider;

    /**
     * This is the MessageStore binding. Case 49 builds it from dBMessageStoreProvider, so both the
     * interface and DBMessageStore itself are reached through that provider.
     */
    Provider<MessageStore> bindMessageStoreProvider;

    Provider<PublicKeyInfoStore> bindPublicKeyInfoStoreProvider;

    Provider<TranslateBackend> bindTranslateBackendProvider;

    Provider<CallDataManager> callDataManagerProvider;

    Provider<CallJoinStarter> callJoinStarterProvider;

    Provider<CallMessageCreator> callMessageCreatorProvider;

    Provider<CallSessionHolder> callSessionHolderProvider;

    Provider<CallSessionLauncher> callSessionLauncherProvider;

    Provider<CallVibrationManager> callVibrationManagerProvider;

    Provider<ContactorCacheManager> contactorCacheManagerProvider;

    Provider<ContactsUpdater> contactsUpdaterProvider;

    Provider<ConversationManagerImpl> conversationManagerImplProvider;

    Provider<ConversationSettingsApplier> conversationSettingsApplierProvider;

    Provider<ConversationSettingsManager> conversationSettingsManagerProvider;

    Provider<ConversationUnreadMarker> conversationUnreadMarkerProvider;

    Provider<CredentialChangeSignal> credentialChangeSignalProvider;

    Provider<CriticalAlertCallGate> criticalAlertCallGateProvider;

    Provider<CriticalAlertHighlightWriter> criticalAlertHighlightWriterProvider;

    Provider<CriticalAlertManager> criticalAlertManagerProvider;

    Provider<CriticalAlertRoomRegistry> criticalAlertRoomRegistryProvider;

    Provider<CriticalAlertSoundPlayer> criticalAlertSoundPlayerProvider;

    Provider<CriticalAlertStateManager> criticalAlertStateManagerProvider;

    Provider<DBMessageStore> dBMessageStoreProvider;

    Provider<DBPublicKeyInfoStore> dBPublicKeyInfoStoreProvider;

    Provider<DBRoomStore> dBRoomStoreProvider;

    Provider<DataMessageCreator> dataMessageCreatorProvider;

    Provider<DeviceRepository> deviceRepositoryProvider;

    Provider<DomainSpeedTestCoordinator> domainSpeedTestCoordinatorProvider;

    Provider<DomainSpeedTester> domainSpeedTesterProvider;

    /**
     * Drop is a nested type of MessagingPauseJobHold. The only consumer shown here is
     * LogoutManagerImpl, in case 76.
     */
    Provider<MessagingPauseJobHold.Drop> dropProvider;

    Provider<EncryptionDataManager> encryptionDataManagerProvider;

    Provider<EnvelopToMessageProcessor> envelopToMessageProcessorProvider;

    Provider<FailedMessageProcessor> failedMessageProcessorProvider;

    Provider<ForwardAttachmentMigration> forwardAttachmentMigrationProvider;

    Provider<GlobalConfigsManager> globalConfigsManagerProvider;

    Provider<GroupCryptoRepo> groupCryptoRepoProvider;

    Provider<GroupFocusRepository> groupFocusRepositoryProvider;

    Provider<GroupFocusSocketSync> groupFocusSocketSyncProvider;

    Provider<GroupFocusStore> groupFocusStoreProvider;

    Provider<GroupMemberWriter> groupMemberWriterProvider;

    Provider<GroupNotifyGate> groupNotifyGateProvider;

    Provider<GroupUpdater> groupUpdaterProvider;

    Provider<GroupUtil> groupUtilProvider;

    Provider<InComingCallStateManager> inComingCallStateManagerProvider;

    Provider<IncomingConversationMessageProcessor> incomingConversationMessageProcessorProvider;

    Provider<IncomingEnvelopMessageProcessor> incomingEnvelopMessageProcessorProvider;

    Provider<IncomingMessageObserver> incomingMessageObserverProvider;

    Provider<IncomingMessageWakeLock> incomingMessageWakeLockProvider;

    Provider<KeepAliveHealthCounters> keepAliveHealthCountersProvider;

    Provider<KeepAliveWakeAlarm> keepAliveWakeAlarmProvider;

    Provider<LCallToChatControllerImpl> lCallToChatControllerImplProvider;

    Provider<LChatToCallControllerImpl> lChatToCallControllerImplProvider;

    Provider<LateDeliveryTracker> lateDeliveryTrackerProvider;

    Provider<LocalMessageCreator> localMessageCreatorProvider;

    Provider<LoggedOutNotifier> loggedOutNotifierProvider;

    Provider<LogoutManagerImpl> logoutManagerImplProvider;

    Provider<MessageArchiveManager> messageArchiveManagerProvider;

    Provider<MessageContentProcessor> messageContentProcessorProvider;

    /**
     * A single provider class serves every binding. The id selects a case in get0, and that case
     * returns the object for its binding.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      /**
       * Fixed for each instance. The id must match the type parameter of the field that holds the
       * provider, because the (T) casts in get0 are unchecked. A wrong id only shows up as a
       * ClassCastException wherever the value is used.
       */
      private final int id;

      /**
       * Every call runs the constructor or module method for the id again. get0 caches nothing
       * itself, so any reuse of an instance depends on how the provider is wrapped.
       */
      private T get0() {
        // Dependencies are pulled through the other provider fields, so building one case can
        // recursively build many others. Construction cycles are broken with DoubleCheck.lazy or
        // by passing a provider instead of an instance, as noted at each case. Turning one of
        // those into a plain get() can make construction recurse without end.
        switch (id) {
          case 0: // com.jalnoria.android.base.storage.user.StorageBoundUserManagerImpl
          // Needs both data stores, the application Context, Gson and the credential signal before
          // it can exist. Cases 1, 3, 4 and 5 supply them.
          return (T) new StorageBoundUserManagerImpl(singletonCImpl.provideSecureUserDataStoreProvider.get(), singletonCImpl.provideAppStateDataStoreProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideGsonProvider.get(), singletonCImpl.credentialChangeSignalProvider.get());

          case 1:
          // The secure user, app state and secure config stores (cases 1, 3 and 7) all take their
          // scope from provideStorageScopeProvider.
          return (T) StorageModule_ProvideSecureUserDataStoreFactory.provideSecureUserDataStore(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideStorageScopeProvider.get());

          case 2:
          return (T) StorageModule_ProvideStorageScopeFactory.provideStorageScope();

          case 3:
          return (T) StorageModule_ProvideAppStateDataStoreFactory.provideAppStateDataStore(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideStorageScopeProvider.get());

          case 4:
          return (T) ChatHiltProvidesModule_ProvideGsonFactory.provideGson();

          case 5: // com.jalnoria.android.base.storage.user.CredentialChangeSignal
          return (T) new CredentialChangeSignal();

          case 6: // com.jalnoria.android.base.storage.StoragePreloader
          return (T) new StoragePreloader(singletonCImpl.provideSecureUserDataStoreProvider.get(), singletonCImpl.provideSecureConfigDataStoreProvider.get(), singletonCImpl.provideAppStateDataStoreProvider.get());

          case 7:
          return (T) StorageModule_ProvideSecureConfigDataStoreFactory.provideSecureConfigDataStore(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideStorageScopeProvider.get());

          case 8: // com.jalnoria.android.base.storage.PendingLastUseTime
          return (T) new PendingLastUseTime();

          case 9: // com.jalnoria.android.network.config.GlobalConfigsManager
          // The no-header client and the chat client arrive as Lazy. Both clients need
          // ProxyConfigProvider eagerly (cases 10 and 46), and ProxyConfigProvider takes this
          // manager back only lazily (case 11). DoubleCheck.lazy calls the provider on the first
          // get() and returns that same value afterwards.
          return (T) new GlobalConfigsManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), DoubleCheck.lazy(singletonCImpl.provideNoHeaderClientProvider), EnvironmentHelperModule_ProvideHelperFactory.provideHelper(singletonCImpl.environmentHelperModule), singletonCImpl.storageBoundUserManagerImplProvider.get(), DoubleCheck.lazy(singletonCImpl.provideChatClientProvider), singletonCImpl.secureConfigStoreProvider.get(), singletonCImpl.provideGsonProvider.get());

          case 10:
          // All HTTP clients in this switch (cases 10, 20, 46, 48, 65 and 75) receive
          // ProxyConfigProvider eagerly. ProxyConfigProvider must therefore never take any of them
          // eagerly.
          return (T) ChativeHttpClientModule_ProvideNoHeaderClientFactory.provideNoHeaderClient(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.getUrlManager(), singletonCImpl.proxyConfigProvider.get());

          case 11: // com.jalnoria.android.network.proxy.ProxyConfigProvider
          // GlobalConfigsManager and WebSocketManager must stay Lazy. WebSocketManager needs
          // SessionAuthGuard, SessionAuthGuard needs DeviceRepository, and DeviceRepository needs
          // the signal API client, which needs this provider. An eager argument would recurse back
          // into case 11.
          return (T) new ProxyConfigProvider(singletonCImpl.storageBoundUserManagerImplProvider.get(), DoubleCheck.lazy(singletonCImpl.globalConfigsManagerProvider), DoubleCheck.lazy(singletonCImpl.webSocketManagerProvider), singletonCImpl.proxyHttpConnectionRegistryProvider.get());

          case 12: // com.jalnoria.android.chat.websocket.WebSocketManager
          // SessionAuthGuard is taken eagerly here. SessionAuthGuard in turn takes
          // LogoutManagerImpl lazily, because LogoutManagerImpl takes WebSocketManager eagerly
          // (case 76).
          return (T) new WebSocketManager(singletonCImpl.appWebSocketHelperProvider.get(), singletonCImpl.incomingMessageObserverProvider.get(), singletonCImpl.sessionAuthGuardProvider.get(), singletonCImpl.groupFocusSocketSyncProvider.get());

          case 13: // com.jalnoria.android.websocket.api.AppWebSocketHelper
          return (T) new AppWebSocketHelper(singletonCImpl.provideUChatDataWebSocketConnectionProvider.get(), singletonCImpl.messagingGateProvider.get());

          case 14:
          // The connection is created through the factory from case 15, not constructed directly.
          return (T) WebSocketModule_ProvideUChatDataWebSocketConnectionFactory.provideUChatDataWebSocketConnection(singletonCImpl.getUrlManager(), singletonCImpl.webSocketConnectionFactoryProvider.get());

          case 15: // com.jalnoria.android.WebSocketConnectionFactory
          // The factory object itself is built with no dependencies. The user agent, health
          // monitor, Context and ProxyConfigProvider are fetched on each createWebSocketConnection
          // call, so building the factory never pulls in ProxyConfigProvider. Each call returns a
          // new WebSocketConnection.
          return (T) new WebSocketConnectionFactory() {
            // The auth value and the URL are handed over as functions rather than values, so the
            // connection decides when to call them.
            @Override public WebSocketConnection createWebSocketConnection(Function0<String> auth,
                Function0<String> webSocketUrlGetter, KeepAliveSender keepAliveSender) {
              // The first three arguments come from the caller. The rest are resolved from the
              // component at the moment of this call.
              return new WebSocketConnection(auth, webSocketUrlGetter, keepAliveSender, singletonCImpl.provideUserAgentStringProvider.get(), singletonCImpl.webSocketHealthMonitorProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.proxyConfigProvider.get());
            }
          };

          case 16:
          return (T) ConfigModule_ProvideUserAgentStringFactory.provideUserAgentString();

          case 17: // com.jalnoria.android.chat.websocket.monitor.WebSocketHealthMonitor
          // Built when a connection is created through the factory. It shares the MessagingGate
          // used by the socket helper and the message processors.
          return (T) new WebSocketHealthMonitor(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.getUrlManager(), singletonCImpl.domainSpeedTestCoordinatorProvider.get(), singletonCImpl.keepAliveWakeAlarmProvider.get(), singletonCImpl.backgroundPowerSamplerProvider.get(), singletonCImpl.messagingGateProvider.get());

          case 18: // com.jalnoria.android.network.speedtest.DomainSpeedTestCoordinator
          // GlobalConfigsManager and ProxyConfigProvider are resolved only on the coordinator's
          // first get(), not when the coordinator is built.
          return (T) new DomainSpeedTestCoordinator(DoubleCheck.lazy(singletonCImpl.globalConfigsManagerProvider), singletonCImpl.domainSpeedTesterProvider.get(), singletonCImpl.storageBoundUserManagerImplProvider.get(), DoubleCheck.lazy(singletonCImpl.proxyConfigProvider), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 19: // com.jalnoria.android.network.speedtest.DomainSpeedTester
          return (T) new DomainSpeedTester(singletonCImpl.provideSpeedTestClientProvider.get());

          case 20:
          return (T) SpeedTestModule_ProvideSpeedTestClientFactory.provideSpeedTestClient(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.proxyConfigProvider.get());

          case 21: // com.jalnoria.android.chat.websocket.monitor.KeepAliveWakeAlarm
          return (T) new KeepAliveWakeAlarm(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.storageBoundUserManagerImplProvider.get());

          case 22: // com.jalnoria.android.base.monitor.BackgroundPowerSampler
          return (T) new BackgroundPowerSampler(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.keepAliveHealthCountersProvider.get());

          case 23: // com.jalnoria.android.base.monitor.KeepAliveHealthCounters
          return (T) new KeepAliveHealthCounters(singletonCImpl.provideAppStateDataStoreProvider.get());

          case 24: // com.jalnoria.android.base.migration.pause.MessagingGate
          // No dependencies. It is handed to AppWebSocketHelper, WebSocketHealthMonitor,
          // IncomingEnvelopMessageProcessor, MessageNotificationUtil, MigrationMessagePause and
          // both push send jobs, so a change to its behaviour reaches all of them.
          return (T) new MessagingGate();

          case 25: // com.jalnoria.android.chat.messages.IncomingMessageObserver
          // The envelope and conversation processors are built eagerly here, together with the
          // whole processing chain behind them.
          return (T) new IncomingMessageObserver(singletonCImpl.incomingEnvelopMessageProcessorProvider.get(), singletonCImpl.incomingConversationMessageProcessorProvider.get(), singletonCImpl.appWebSocketHelperProvider.get(), singletonCImpl.priorConversationReporterProvider.get());

          case 26: // com.jalnoria.android.chat.messages.IncomingEnvelopMessageProcessor
          // Ten dependencies, resolved in argument order. Each get() can itself build a deep
          // chain, such as the notification util in case 32.
          return (T) new IncomingEnvelopMessageProcessor(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.appWebSocketHelperProvider.get(), singletonCImpl.envelopToMessageProcessorProvider.get(), singletonCImpl.asyncMessageJobsManagerProvider.get(), singletonCImpl.pendingMessageProcessorProvider.get(), singletonCImpl.failedMessageProcessorProvider.get(), singletonCImpl.messageNotificationUtilProvider.get(), singletonCImpl.incomingMessageWakeLockProvider.get(), singletonCImpl.backgroundPowerSamplerProvider.get(), singletonCImpl.messagingGateProvider.get());

          case 27: // com.jalnoria.android.chat.messages.EnvelopToMessageProcessor
          // Decryption (case 28) and content processing (case 30) are both built before this
          // processor exists.
          return (T) new EnvelopToMessageProcessor(singletonCImpl.newMessageDecryptionUtilProvider.get(), singletonCImpl.messageContentProcessorProvider.get(), singletonCImpl.dBMessageStoreProvider.get(), singletonCImpl.keepAliveHealthCountersProvider.get(), singletonCImpl.lateDeliveryTrackerProvider.get());

          case 28: // com.jalnoria.android.chat.messages.NewMessageDecryptionUtil
          return (T) new NewMessageDecryptionUtil(singletonCImpl.encryptionDataManagerProvider.get(), singletonCImpl.provideGsonProvider.get());

          case 29: // com.jalnoria.android.chat.cryptonew.EncryptionDataManager
          return (T) new EncryptionDataManager(singletonCImpl.storageBoundUserManagerImplProvider.get());

          case 30: // com.jalnoria.android.chat.messages.MessageContentProcessor
          // LChatToCallControllerImpl is passed as a provider, cast to the javax.inject.Provider
          // type the constructor takes. The controller is built only when MessageContentProcessor
          // calls get() on it, not while this processor is being constructed.
          return (T) new MessageContentProcessor(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.dBRoomStoreProvider.get(), singletonCImpl.bindMessageStoreProvider.get(), singletonCImpl.asyncMessageJobsManagerProvider.get(), singletonCImpl.contactsUpdaterProvider.get(), singletonCImpl.groupUpdaterProvider.get(), singletonCImpl.messageArchiveManagerProvider.get(), (javax.inject.Provider) singletonCImpl.lChatToCallControllerImplProvider, singletonCImpl.receiptMessageHelperProvider.get(), singletonCImpl.messageNotificationUtilProvider.get(), singletonCImpl.conversationSettingsManagerProvider.get(), singletonCImpl.conversationSettingsApplierProvider.get(), singletonCImpl.localMessageCreatorProvider.get(), singletonCImpl.groupCryptoRepoProvider.get(), singletonCImpl.groupUtilProvider.get(), singletonCImpl.weakContactReconcilerProvider.get(), singletonCImpl.provideGsonProvider.get(), singletonCImpl.conversationUnreadMarkerProvider.get(), singletonCImpl.criticalAlertHighlightWriterProvider.get(), singletonCImpl.groupFocusRepositoryProvider.get());

          case 31: // com.jalnoria.android.messageserialization.db.store.DBRoomStore
          // DBRoomStore takes MessageNotificationUtil eagerly. DBMessageStore (case 50) and the
          // MessageStore binding (case 49) both sit on top of this store.
          return (T) new DBRoomStore(singletonCImpl.messageNotificationUtilProvider.get());

          case 32: // com.jalnoria.android.chat.util.MessageNotificationUtil
          // GroupUtil must stay Lazy. GroupUtil needs MessageStore, which leads through
          // DBMessageStore and DBRoomStore back to this util, so an eager argument would recurse
          // into this case. criticalAlertNotificationBuilder() is a component method call, not a
          // provider field.
          return (T) new MessageNotificationUtil(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.storageBoundUserManagerImplProvider.get(), singletonCImpl.appIconBadgeManagerProvider.get(), singletonCImpl.activityProviderImplProvider.get(), singletonCImpl.notificationCacheManagerProvider.get(), singletonCImpl.criticalAlertManagerProvider.get(), singletonCImpl.onGoingCallStateManagerProvider.get(), DoubleCheck.lazy(singletonCImpl.groupUtilProvider), singletonCImpl.criticalAlertNotificationBuilder(), singletonCImpl.notificationChannelManagerProvider.get(), singletonCImpl.notificationRepostGuardProvider.get(), singletonCImpl.criticalAlertCallGateProvider.get(), singletonCImpl.groupNotifyGateProvider.get(), singletonCImpl.messagingGateProvider.get());

          case 33: // com.jalnoria.android.chat.util.AppIconBadgeManager
          return (T) new AppIconBadgeManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 34: // com.jalnoria.android.activity.ActivityProviderImpl
          return (T) new ActivityProviderImpl();

          case 35: // com.jalnoria.android.chat.util.NotificationCacheManager
          return (T) new NotificationCacheManager();

          case 36: // com.jalnoria.android.call.manager.CriticalAlertManager
          // Shares CriticalAlertStateManager, CriticalAlertCallGate and CriticalAlertRoomRegistry
          // with the sound player (case 39) and with the gate itself (case 41).
          return (T) new CriticalAlertManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.criticalAlertStateManagerProvider.get(), singletonCImpl.activityProviderImplProvider.get(), singletonCImpl.inComingCallStateManagerProvider.get(), singletonCImpl.storageBoundUserManagerImplProvider.get(), singletonCImpl.criticalAlertSoundPlayerProvider.get(), singletonCImpl.criticalAlertCallGateProvider.get(), singletonCImpl.criticalAlertRoomRegistryProvider.get(), singletonCImpl.notificationRepostGuardProvider.get());

          case 37: // com.jalnoria.android.call.state.CriticalAlertStateManager
          return (T) new CriticalAlertStateManager();

          case 38: // com.jalnoria.android.call.state.InComingCallStateManager
          return (T) new InComingCallStateManager();

          case 39: // com.jalnoria.android.call.manager.CriticalAlertSoundPlayer
          return (T) new CriticalAlertSoundPlayer(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.criticalAlertStateManagerProvider.get(), singletonCImpl.callVibrationManagerProvider.get(), singletonCImpl.criticalAlertCallGateProvider.get());

          case 40: // com.jalnoria.android.call.manager.CallVibrationManager
          return (T) new CallVibrationManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 41: // com.jalnoria.android.call.state.CriticalAlertCallGate
          // Both dependencies have no-argument constructors (cases 42 and 43), so the gate can be
          // built without touching the rest of the graph.
          return (T) new CriticalAlertCallGate(singletonCImpl.onGoingCallStateManagerProvider.get(), singletonCImpl.criticalAlertRoomRegistryProvider.get());

          case 42: // com.jalnoria.android.call.state.OnGoingCallStateManager
          return (T) new OnGoingCallStateManager();

          case 43: // com.jalnoria.android.call.state.CriticalAlertRoomRegistry
          return (T) new CriticalAlertRoomRegistry();

          case 44: // com.jalnoria.android.base.utils.NotificationRepostGuard
          return (T) new NotificationRepostGuard(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 45: // com.jalnoria.android.chat.group.GroupUtil
          // groupRepo() is a component method call rather than a provider field. The message store
          // argument pulls in the DBRoomStore and notification chain.
          return (T) new GroupUtil(singletonCImpl.groupRepo(), singletonCImpl.bindMessageStoreProvider.get(), singletonCImpl.wCDBProvider.get(), singletonCImpl.storageBoundUserManagerImplProvider.get(), singletonCImpl.groupCryptoRepoProvider.get(), singletonCImpl.groupMemberWriterProvider.get());

          case 46:
          // AuthTokenManager is Lazy here and in cases 65 and 75. It is built from its own token
          // client (case 48), which takes no AuthTokenManager.
          return (T) ChativeHttpClientModule_ProvideChatClientFactory.provideChatClient(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.getUrlManager(), ChativeHttpClientModule_ProvideAuthProviderFactory.provideAuthProvider(), DoubleCheck.lazy(singletonCImpl.authTokenManagerProvider), singletonCImpl.proxyConfigProvider.get());

          case 47: // com.jalnoria.android.network.auth.AuthTokenManager
          return (T) new AuthTokenManager(singletonCImpl.provideAuthTokenClientProvider.get(), singletonCImpl.storageBoundUserManagerImplProvider.get());

          case 48:
          return (T) ChativeHttpClientModule_ProvideAuthTokenClientFactory.provideAuthTokenClient(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.getUrlManager(), singletonCImpl.proxyConfigProvider.get());

          case 49:
          // Exposes DBMessageStore through the MessageStore interface, using
          // messageSerializationDbModule.
          return (T) MessageSerializationDbModule_BindMessageStoreFactory.bindMessageStore(singletonCImpl.messageSerializationDbModule, singletonCImpl.dBMessageStoreProvider.get());

          case 50: // com.jalnoria.android.messageserialization.db.store.DBMessageStore
          return (T) new DBMessageStore(singletonCImpl.dBRoomStoreProvider.get());

          case 51: // org.jalnoria.app.database.WCDB
          // The coroutine scope comes from a direct module call on each run of this case, not from
          // a provider field.
          return (T) new WCDB(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), BaseHiltProvider_ProvideApplicationCoroutineScopeFactory.provideApplicationCoroutineScope());

          case 52: // com.jalnoria.android.chat.crypto.GroupCryptoRepo
          return (T) new GroupCryptoRepo();

          case 53: // com.jalnoria.android.chat.group.GroupMemberWriter
          return (T) new GroupMemberWriter();

          case 54: // com.jalnoria.android.chat.util.NotificationChannelManager
          return (T) new NotificationChannelManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideAppStateDataStoreProvider.get());

          case 55: // com.jalnoria.android.chat.focus.GroupNotifyGate
          return (T) new GroupNotifyGate(singletonCImpl.storageBoundUserManagerImplProvider.get(), singletonCImpl.groupFocusRepositoryProvider.get());

          case 56: // com.jalnoria.android.chat.focus.GroupFocusRepository
          // The chat client is resolved only on the first get(). The store and the app scope are
          // taken eagerly.
          return (T) new GroupFocusRepository(DoubleCheck.lazy(singletonCImpl.provideChatClientProvider), singletonCImpl.groupFocusStoreProvider.get(), singletonCImpl.provideAppScopeProvider.get());

          case 57: // com.jalnoria.android.chat.focus.GroupFocusStore
          return (T) new GroupFocusStore(singletonCImpl.provideAppStateDataStoreProvider.get(), singletonCImpl.provideGsonProvider.get());

          case 58:
          return (T) AppScopeModule_ProvideAppScopeFactory.provideAppScope();

          case 59: // com.jalnoria.android.chat.messages.AsyncMessageJobsManager
          return (T) new AsyncMessageJobsManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.wCDBProvider.get(), singletonCImpl.groupUtilProvider.get());

          case 60: // com.jalnoria.android.chat.contacts.ContactsUpdater
          return (T) new ContactsUpdater(singletonCImpl.storageBoundUserManagerImplProvider.get(), singletonCImpl.dBMessageStoreProvider.get(), singletonCImpl.wCDBProvider.get(), singletonCImpl.weakContactReconcilerProvider.get());

          case 61: // com.jalnoria.android.chat.contacts.WeakContactReconciler
          return (T) new WeakContactReconciler(singletonCImpl.pendingRemovalContactRepositoryProvider.get(), singletonCImpl.dBMessageStoreProvider.get(), singletonCImpl.httpService(), singletonCImpl.contactorCacheManagerProvider.get(), singletonCImpl.wCDBProvider.get(), singletonCImpl.provideGsonProvider.get());

          case 62: // com.jalnoria.android.messageserialization.db.store.PendingRemovalContactRepository
          return (T) new PendingRemovalContactRepository(singletonCImpl.wCDBProvider.get(), singletonCImpl.provideGsonProvider.get());

          case 63: // com.jalnoria.android.call.manager.ContactorCacheManager
          // LCallToChatControllerImpl must stay Lazy, because case 64 takes ContactorCacheManager
          // eagerly.
          return (T) new ContactorCacheManager(DoubleCheck.lazy(singletonCImpl.lCallToChatControllerImplProvider), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 64: // com.jalnoria.android.call.LCallToChatControllerImpl
          // Eighteen dependencies. Only CallDataManager is Lazy; everything else, including the
          // HTTP client and both push job factories, is built before the controller.
          return (T) new LCallToChatControllerImpl(singletonCImpl.provideMeetingNewClientProvider.get(), singletonCImpl.callMessageCreatorProvider.get(), singletonCImpl.messageNotificationUtilProvider.get(), singletonCImpl.pushTextSendJobFactoryProvider.get(), singletonCImpl.pushScreenShotSendJobFactoryProvider.get(), singletonCImpl.conversationManagerImplProvider.get(), singletonCImpl.encryptionDataManagerProvider.get(), singletonCImpl.localMessageCreatorProvider.get(), singletonCImpl.inComingCallStateManagerProvider.get(), singletonCImpl.onGoingCallStateManagerProvider.get(), singletonCImpl.criticalAlertStateManagerProvider.get(), singletonCImpl.messageArchiveManagerProvider.get(), DoubleCheck.lazy(singletonCImpl.callDataManagerProvider), singletonCImpl.contactorCacheManagerProvider.get(), singletonCImpl.globalConfigsManagerProvider.get(), singletonCImpl.groupUtilProvider.get(), singletonCImpl.callJoinStarterProvider.get(), singletonCImpl.groupNotifyGateProvider.get());

          case 65:
          return (T) ChativeHttpClientModule_ProvideMeetingNewClientFactory.provideMeetingNewClient(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.getUrlManager(), ChativeHttpClientModule_ProvideAuthProviderFactory.provideAuthProvider(), DoubleCheck.lazy(singletonCImpl.authTokenManagerProvider), singletonCImpl.proxyConfigProvider.get());

          case 66: // com.jalnoria.android.websocket.api.util.CallMessageCreator
          // The envelope size limit is read from ChatHiltProvidesModule.INSTANCE at construction.
          // Case 72 reads the same method, so both message senders use one limit.
          return (T) new CallMessageCreator(ChatHiltProvidesModule.INSTANCE.provideMessageSenderMaxEnvelopeSize(), singletonCImpl.newMessageEncryptorProvider.get(), singletonCImpl.conversationManagerImplProvider.get());

          case 67: // com.jalnoria.android.chat.util.NewMessageEncryptor
          return (T) new NewMessageEncryptor(singletonCImpl.encryptionDataManagerProvider.get(), singletonCImpl.provideGsonProvider.get());

          case 68: // com.jalnoria.android.chat.common.ConversationManagerImpl
          return (T) new ConversationManagerImpl(singletonCImpl.provideChatClientProvider.get(), singletonCImpl.bindPublicKeyInfoStoreProvider.get(), singletonCImpl.groupUtilProvider.get(), singletonCImpl.wCDBProvider.get());

          case 69:
          return (T) RoomSerializationDbModule_BindPublicKeyInfoStoreFactory.bindPublicKeyInfoStore(singletonCImpl.roomSerializationDbModule, singletonCImpl.dBPublicKeyInfoStoreProvider.get());

          case 70: // com.jalnoria.android.messageserialization.db.store.DBPublicKeyInfoStore
          return (T) new DBPublicKeyInfoStore(singletonCImpl.wCDBProvider.get());

          case 71: // com.jalnoria.android.PushTextSendJobFactory
          // The factory holds no dependencies. Graph objects are fetched on each create call, and
          // every call returns a new PushTextSendJob. Parameters, message and notification come
          // from the caller.
          return (T) new PushTextSendJobFactory() {
            @Override public PushTextSendJob create(Job.Parameters parameters,
                TextMessage textMessage,
                OutgoingPushMessage.Notification notification) {
              // The sender, message creators, store, group util and gate are resolved at job
              // creation, after the component is fully wired.
              return new PushTextSendJob(parameters, textMessage, notification, singletonCImpl.provideGsonProvider.get(), singletonCImpl.newSignalServiceMessageSenderProvider.get(), singletonCImpl.dataMessageCreatorProvider.get(), singletonCImpl.localMessageCreatorProvider.get(), singletonCImpl.bindMessageStoreProvider.get(), singletonCImpl.groupUtilProvider.get(), singletonCImpl.messagingGateProvider.get());
            }
          };

          case 72: // com.jalnoria.android.websocket.api.NewSignalServiceMessageSender
          // newMessagingService() is a component method called at each construction.
          // MessageSendRepository (case 87) is taken eagerly.
          return (T) new NewSignalServiceMessageSender(singletonCImpl.newMessagingService(), ChatHiltProvidesModule.INSTANCE.provideMessageSenderMaxEnvelopeSize(), singletonCImpl.newMessageEncryptorProvider.get(), singletonCImpl.conversationManagerImplProvider.get(), singletonCImpl.messageSendRepositoryProvider.get());

          case 73: // com.jalnoria.android.chat.websocket.SessionAuthGuard
          // LogoutManagerImpl must stay Lazy. It takes WebSocketManager eagerly, and
          // WebSocketManager takes this guard eagerly (case 12).
          return (T) new SessionAuthGuard(singletonCImpl.appWebSocketHelperProvider.get(), singletonCImpl.deviceRepositoryProvider.get(), DoubleCheck.lazy(singletonCImpl.logoutManagerImplProvider), singletonCImpl.storageBoundUserManagerImplProvider.get(), singletonCImpl.provideAppScopeProvider.get());

          case 74: // com.jalnoria.android.network.signal.DeviceRepository
          // SessionAuthGuard must stay Lazy, because case 73 takes DeviceRepository eagerly.
          return (T) new DeviceRepository(singletonCImpl.provideSignalApiClientProvider.get(), DoubleCheck.lazy(singletonCImpl.sessionAuthGuardProvider));

          case 75:
          return (T) ChativeHttpClientModule_ProvideSignalApiClientFactory.provideSignalApiClient(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.getUrlManager(), ChativeHttpClientModule_ProvideAuthProviderFactory.provideAuthProvider(), DoubleCheck.lazy(singletonCImpl.authTokenManagerProvider), singletonCImpl.proxyConfigProvider.get());

          case 76: // com.jalnoria.android.setting.LogoutManagerImpl
          // The first two arguments both come from storageBoundUserManagerImplProvider. The
          // translate model store and queue are Lazy and resolved only on first get(). Everything
          // else, including WebSocketManager and WCDB, is built before the logout manager.
          return (T) new LogoutManagerImpl(singletonCImpl.storageBoundUserManagerImplProvider.get(), singletonCImpl.storageBoundUserManagerImplProvider.get(), singletonCImpl.bindMessageStoreProvider.get(), singletonCImpl.messageNotificationUtilProvider.get(), singletonCImpl.appIconBadgeManagerProvider.get(), singletonCImpl.webSocketManagerProvider.get(), singletonCImpl.domainSpeedTestCoordinatorProvider.get(), singletonCImpl.wCDBProvider.get(), singletonCImpl.proxyConfigProvider.get(), singletonCImpl.forwardAttachmentMigrationProvider.get(), singletonCImpl.loggedOutNotifierProvider.get(), singletonCImpl.provideAppVisibilityProvider.get(), singletonCImpl.appExiterImplProvider.get(), DoubleCheck.lazy(singletonCImpl.translateModelStoreProvider), DoubleCheck.lazy(singletonCImpl.translateQueueProvider), singletonCImpl.migrationMessagePauseProvider.get(), singletonCImpl.dropProvider.get());

          case 77: // com.jalnoria.android.chat.attachment.migration.ForwardAttachmentMigration
          return (T) new ForwardAttachmentMigration(singletonCImpl.provideAppStateDataStoreProvider.get());

          case 78: // com.jalnoria.android.setting.LoggedOutNotifier
          return (T) new LoggedOutNotifier(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 79:
          return (T) ApplicationModule_Companion_ProvideAppVisibilityFactory.provideAppVisibility(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 80: // com.jalnoria.android.setting.AppExiterImpl
          return (T) new AppExiterImpl(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 81: // com.jalnoria.android.chat.translate.model.TranslateModelStore
          // Takes the translate backend eagerly through bindTranslateBackendProvider.
          // TranslateEngine (case 84) reads the same provider.
          return (T) new TranslateModelStore(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideAppStateDataStoreProvider.get(), singletonCImpl.dBRoomStoreProvider.get(), singletonCImpl.provideGsonProvider.get(), singletonCImpl.bindTranslateBackendProvider.get());

          case 82: // com.jalnoria.android.translate.UnavailableTranslateBackend
          return (T) new UnavailableTranslateBackend();

          case 83: // com.jalnoria.android.chat.translate.TranslateQueue
          // TranslateQueue takes TranslateEngine eagerly. The engine takes the queue back only
          // lazily (case 84).
          return (T) new TranslateQueue(singletonCImpl.translateEngineProvider.get());

          case 84: // com.jalnoria.android.chat.translate.TranslateEngine
          // The queue must stay Lazy, because case 83 builds the engine eagerly.
          return (T) new TranslateEngine(singletonCImpl.translateModelStoreProvider.get(), singletonCImpl.bindTranslateBackendProvider.get(), DoubleCheck.lazy(singletonCImpl.translateQueueProvider));

          case 85: // com.jalnoria.android.base.migration.pause.MigrationMessagePause
          // Shares MessagingGate with the socket, processing and send paths that receive it
          // elsewhere in this switch.
          return (T) new MigrationMessagePause(singletonCImpl.provideAppStateDataStoreProvider.get(), singletonCImpl.messagingGateProvider.get());

          case 86: // com.jalnoria.android.chat.jobs.MessagingPauseJobHold.Drop
          return (T) new MessagingPauseJobHold.Drop();

          case 87: // com.jalnoria.android.network.signal.MessageSendRepository
          // SessionAuthGuard is resolved only on first get(), in the same way as in
          // DeviceRepository.
          return (T) new MessageSendRepository(singletonCImpl.provideSignalApiClientProvider.get(), DoubleCheck.lazy(singletonCImpl.sessionAuthGuardProvider));

          case 88: // com.jalnoria.android.chat.util.DataMessageCreator
          return (T) new DataMessageCreator(singletonCImpl.groupCryptoRepoProvider.get());

          case 89: // com.jalnoria.android.chat.message.LocalMessageCreator
          // Takes MessageArchiveManager eagerly. This is why case 90 receives this creator lazily.
          return (T) new LocalMessageCreator(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.bindMessageStoreProvider.get(), singletonCImpl.messageArchiveManagerProvider.get(), singletonCImpl.provideGsonProvider.get());

          case 90: // com.jalnoria.android.chat.setting.archive.MessageArchiveManager
          // LocalMessageCreator must stay Lazy, because case 89 takes this manager eagerly.
          // ConversationSettingsManager is also Lazy and resolved on first get().
          return (T) new MessageArchiveManager(singletonCImpl.dBRoomStoreProvider.get(), singletonCImpl.groupRepo(), singletonCImpl.globalConfigsManagerProvider.get(), singletonCImpl.provideChatClientProvider.get(), singletonCImpl.dBMessageStoreProvider.get(), DoubleCheck.lazy(singletonCImpl.localMessageCreatorProvider), DoubleCheck.lazy(singletonCImpl.conversationSettingsManagerProvider), singletonCImpl.provideGsonProvider.get(), singletonCImpl.serverTimeSyncerProvider.get());

          case 91: // com.jalnoria.android.chat.setting.ConversationSettingsManager
          // The applier is Lazy. The applier takes this manager lazily as well (case 92), so
          // neither needs the other at construction.
          return (T) new ConversationSettingsManager(singletonCImpl.provideChatClientProvider.get(), singletonCImpl.dBRoomStoreProvider.get(), DoubleCheck.lazy(singletonCImpl.conversationSettingsApplierProvider));

          case 92: // com.jalnoria.android.chat.setting.sync.ConversationSettingsApplier
          // MessageArchiveManager is built eagerly here, and it takes the settings manager back
          // lazily.
          return (T) new ConversationSettingsApplier(singletonCImpl.dBRoomStoreProvider.get(), singletonCImpl.settingSyncStateProvider.get(), singletonCImpl.messageArchiveManagerProvider.get(), DoubleCheck.lazy(singletonCImpl.conversationSettingsManagerProvider));

          case 93: // com.jalnoria.android.chat.setting.sync.SettingSyncState
          // Uses the job data serializer from case 94.
          return (T) new SettingSyncState(singletonCImpl.provideJobDataSerializerProvider.get());

          case 94:
          return (T) ChatHiltProvidesModule_ProvideJobDataSerializerFactory.provideJobDataSerializer();

          case 95: // com.jalnoria.android.network.ServerTimeSyncer
          return (T) new ServerTimeSyncer(singletonCImpl.provideChatClientProvider.get());

          case 96: // com.jalnoria.android.PushScreenShotSendJobFactory
          return (T) new PushScreenShotSendJobFactory() {
            // The factory holds no dependencies. Each create call returns a new
            // PushScreenShotSendJob from the caller's parameters and message.
            @Override public PushScreenShotSendJob create(Job.Parameters parameters2,
                TextMessage textMessage2) {
              // screenShotRowWriter() is a component method called on every create, not a provider
              // field.
              return new PushScreenShotSendJob(parameters2, textMessage2, singletonCImpl.newSignalServiceMessageSenderProvider.get(), singletonCImpl.dataMessageCreatorProvider.get(), singletonCImpl.screenShotRowWriter(), singletonCImpl.provideGsonProvider.get(), singletonCImpl.messagingGateProvider.get());
            }
          };

          case 97: // com.jalnoria.android.call.manager.CallDataManager
          return (T) new CallDataManager();

          case 98: // com.jalnoria.android.call.CallJoinStarter
          // CallDataManager, CallSessionLauncher and CallSessionHolder are resolved only on first
          // get(). The notification util, highlight writer, state manager and gate are taken
          // eagerly.
          return (T) new CallJoinStarter(singletonCImpl.messageNotificationUtilProvider.get(), singletonCImpl.criticalAlertHighlightWriterProvider.get(), singletonCImpl.criticalAlertStateManagerProvider.get(), singletonCImpl.criticalAlertCallGateProvider.get(), DoubleCheck.lazy(singletonCImpl.callDataManagerProvider), DoubleCheck.lazy(singletonCImpl.callSessionLauncherProvider), DoubleCheck.lazy(singletonCImpl.callSessionHolderProvider));

          case 99: // com.jalnoria.android.chat.messages.CriticalAlertHighlightWriter
          return (T) new CriticalAlertHighlightWriter(singletonCImpl.dBRoomStoreProvider.get(), singletonCImpl.criticalAlertCallGateProvider.get());

          // get0 handles ids 0 to 99. Any other id reaching it throws an AssertionError that
          // carries the id.
          default: throw new AssertionError(id);
        }
      }
    }
  }
}
