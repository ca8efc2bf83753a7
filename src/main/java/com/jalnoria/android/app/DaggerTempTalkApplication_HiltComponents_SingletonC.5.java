package com.jalnoria.android.app;

import com.jalnoria.android.PushScreenShotSendJobFactory;
import com.jalnoria.android.activity.ActivityProviderImpl;
import com.jalnoria.android.base.migration.pause.MigrationMessagePause;
import com.jalnoria.android.base.utils.NotificationRepostGuard;
import com.jalnoria.android.call.LCallToChatControllerImpl;
import com.jalnoria.android.call.manager.CallDataManager;
import com.jalnoria.android.call.manager.CallRingtoneSource;
import com.jalnoria.android.call.manager.CallVibrationManager;
import com.jalnoria.android.call.manager.ContactorCacheManager;
import com.jalnoria.android.call.manager.CriticalAlertManager;
import com.jalnoria.android.call.manager.CriticalAlertSoundPlayer;
import com.jalnoria.android.call.session.CallSession;
import com.jalnoria.android.call.state.CriticalAlertCallGate;
import com.jalnoria.android.call.state.CriticalAlertRoomRegistry;
import com.jalnoria.android.call.state.CriticalAlertStateManager;
import com.jalnoria.android.call.state.InComingCallStateManager;
import com.jalnoria.android.call.state.OnGoingCallStateManager;
import com.jalnoria.android.chat.attachment.migration.ForwardAttachmentMigration;
import com.jalnoria.android.chat.common.ConversationManagerImpl;
import com.jalnoria.android.chat.crypto.GroupCryptoRepo;
import com.jalnoria.android.chat.focus.GroupFocusRepository;
import com.jalnoria.android.chat.focus.GroupFocusStore;
import com.jalnoria.android.chat.focus.GroupNotifyGate;
import com.jalnoria.android.chat.group.GroupMemberWriter;
import com.jalnoria.android.chat.group.GroupUtil;
import com.jalnoria.android.chat.jobmanager.Data;
import com.jalnoria.android.chat.jobs.MessagingPauseJobHold;
import com.jalnoria.android.chat.message.LocalMessageCreator;
import com.jalnoria.android.chat.messages.AsyncMessageJobsManager;
import com.jalnoria.android.chat.messages.CriticalAlertHighlightWriter;
import com.jalnoria.android.chat.setting.ConversationSettingsManager;
import com.jalnoria.android.chat.setting.archive.MessageArchiveManager;
import com.jalnoria.android.chat.setting.sync.ConversationSettingsApplier;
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
import com.jalnoria.android.di.EnvironmentHelperModule;
import com.jalnoria.android.messageserialization.db.store.DBMessageStore;
import com.jalnoria.android.messageserialization.db.store.DBPublicKeyInfoStore;
import com.jalnoria.android.messageserialization.db.store.DBRoomStore;
import com.jalnoria.android.messageserialization.db.store.PendingRemovalContactRepository;
import com.jalnoria.android.messageserialization.db.store.di.MessageSerializationDbModule;
import com.jalnoria.android.messageserialization.db.store.di.RoomSerializationDbModule;
import com.jalnoria.android.network.ChativeHttpClient;
import com.jalnoria.android.network.auth.AuthTokenManager;
import com.jalnoria.android.network.signal.DeviceRepository;
import com.jalnoria.android.network.signal.MessageSendRepository;
import com.jalnoria.android.setting.AppExiterImpl;
import com.jalnoria.android.setting.AppVisibility;
import com.jalnoria.android.setting.LoggedOutNotifier;
import com.jalnoria.android.setting.LogoutManagerImpl;
import com.jalnoria.android.translate.UnavailableTranslateBackend;
import com.jalnoria.android.websocket.api.NewSignalServiceMessageSender;
import com.jalnoria.android.websocket.api.util.CallMessageCreator;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.internal.DelegateFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;
import dagger.internal.SingleCheck;
import jalnoria.android.messageserialization.MessageStore;
import jalnoria.android.messageserialization.PublicKeyInfoStore;

import kotlinx.coroutines.CoroutineScope;

import org.jalnoria.app.database.WCDB;

/**
 * Holds the application-wide singleton graph. Every binding here is created at most once per
 * process, except those wrapped in SingleCheck, which may be built more than once if threads race
 * on first use.
 */
public final class DaggerTempTalkApplication_HiltComponents_SingletonC {
  @SuppressWarnings("unchecked")
  private static final class SingletonCImpl extends TempTalkApplication_HiltComponents.SingletonC {
    Provider<ActivityProviderImpl> activityProviderImplProvider;

    Provider<AppExiterImpl> appExiterImplProvider;

    Provider<AppIconBadgeManager> appIconBadgeManagerProvider;

    Provider<AsyncMessageJobsManager> asyncMessageJobsManagerProvider;

    Provider<AuthTokenManager> authTokenManagerProvider;

    /**
     * Bound to the MessageStore interface but cached separately from dBMessageStoreProvider.
     * Whether both resolve to the same DBMessageStore instance depends on what index 49 builds.
     */
    Provider<MessageStore> bindMessageStoreProvider;

    Provider<PublicKeyInfoStore> bindPublicKeyInfoStoreProvider;

    Provider<TranslateBackend> bindTranslateBackendProvider;

    Provider<CallDataManager> callDataManagerProvider;

    Provider<CallMessageCreator> callMessageCreatorProvider;

    Provider<CallRingtoneSource> callRingtoneSourceProvider;

    Provider<CallVibrationManager> callVibrationManagerProvider;

    Provider<ContactorCacheManager> contactorCacheManagerProvider;

    Provider<ConversationManagerImpl> conversationManagerImplProvider;

    Provider<ConversationSettingsApplier> conversationSettingsApplierProvider;

    Provider<ConversationSettingsManager> conversationSettingsManagerProvider;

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

    Provider<MessagingPauseJobHold.Drop> dropProvider;

    Provider<CallSession.Factory> factoryProvider;

    Provider<ForwardAttachmentMigration> forwardAttachmentMigrationProvider;

    Provider<GroupCryptoRepo> groupCryptoRepoProvider;

    Provider<GroupFocusRepository> groupFocusRepositoryProvider;

    Provider<GroupFocusStore> groupFocusStoreProvider;

    Provider<GroupMemberWriter> groupMemberWriterProvider;

    Provider<GroupNotifyGate> groupNotifyGateProvider;

    Provider<GroupUtil> groupUtilProvider;

    Provider<InComingCallStateManager> inComingCallStateManagerProvider;

    Provider<LCallToChatControllerImpl> lCallToChatControllerImplProvider;

    Provider<LocalMessageCreator> localMessageCreatorProvider;

    Provider<LoggedOutNotifier> loggedOutNotifierProvider;

    Provider<LogoutManagerImpl> logoutManagerImplProvider;

    Provider<MessageArchiveManager> messageArchiveManagerProvider;

    Provider<MessageNotificationUtil> messageNotificationUtilProvider;

    Provider<MessageSendRepository> messageSendRepositoryProvider;

    Provider<MigrationMessagePause> migrationMessagePauseProvider;

    Provider<NewMessageEncryptor> newMessageEncryptorProvider;

    Provider<NewSignalServiceMessageSender> newSignalServiceMessageSenderProvider;

    Provider<NotificationCacheManager> notificationCacheManagerProvider;

    Provider<NotificationChannelManager> notificationChannelManagerProvider;

    Provider<NotificationRepostGuard> notificationRepostGuardProvider;

    Provider<OnGoingCallStateManager> onGoingCallStateManagerProvider;

    Provider<PendingRemovalContactRepository> pendingRemovalContactRepositoryProvider;

    Provider<CoroutineScope> provideAppScopeProvider;

    Provider<AppVisibility> provideAppVisibilityProvider;

    /**
     * The four ChativeHttpClient providers share a type and differ only by field and index.
     * Swapping two of them still compiles but hands out the wrong client.
     */
    Provider<ChativeHttpClient> provideAuthTokenClientProvider;

    Provider<ChativeHttpClient> provideChatClientProvider;

    Provider<Data.Serializer> provideJobDataSerializerProvider;

    Provider<ChativeHttpClient> provideMeetingNewClientProvider;

    Provider<ChativeHttpClient> provideSignalApiClientProvider;

    Provider<PushScreenShotSendJobFactory> pushScreenShotSendJobFactoryProvider;

    Provider<SessionAuthGuard> sessionAuthGuardProvider;

    Provider<TranslateEngine> translateEngineProvider;

    Provider<TranslateModelStore> translateModelStoreProvider;

    Provider<TranslateQueue> translateQueueProvider;

    Provider<UnavailableTranslateBackend> unavailableTranslateBackendProvider;

    Provider<WCDB> wCDBProvider;

    Provider<WebSocketManager> webSocketManagerProvider;

    /**
     * Each SwitchingProvider gets this reference so it can read sibling provider fields when get()
     * runs, not when it is constructed.
     */
    private final SingletonCImpl singletonCImpl = this;

    private void initialize2(final ApplicationContextModule applicationContextModuleParam,
        final EnvironmentHelperModule environmentHelperModuleParam,
        final MessageSerializationDbModule messageSerializationDbModuleParam,
        final RoomSerializationDbModule roomSerializationDbModuleParam) {
      // DoubleCheck builds the instance on the first get() under a lock and returns that same
      // instance afterwards, so concurrent first callers all share one object. The number picks
      // which binding SwitchingProvider builds. A field paired with the wrong number fails with a
      // ClassCastException at get(), not at compile time.
      this.appIconBadgeManagerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 33));
      this.activityProviderImplProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 34));
      this.notificationCacheManagerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 35));
      this.criticalAlertStateManagerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 37));
      this.inComingCallStateManagerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 38));
      this.callVibrationManagerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 40));
      this.onGoingCallStateManagerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 42));
      this.criticalAlertRoomRegistryProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 43));
      this.criticalAlertCallGateProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 41));
      this.criticalAlertSoundPlayerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 39));
      this.notificationRepostGuardProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 44));
      this.criticalAlertManagerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 36));
      this.provideAuthTokenClientProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 48));
      this.authTokenManagerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 47));
      this.provideChatClientProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 46));
      // Placeholder for a dependency cycle. Providers assigned between here and the setDelegate
      // call can capture it. Calling get() on it before the delegate is set throws
      // IllegalStateException.
      this.dBRoomStoreProvider = new DelegateFactory<>();
      this.dBMessageStoreProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 50));
      this.bindMessageStoreProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 49));
      this.wCDBProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 51));
      this.groupCryptoRepoProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 52));
      this.groupMemberWriterProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 53));
      this.groupUtilProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 45));
      this.notificationChannelManagerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 54));
      this.groupFocusStoreProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 57));
      this.provideAppScopeProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 58));
    }

    private void initialize3(final ApplicationContextModule applicationContextModuleParam,
        final EnvironmentHelperModule environmentHelperModuleParam,
        final MessageSerializationDbModule messageSerializationDbModuleParam,
        final RoomSerializationDbModule roomSerializationDbModuleParam) {
      this.groupFocusRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 56));
      this.groupNotifyGateProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 55));
      this.messageNotificationUtilProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 32));
      // Completes the DBRoomStore placeholder only after the notification and group providers it
      // is assigned after. Setting a delegate twice throws IllegalStateException.
      DelegateFactory.setDelegate(dBRoomStoreProvider, DoubleCheck.provider(new SwitchingProvider<DBRoomStore>(singletonCImpl, 31)));
      this.asyncMessageJobsManagerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 59));
      this.pendingRemovalContactRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 62));
      this.provideMeetingNewClientProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 65));
      this.newMessageEncryptorProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 67));
      this.dBPublicKeyInfoStoreProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 70));
      this.bindPublicKeyInfoStoreProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 69));
      this.conversationManagerImplProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 68));
      this.callMessageCreatorProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 66));
      this.provideSignalApiClientProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 75));
      // Placeholder whose delegate is set in initialize4. initialize3 must therefore run before
      // initialize4, and nothing may resolve it in between.
      this.sessionAuthGuardProvider = new DelegateFactory<>();
      this.deviceRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 74));
      this.webSocketManagerProvider = new DelegateFactory<>();
      this.forwardAttachmentMigrationProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 77));
      this.loggedOutNotifierProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 78));
      this.provideAppVisibilityProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 79));
      this.appExiterImplProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 80));
      // The TranslateBackend binding is memoized, but unavailableTranslateBackendProvider holds
      // the bare SwitchingProvider. Direct requests for UnavailableTranslateBackend through that
      // field get a fresh instance on each get().
      this.bindTranslateBackendProvider = DoubleCheck.provider(unavailableTranslateBackendProvider = new SwitchingProvider(singletonCImpl, 82));
      this.translateModelStoreProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 81));
      // The TranslateQueue placeholder lets translateEngineProvider below be wired before the
      // queue itself is available.
      this.translateQueueProvider = new DelegateFactory<>();
      this.translateEngineProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 84));
    }

    private void initialize4(final ApplicationContextModule applicationContextModuleParam,
        final EnvironmentHelperModule environmentHelperModuleParam,
        final MessageSerializationDbModule messageSerializationDbModuleParam,
        final RoomSerializationDbModule roomSerializationDbModuleParam) {
      // Fills the TranslateQueue placeholder from initialize3. This must come before anything
      // resolves translateEngineProvider.
      DelegateFactory.setDelegate(translateQueueProvider, DoubleCheck.provider(new SwitchingProvider<TranslateQueue>(singletonCImpl, 83)));
      this.migrationMessagePauseProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 85));
      this.dropProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 86));
      this.logoutManagerImplProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 76));
      // Resolves the SessionAuthGuard cycle opened in initialize3. It comes after
      // logoutManagerImplProvider is assigned.
      DelegateFactory.setDelegate(sessionAuthGuardProvider, DoubleCheck.provider(new SwitchingProvider<SessionAuthGuard>(singletonCImpl, 73)));
      this.messageSendRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 87));
      this.newSignalServiceMessageSenderProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 72));
      this.dataMessageCreatorProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 88));
      // Three placeholders close in reverse order of opening: ConversationSettingsManager first,
      // then MessageArchiveManager, then LocalMessageCreator. Each is set only after the providers
      // assigned between its creation and its setDelegate call.
      this.localMessageCreatorProvider = new DelegateFactory<>();
      this.provideJobDataSerializerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 94));
      this.settingSyncStateProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 93));
      this.messageArchiveManagerProvider = new DelegateFactory<>();
      this.conversationSettingsManagerProvider = new DelegateFactory<>();
      // Assigned while conversationSettingsManagerProvider is still an unset placeholder.
      this.conversationSettingsApplierProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 92));
      DelegateFactory.setDelegate(conversationSettingsManagerProvider, DoubleCheck.provider(new SwitchingProvider<ConversationSettingsManager>(singletonCImpl, 91)));
      this.serverTimeSyncerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 95));
      DelegateFactory.setDelegate(messageArchiveManagerProvider, DoubleCheck.provider(new SwitchingProvider<MessageArchiveManager>(singletonCImpl, 90)));
      DelegateFactory.setDelegate(localMessageCreatorProvider, DoubleCheck.provider(new SwitchingProvider<LocalMessageCreator>(singletonCImpl, 89)));
      // Job factories use SingleCheck. Caching takes no lock, so two threads racing on the first
      // get() may each construct a factory, and one of them is kept for later calls.
      this.pushTextSendJobFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, 71));
      this.pushScreenShotSendJobFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, 96));
      this.callDataManagerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 97));
      // ContactorCacheManager and LCallToChatControllerImpl placeholders stay open until
      // initialize5. The call-side providers assigned in between can depend on them.
      this.contactorCacheManagerProvider = new DelegateFactory<>();
      this.criticalAlertHighlightWriterProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 99));
      this.lCallToChatControllerImplProvider = new DelegateFactory<>();
      this.callRingtoneSourceProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 104));
    }

    private void initialize5(final ApplicationContextModule applicationContextModuleParam,
        final EnvironmentHelperModule environmentHelperModuleParam,
        final MessageSerializationDbModule messageSerializationDbModuleParam,
        final RoomSerializationDbModule roomSerializationDbModuleParam) {
      this.callRingtoneManagerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 103));
      this.callFeedbackManagerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 105));
      this.callStatisticsLogManagerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 106));
      this.callTimeoutManagerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 107));
      this.provideCallTlsProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 108));
      this.ongoingCallServiceControllerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 109));
      this.provideDispatchersProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 110));
      // CallSession.Factory is cached without locking, like the job factories. It is assigned
      // before callSessionHolderProvider and callSessionLauncherProvider.
      this.factoryProvider = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, 102));
      this.callSessionHolderProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 101));
      this.callSessionLauncherProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 100));
      this.callJoinStarterProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 98));
      // Closes the LCallToChatControllerImpl cycle opened in initialize4, after the whole
      // call-session chain (indices 98 to 110) is assigned.
      DelegateFactory.setDelegate(lCallToChatControllerImplProvider, DoubleCheck.provider(new SwitchingProvider<LCallToChatControllerImpl>(singletonCImpl, 64)));
      // The ContactorCacheManager delegate is set after the call controller.
      // weakContactReconcilerProvider and contactsUpdaterProvider are assigned only after both.
      DelegateFactory.setDelegate(contactorCacheManagerProvider, DoubleCheck.provider(new SwitchingProvider<ContactorCacheManager>(singletonCImpl, 63)));
      this.weakContactReconcilerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 61));
      this.contactsUpdaterProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 60));
      this.groupUpdaterProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 111));
      this.callSessionCommandsProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 114));
      this.callMessageHandlerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 113));
      this.lChatToCallControllerImplProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 112));
      this.receiptMessageHelperProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 115));
      // Read-receipt and mark-as-unread send job factories use SingleCheck like the other job
      // factories.
      this.pushReadReceiptSendJobFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, 118));
      this.readReceiptDispatcherProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 117));
      this.conversationOpenTrackerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 119));
      this.pushMarkAsUnreadSendJobFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, 120));
      this.conversationUnreadMarkerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 116));
    }
  }
}
