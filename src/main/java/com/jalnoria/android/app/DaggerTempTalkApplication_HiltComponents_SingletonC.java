package com.jalnoria.android.app;

import android.view.View;
import androidx.lifecycle.SavedStateHandle;
import com.jalnoria.android.ChatMessageViewModelFactory;
import com.jalnoria.android.ChatNormalPaginationControllerFactory;
import com.jalnoria.android.ChatPaginationControllerFactory;
import com.jalnoria.android.ChatSettingViewModelFactory;
import com.jalnoria.android.TranslateSettingsViewModelFactory;
import com.jalnoria.android.call.LCallViewModelFactory;
import com.jalnoria.android.call.node.LCallServerNodeModel;
import com.jalnoria.android.call.node.LCallServerNodeModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.jalnoria.android.chat.contacts.contactsdetail.mvi.ContactRemarkEditViewModel;
import com.jalnoria.android.chat.contacts.contactsdetail.mvi.ContactRemarkEditViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.jalnoria.android.chat.focus.settings.FocusGroupPickerViewModel;
import com.jalnoria.android.chat.focus.settings.FocusGroupPickerViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.jalnoria.android.chat.focus.settings.FocusOthersNotifyViewModel;
import com.jalnoria.android.chat.focus.settings.FocusOthersNotifyViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.jalnoria.android.chat.focus.settings.GroupFocusSettingsViewModel;
import com.jalnoria.android.chat.focus.settings.GroupFocusSettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.jalnoria.android.chat.focus.settings.MuteExceptionsViewModel;
import com.jalnoria.android.chat.focus.settings.MuteExceptionsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.jalnoria.android.chat.focus.settings.NotifyFocusSettingsViewModel;
import com.jalnoria.android.chat.focus.settings.NotifyFocusSettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.jalnoria.android.chat.gif.GifPanelViewModel;
import com.jalnoria.android.chat.gif.GifPanelViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.jalnoria.android.chat.gif.favorite.FavoriteViewModel;
import com.jalnoria.android.chat.gif.favorite.FavoriteViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.jalnoria.android.chat.group.mvi.GroupInfoHeaderViewModel;
import com.jalnoria.android.chat.group.mvi.GroupInfoHeaderViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.jalnoria.android.chat.group.mvi.GroupPageViewModel;
import com.jalnoria.android.chat.group.mvi.GroupPageViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.jalnoria.android.chat.recent.RecentChatViewModel;
import com.jalnoria.android.chat.recent.RecentChatViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.jalnoria.android.chat.translate.AutoTranslateCoordinatorFactory;
import com.jalnoria.android.chat.ui.DraftViewModel;
import com.jalnoria.android.chat.ui.DraftViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.jalnoria.android.chat.ui.mvi.ChatForwardMessageViewModel;
import com.jalnoria.android.chat.ui.mvi.ChatForwardMessageViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.jalnoria.android.linkeddevices.LinkedDevicesViewModel;
import com.jalnoria.android.linkeddevices.LinkedDevicesViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.jalnoria.android.login.mvi.ProfileEditViewModel;
import com.jalnoria.android.login.mvi.ProfileEditViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.jalnoria.android.login.viewmodel.ContactProfileSettingViewModel;
import com.jalnoria.android.login.viewmodel.ContactProfileSettingViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.jalnoria.android.login.viewmodel.LoginViewModel;
import com.jalnoria.android.login.viewmodel.LoginViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.jalnoria.android.migration.v2.handoff.MigrationHandoffEntryViewModel;
import com.jalnoria.android.migration.v2.handoff.MigrationHandoffEntryViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.jalnoria.android.search.mvi.GlobalSearchViewModel;
import com.jalnoria.android.search.mvi.GlobalSearchViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.jalnoria.android.setting.mvi.AccountSettingsViewModel;
import com.jalnoria.android.setting.mvi.AccountSettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.jalnoria.android.setting.mvi.DeleteAccountViewModel;
import com.jalnoria.android.setting.mvi.DeleteAccountViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.jalnoria.android.setting.mvi.LocalPreferenceViewModel;
import com.jalnoria.android.setting.mvi.LocalPreferenceViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.jalnoria.android.setting.mvi.PasscodeTimeoutViewModel;
import com.jalnoria.android.setting.mvi.PasscodeTimeoutViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.jalnoria.android.setting.mvi.ScreenLockSettingsViewModel;
import com.jalnoria.android.setting.mvi.ScreenLockSettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.jalnoria.android.setting.notificationtest.NotificationTestDevice;
import com.jalnoria.android.setting.notificationtest.mvi.NotificationTestViewModel;
import com.jalnoria.android.setting.notificationtest.mvi.NotificationTestViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.jalnoria.android.setting.repo.ScreenLockSettingsRepository;
import com.jalnoria.android.setting.viewmodel.PrivacySettingViewModel;
import com.jalnoria.android.setting.viewmodel.PrivacySettingViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.jalnoria.android.setting.viewmodel.ProxySettingsViewModel;
import com.jalnoria.android.setting.viewmodel.ProxySettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.jalnoria.android.setting.viewmodel.SetCustomIdViewModel;
import com.jalnoria.android.setting.viewmodel.SetCustomIdViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.google.common.collect.ImmutableMap;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import androidx.lifecycle.ViewModel;
import com.jalnoria.android.call.LCallViewModel_HiltModules_BindsModule_Bind_LazyMapKey;
import com.jalnoria.android.chat.recent.RecentChatViewModel_MembersInjector;
import com.jalnoria.android.chat.setting.translate.mvi.TranslateSettingsViewModel_HiltModules_BindsModule_Bind_LazyMapKey;
import com.jalnoria.android.chat.setting.viewmodel.ChatSettingViewModel_HiltModules_BindsModule_Bind_LazyMapKey;
import com.jalnoria.android.chat.ui.ChatMessageViewModel;
import com.jalnoria.android.chat.ui.ChatMessageViewModel_HiltModules_BindsModule_Bind_LazyMapKey;
import com.jalnoria.android.chat.ui.ChatMessageViewModel_MembersInjector;
import com.jalnoria.android.login.viewmodel.LoginViewModel_MembersInjector;
import com.jalnoria.android.setting.viewmodel.PrivacySettingViewModel_MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.SingleCheck;
import java.util.Map;
import com.jalnoria.android.activity.ActivityProviderImpl;
import com.jalnoria.android.base.monitor.BackgroundPowerSampler;
import com.jalnoria.android.base.notification.NotificationTestClock;
import com.jalnoria.android.call.CallJoinStarter;
import com.jalnoria.android.call.LCallViewModel;
import com.jalnoria.android.call.manager.CallDataManager;
import com.jalnoria.android.call.manager.CallFeedbackManager;
import com.jalnoria.android.call.session.CallSession;
import com.jalnoria.android.chat.ChatNormalPaginationController;
import com.jalnoria.android.chat.ChatPaginationController;
import com.jalnoria.android.chat.gif.favorite.AttachmentUploadHelper;
import com.jalnoria.android.chat.group.mvi.GroupPageStore;
import com.jalnoria.android.chat.message.ActivityNoticeDispatcher;
import com.jalnoria.android.chat.messages.AsyncMessageJobsManager;
import com.jalnoria.android.chat.pagination.ChatMessageWindowSource;
import com.jalnoria.android.chat.recent.RecentChatViewModel_Factory;
import com.jalnoria.android.chat.setting.translate.mvi.TranslateSettingsViewModel;
import com.jalnoria.android.chat.setting.viewmodel.ChatSettingViewModel;
import com.jalnoria.android.chat.translate.AutoTranslateCoordinator;
import com.jalnoria.android.chat.translate.backend.TranslateBackend;
import com.jalnoria.android.chat.ui.ChatMessageViewModel_Factory;
import com.jalnoria.android.chat.util.AppIconBadgeManager;
import com.jalnoria.android.login.viewmodel.LoginViewModel_Factory;
import com.jalnoria.android.migration.crypto.BackupCryptoImpl;
import com.jalnoria.android.migration.snapshot.BackupSnapshotterImpl;
import com.jalnoria.android.migration.v2.export.MigrationReadSource;
import com.jalnoria.android.network.auth.AuthTokenManager;
import com.jalnoria.android.setting.AppExiterImpl;
import com.jalnoria.android.setting.repo.AccountMutationRepository;
import com.jalnoria.android.setting.viewmodel.PrivacySettingViewModel_Factory;
import com.jalnoria.android.websocket.api.AppWebSocketHelper;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import jalnoria.android.messageserialization.For;
import jalnoria.android.messageserialization.MessageStore;
import jalnoria.android.messageserialization.PublicKeyInfoStore;
import kotlinx.coroutines.CoroutineScope;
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
import com.jalnoria.android.base.migration.pause.MessagingGate;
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
import com.jalnoria.android.call.manager.CallRingtoneManager;
import com.jalnoria.android.call.manager.CallStatisticsLogManager;
import com.jalnoria.android.call.manager.CallTimeoutManager;
import com.jalnoria.android.call.manager.CallVibrationManager;
import com.jalnoria.android.call.manager.ContactorCacheManager;
import com.jalnoria.android.call.service.OngoingCallServiceController;
import com.jalnoria.android.call.session.CallSessionComponentsFactory;
import com.jalnoria.android.call.session.CallSessionDeps;
import com.jalnoria.android.call.session.CallSessionDispatchers;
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
import com.jalnoria.android.network.config.GlobalConfigsManager;
import com.jalnoria.android.network.di.ConfigModule_ProvideHttpServiceFactory;
import com.jalnoria.android.network.group.GroupRepo;
import com.jalnoria.android.network.proxy.ProxyConfigProvider;
import com.jalnoria.android.network.proxy.ProxyHttpConnectionRegistry;
import com.jalnoria.android.network.speedtest.DomainSpeedTestCoordinator;
import com.jalnoria.android.network.speedtest.DomainSpeedTester;
import com.jalnoria.android.push.FcmNormalMessageHandler;
import com.jalnoria.android.push.FcmNormalMessageHandler_Factory;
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
import com.jalnoria.android.websocket.api.services.NewMessagingService;
import com.jalnoria.android.websocket.internal.websocket.WebSocketConnection;
import com.google.gson.Gson;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.internal.DelegateFactory;
import okhttp3.OkHttpClient;
import org.jalnoria.app.database.WCDB;
import org.jalnoria.app.database.hydration.WcdbMessageChildRowLoader;
import com.jalnoria.android.base.migration.pause.MigrationMessagePause;
import com.jalnoria.android.base.utils.NotificationRepostGuard;
import com.jalnoria.android.call.manager.CallRingtoneSource;
import com.jalnoria.android.call.manager.CriticalAlertManager;
import com.jalnoria.android.call.manager.CriticalAlertSoundPlayer;
import com.jalnoria.android.call.state.CriticalAlertCallGate;
import com.jalnoria.android.call.state.CriticalAlertRoomRegistry;
import com.jalnoria.android.call.state.CriticalAlertStateManager;
import com.jalnoria.android.call.state.InComingCallStateManager;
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
import com.jalnoria.android.chat.messages.CriticalAlertHighlightWriter;
import com.jalnoria.android.chat.setting.ConversationSettingsManager;
import com.jalnoria.android.chat.setting.archive.MessageArchiveManager;
import com.jalnoria.android.chat.setting.sync.ConversationSettingsApplier;
import com.jalnoria.android.chat.util.DataMessageCreator;
import com.jalnoria.android.chat.util.MessageNotificationUtil;
import com.jalnoria.android.chat.util.NotificationCacheManager;
import com.jalnoria.android.chat.util.NotificationChannelManager;
import com.jalnoria.android.messageserialization.db.store.DBMessageStore;
import com.jalnoria.android.messageserialization.db.store.DBPublicKeyInfoStore;
import com.jalnoria.android.messageserialization.db.store.DBRoomStore;
import com.jalnoria.android.messageserialization.db.store.PendingRemovalContactRepository;
import com.jalnoria.android.network.signal.DeviceRepository;
import com.jalnoria.android.network.signal.MessageSendRepository;
import com.jalnoria.android.setting.AppVisibility;
import com.jalnoria.android.setting.LoggedOutNotifier;
import com.jalnoria.android.setting.LogoutManagerImpl;
import com.jalnoria.android.websocket.api.NewSignalServiceMessageSender;
import com.jalnoria.android.websocket.api.util.CallMessageCreator;
import com.jalnoria.android.base.activity.ActivityProvider;
import com.jalnoria.android.base.di.module.UserInfoModule_ProvideUserIdFactory;
import com.jalnoria.android.base.monitor.ForegroundServiceFailureRecorder;
import com.jalnoria.android.base.storage.user.StorageBoundUserManager;
import com.jalnoria.android.base.user.LogoutManager;
import com.jalnoria.android.base.user.UserManager;
import com.jalnoria.android.base.utils.EnvironmentHelper;
import com.jalnoria.android.base.utils.IGlobalConfigsManager;
import com.jalnoria.android.base.utils.IMessageNotificationUtil;
import com.jalnoria.android.call.LCallToChatController;
import com.jalnoria.android.call.manager.CallMessageManager;
import com.jalnoria.android.call.manager.CallServiceUrlManager;
import com.jalnoria.android.call.manager.IncomingCallServiceManager;
import com.jalnoria.android.call.session.command.CallSessionCommands;
import com.jalnoria.android.chat.PendingMessageHelper;
import com.jalnoria.android.chat.fileshare.FileShareRepo;
import com.jalnoria.android.chat.fileshare.FileShareRepo_Factory;
import com.jalnoria.android.chat.focus.FocusActionLauncher;
import com.jalnoria.android.chat.focus.GroupNotifySettingsReader;
import com.jalnoria.android.chat.gif.GifRepository;
import com.jalnoria.android.chat.gif.favorite.FavoriteGifLoader;
import com.jalnoria.android.chat.group.mvi.GroupMutationRepository;
import com.jalnoria.android.chat.message.LocalTranslateMessageCreator;
import com.jalnoria.android.chat.messages.MessageServiceManager;
import com.jalnoria.android.chat.messages.MigrationRetryQueueDrain;
import com.jalnoria.android.di.EnvironmentHelperModule_ProvideHelperFactory;
import com.jalnoria.android.login.repo.ProfileSaveRepository;
import com.jalnoria.android.messageserialization.db.store.DraftRepository;
import com.jalnoria.android.migration.v2.container.ContainerReaderImpl;
import com.jalnoria.android.migration.v2.container.ContainerWriterImpl;
import com.jalnoria.android.migration.v2.handoff.CredentialInstaller;
import com.jalnoria.android.migration.v2.handoff.MigrationHandoffGate;
import com.jalnoria.android.migration.v2.transfer.MigrationTransferNotificationHelper;
import com.jalnoria.android.network.UrlManager;
import com.jalnoria.android.network.auth.AuthTokenProvider;
import com.jalnoria.android.setting.notificationtest.NotificationTestLifetime;
import org.jalnoria.app.database.hydration.MessageHydrator;
import com.jalnoria.android.base.migration.pause.MigrationPauseLoginScope;
import com.jalnoria.android.base.monitor.ProcessExitProbe;
import com.jalnoria.android.chat.fileshare.FileShareRepo_MembersInjector;
import com.jalnoria.android.chat.focus.invalid.FocusGroupNameCache;
import com.jalnoria.android.chat.focus.invalid.FocusInvalidDialogPresenter;
import com.jalnoria.android.chat.invite.InviteRepo;
import com.jalnoria.android.chat.invite.InviteRepo_MembersInjector;
import com.jalnoria.android.chat.messages.FailedMessageProcessor;
import com.jalnoria.android.chat.messages.FailedMessageProcessor_MembersInjector;
import com.jalnoria.android.chat.messages.MessagingPauseReceiveCoordinator;
import com.jalnoria.android.chat.messages.PendingMessageProcessor;
import com.jalnoria.android.chat.messages.PendingMessageProcessor_MembersInjector;
import com.jalnoria.android.chat.speech2text.SpeechToTextManager_MembersInjector;
import com.jalnoria.android.chat.websocket.MigrationPauseAuthProbe;
import com.jalnoria.android.login.repo.LoginRepo_MembersInjector;
import com.jalnoria.android.migration.v2.handoff.MigrationHandoffReconciler;
import com.jalnoria.android.migration.v2.pause.MigrationPauseRecovery;
import com.jalnoria.android.setting.repo.SettingRepo_MembersInjector;
import com.jalnoria.android.startup.prompt.PromptSessionTracker;
import com.google.common.collect.ImmutableSet;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import java.util.Set;
import com.jalnoria.android.ChatHiltProvidesModule;
import com.jalnoria.android.ChatHiltProvidesModule_ProvideGsonFactory;
import com.jalnoria.android.ChatHiltProvidesModule_ProvideJobDataSerializerFactory;
import com.jalnoria.android.base.di.module.BaseHiltProvider_ProvideApplicationCoroutineScopeFactory;
import com.jalnoria.android.base.monitor.LateDeliveryTracker;
import com.jalnoria.android.base.storage.di.StorageModule_ProvideAppStateDataStoreFactory;
import com.jalnoria.android.base.storage.di.StorageModule_ProvideSecureConfigDataStoreFactory;
import com.jalnoria.android.base.storage.di.StorageModule_ProvideSecureUserDataStoreFactory;
import com.jalnoria.android.base.storage.di.StorageModule_ProvideStorageScopeFactory;
import com.jalnoria.android.call.LChatToCallControllerImpl;
import com.jalnoria.android.call.session.CallSessionHolder;
import com.jalnoria.android.call.session.CallSessionLauncher;
import com.jalnoria.android.chat.contacts.ContactsUpdater;
import com.jalnoria.android.chat.di.AppScopeModule_ProvideAppScopeFactory;
import com.jalnoria.android.chat.focus.GroupFocusSocketSync;
import com.jalnoria.android.chat.group.GroupUpdater;
import com.jalnoria.android.chat.jobmanager.Job;
import com.jalnoria.android.chat.jobs.PushScreenShotSendJob;
import com.jalnoria.android.chat.jobs.PushTextSendJob;
import com.jalnoria.android.chat.message.ConversationUnreadMarker;
import com.jalnoria.android.chat.messages.EnvelopToMessageProcessor;
import com.jalnoria.android.chat.messages.IncomingConversationMessageProcessor;
import com.jalnoria.android.chat.messages.IncomingEnvelopMessageProcessor;
import com.jalnoria.android.chat.messages.IncomingMessageObserver;
import com.jalnoria.android.chat.messages.IncomingMessageWakeLock;
import com.jalnoria.android.chat.messages.MessageContentProcessor;
import com.jalnoria.android.chat.websocket.di.WebSocketModule_ProvideUChatDataWebSocketConnectionFactory;
import com.jalnoria.android.di.ApplicationModule_Companion_ProvideAppVisibilityFactory;
import com.jalnoria.android.messageserialization.db.store.di.MessageSerializationDbModule_BindMessageStoreFactory;
import com.jalnoria.android.messageserialization.db.store.di.RoomSerializationDbModule_BindPublicKeyInfoStoreFactory;
import com.jalnoria.android.network.di.ChativeHttpClientModule_ProvideAuthProviderFactory;
import com.jalnoria.android.network.di.ChativeHttpClientModule_ProvideAuthTokenClientFactory;
import com.jalnoria.android.network.di.ChativeHttpClientModule_ProvideChatClientFactory;
import com.jalnoria.android.network.di.ChativeHttpClientModule_ProvideMeetingNewClientFactory;
import com.jalnoria.android.network.di.ChativeHttpClientModule_ProvideNoHeaderClientFactory;
import com.jalnoria.android.network.di.ChativeHttpClientModule_ProvideSignalApiClientFactory;
import com.jalnoria.android.network.di.ConfigModule_ProvideUserAgentStringFactory;
import com.jalnoria.android.network.speedtest.SpeedTestModule_ProvideSpeedTestClientFactory;
import com.jalnoria.android.websocket.api.websocket.KeepAliveSender;
import com.jalnoria.android.websocket.internal.push.OutgoingPushMessage;
import jalnoria.android.messageserialization.model.TextMessage;
import kotlin.jvm.functions.Function0;
import com.jalnoria.android.ChatHiltProvidesModule_ProvideReactionCoordinatorScopeFactory;
import com.jalnoria.android.base.monitor.KeepAliveHealthReporter;
import com.jalnoria.android.base.notification.NotificationReadinessProvider;
import com.jalnoria.android.base.notification.NotificationTestRepository;
import com.jalnoria.android.base.notification.NotificationTestStore;
import com.jalnoria.android.call.di.CallSessionModule_ProvideDispatchersFactory;
import com.jalnoria.android.call.di.CallTlsModule_ProvideCallTlsProviderFactory;
import com.jalnoria.android.call.handler.CallMessageHandler;
import com.jalnoria.android.call.manager.CallPhysicalHttpTransport;
import com.jalnoria.android.call.session.CallSessionParams;
import com.jalnoria.android.chat.crypto.GroupKeyDistributor;
import com.jalnoria.android.chat.focus.DbFocusPinStore;
import com.jalnoria.android.chat.focus.FocusDeletedRowStore;
import com.jalnoria.android.chat.focus.FocusGroupDirectory;
import com.jalnoria.android.chat.focus.FocusPinCoordinator;
import com.jalnoria.android.chat.focus.invalid.FocusInvalidController;
import com.jalnoria.android.chat.group.GroupAvatarUploader;
import com.jalnoria.android.chat.invite.InviteRepo_Factory;
import com.jalnoria.android.chat.invite.LinkDeviceUtils;
import com.jalnoria.android.chat.jobs.PushActivityNoticeSendJob;
import com.jalnoria.android.chat.jobs.PushForwardNoticeSendJob;
import com.jalnoria.android.chat.jobs.PushGroupKeySendJob;
import com.jalnoria.android.chat.jobs.PushMarkAsUnreadSendJob;
import com.jalnoria.android.chat.jobs.PushReactionSendJob;
import com.jalnoria.android.chat.jobs.PushReadReceiptSendJob;
import com.jalnoria.android.chat.jobs.SettingSyncJob;
import com.jalnoria.android.chat.message.ConversationOpenTracker;
import com.jalnoria.android.chat.messages.FailedMessageProcessor_Factory;
import com.jalnoria.android.chat.messages.PendingMessageProcessor_Factory;
import com.jalnoria.android.chat.messages.PriorConversationReporter;
import com.jalnoria.android.chat.recent.FocusChatRooms;
import com.jalnoria.android.chat.setting.sync.ConfidentialModeSyncCoordinator;
import com.jalnoria.android.chat.setting.sync.SyncField;
import com.jalnoria.android.chat.websocket.DeviceActivator;
import com.jalnoria.android.login.entry.PendingLoginStore;
import com.jalnoria.android.migration.v2.export.LiveReadSource;
import com.jalnoria.android.migration.v2.handoff.MigrationHandoffCompleter;
import com.jalnoria.android.migration.v2.handoff.MigrationStatusClient;
import com.jalnoria.android.migration.v2.login.MigrationImportLauncherImpl;
import com.jalnoria.android.migration.v2.login.PostRestoreWarmUp;
import com.jalnoria.android.migration.v2.pause.MigrationVerdictRecheck;
import com.jalnoria.android.migration.v2.transfer.PendingVerdictStore;
import com.jalnoria.android.network.di.ChativeHttpClientModule_ProvideDefaultClientFactory;
import com.jalnoria.android.network.di.ChativeHttpClientModule_ProvideFileShareClientFactory;
import com.jalnoria.android.setting.notificationtest.NotificationTestReturns;
import com.jalnoria.android.setting.repo.SettingRepo_Factory;
import jalnoria.android.messageserialization.model.ForwardNoticeData;
import jalnoria.android.messageserialization.model.MessageActivityNoticeData;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import org.whispersystems.signalservice.internal.push.SignalServiceProtos;
import android.app.Service;
import androidx.fragment.app.Fragment;
import com.jalnoria.android.chat.common.upload.ContactAvatarUploader;
import com.jalnoria.android.chat.crypto.GroupMemberBindingSigner;
import com.jalnoria.android.chat.gif.favorite.FavoriteAssetUploader;
import com.jalnoria.android.chat.gif.favorite.FavoriteCiphertextFetcher;
import com.jalnoria.android.chat.gif.favorite.FavoriteKeyLifecycle;
import com.jalnoria.android.chat.gif.favorite.FavoriteKeyRepo;
import com.jalnoria.android.chat.gif.favorite.FavoriteOptimisticWriter;
import com.jalnoria.android.chat.gif.favorite.FavoriteSyncRepository;
import com.jalnoria.android.chat.gif.favorite.FavoriteWriteRepository;
import com.jalnoria.android.chat.mention.MentionStatsRepository;
import com.jalnoria.android.chat.speech2text.SpeechToTextManager_Factory;
import com.jalnoria.android.linkeddevices.LinkedDevicesCountStore;
import com.jalnoria.android.migration.v2.transfer.MigrationTransferService;
import com.jalnoria.android.migration.v2.transfer.MigrationTransferService_MembersInjector;
import com.jalnoria.android.setting.NotificationSettingsStateReader;
import com.jalnoria.android.setting.proxy.ProxyE2eProbeProvideModule_ProvideProbeClientFactory;
import com.jalnoria.android.setting.repo.IdentityRotationRepository;
import com.jalnoria.android.call.ui.invite.MeetingInviteBottomSheetFragment;
import com.jalnoria.android.call.ui.invite.MeetingInviteBottomSheetFragment_MembersInjector;
import com.jalnoria.android.chat.contacts.contactsall.ContactsAllFragment;
import com.jalnoria.android.chat.contacts.contactsall.ContactsAllFragment_MembersInjector;
import com.jalnoria.android.chat.contacts.contactsdetail.ContactDetailFragment;
import com.jalnoria.android.chat.contacts.contactsdetail.ContactDetailFragment_MembersInjector;
import com.jalnoria.android.chat.contacts.contactsgroup.GroupsFragment;
import com.jalnoria.android.chat.contacts.contactsgroup.GroupsFragment_MembersInjector;
import com.jalnoria.android.chat.group.GroupChatFragment;
import com.jalnoria.android.chat.group.GroupChatFragment_MembersInjector;
import com.jalnoria.android.chat.group.GroupChatHeaderFragment;
import com.jalnoria.android.chat.group.GroupChatHeaderFragment_MembersInjector;
import com.jalnoria.android.chat.group.GroupGlobalNotificationSettingsFragment;
import com.jalnoria.android.chat.group.GroupGlobalNotificationSettingsFragment_MembersInjector;
import com.jalnoria.android.chat.group.GroupInfoFragment;
import com.jalnoria.android.chat.group.GroupInfoFragment_MembersInjector;
import com.jalnoria.android.chat.group.GroupMembersSearchFragment;
import com.jalnoria.android.chat.group.GroupMembersSearchFragment_MembersInjector;
import com.jalnoria.android.chat.group.GroupNotificationSettingsFragment;
import com.jalnoria.android.chat.group.GroupNotificationSettingsFragment_MembersInjector;
import com.jalnoria.android.chat.invite.InviteBottomSheetFragment;
import com.jalnoria.android.chat.invite.InviteBottomSheetFragment_MembersInjector;
import com.jalnoria.android.chat.mediasend.v2.review.MediaReviewFragment;
import com.jalnoria.android.chat.mediasend.v2.review.MediaReviewFragment_MembersInjector;
import com.jalnoria.android.chat.recent.FoldedGroupsFragment;
import com.jalnoria.android.chat.recent.FoldedGroupsFragment_MembersInjector;
import com.jalnoria.android.chat.recent.RecentChatFragment;
import com.jalnoria.android.chat.recent.RecentChatFragment_MembersInjector;
import com.jalnoria.android.chat.recent.SharedChatListSourceProvider;
import com.jalnoria.android.chat.search.SearchMessageFragment;
import com.jalnoria.android.chat.search.SearchMessageFragment_MembersInjector;
import com.jalnoria.android.chat.setting.ChatArchiveSettingsFragment;
import com.jalnoria.android.chat.setting.ChatArchiveSettingsFragment_MembersInjector;
import com.jalnoria.android.chat.setting.SaveToPhotosSettingsFragment;
import com.jalnoria.android.chat.setting.SaveToPhotosSettingsFragment_MembersInjector;
import com.jalnoria.android.chat.setting.translate.TranslateSettingsFragment;
import com.jalnoria.android.chat.setting.translate.TranslateSettingsFragment_MembersInjector;
import com.jalnoria.android.chat.ui.ChatForwardMessageFragment;
import com.jalnoria.android.chat.ui.ChatForwardMessageFragment_MembersInjector;
import com.jalnoria.android.chat.ui.ChatFragment;
import com.jalnoria.android.chat.ui.ChatHeaderCallFragment;
import com.jalnoria.android.chat.ui.ChatMessageInputFragment;
import com.jalnoria.android.chat.ui.ChatMessageListFragment;
import com.jalnoria.android.chat.ui.ChatSelectBottomSheetFragment;
import com.jalnoria.android.chat.ui.EmojiReactionTabFragment;
import com.jalnoria.android.chat.ui.GroupInCommonFragment;
import com.jalnoria.android.chat.ui.SingleChatSettingFragment;
import com.jalnoria.android.chat.ui.textpreview.TranslateBottomSheetFragment;
import com.jalnoria.android.login.ContactProfileSettingFragment;
import com.jalnoria.android.login.ui.LoginFragment;
import com.jalnoria.android.me.MeFragment;
import com.jalnoria.android.search.SearchMoreFragment;
import com.jalnoria.android.setting.AboutFragment;
import com.jalnoria.android.setting.BackgroundConnectionSettingsFragment;
import com.jalnoria.android.setting.CallNotificationSettingsFragment;
import com.jalnoria.android.setting.ChatSettingsFragment;
import com.jalnoria.android.setting.CriticalAlertSettingsFragment;
import com.jalnoria.android.setting.NotificationSettingsFragment;
import com.jalnoria.android.setting.PrivacySettingFragment;
import com.jalnoria.android.setting.theme.ThemeFragment;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import com.jalnoria.android.chat.contacts.contactsdetail.ContactDetailBottomSheetDialogFragment;
import com.jalnoria.android.chat.gif.GifSearchDialogFragment;
import com.jalnoria.android.chat.group.GroupChatPopupHeaderFragment;
import com.jalnoria.android.chat.group.GroupManagementFragment;
import com.jalnoria.android.chat.group.GroupModeratorsFragment;
import com.jalnoria.android.chat.group.GroupSelectMemberFragment;
import com.jalnoria.android.chat.ui.ChatFragment_MembersInjector;
import com.jalnoria.android.chat.ui.ChatHeaderCallFragment_MembersInjector;
import com.jalnoria.android.chat.ui.ChatHeaderFragment;
import com.jalnoria.android.chat.ui.ChatMessageInputFragment_MembersInjector;
import com.jalnoria.android.chat.ui.ChatMessageListFragment_MembersInjector;
import com.jalnoria.android.chat.ui.ChatPopupHeaderFragment;
import com.jalnoria.android.chat.ui.ChatSelectBottomSheetFragment_MembersInjector;
import com.jalnoria.android.chat.ui.EmojiReactionFragment;
import com.jalnoria.android.chat.ui.EmojiReactionTabFragment_MembersInjector;
import com.jalnoria.android.chat.ui.GroupInCommonFragment_MembersInjector;
import com.jalnoria.android.chat.ui.SingleChatSettingFragment_MembersInjector;
import com.jalnoria.android.chat.ui.textpreview.TranslateBottomSheetFragment_MembersInjector;
import com.jalnoria.android.linkeddevices.LinkedDevicesFragment;
import com.jalnoria.android.login.ContactProfileSettingFragment_MembersInjector;
import com.jalnoria.android.login.ui.LoginFragment_MembersInjector;
import com.jalnoria.android.login.ui.SignUpFragment;
import com.jalnoria.android.me.MeFragment_MembersInjector;
import com.jalnoria.android.search.GlobalSearchFragment;
import com.jalnoria.android.search.SearchMoreFragment_MembersInjector;
import com.jalnoria.android.setting.AboutFragment_MembersInjector;
import com.jalnoria.android.setting.AccountFragment;
import com.jalnoria.android.setting.BackgroundConnectionSettingsFragment_MembersInjector;
import com.jalnoria.android.setting.CallNotificationSettingsFragment_MembersInjector;
import com.jalnoria.android.setting.ChatSettingsFragment_MembersInjector;
import com.jalnoria.android.setting.CriticalAlertSettingsFragment_MembersInjector;
import com.jalnoria.android.setting.DeleteAccountFragment;
import com.jalnoria.android.setting.NotificationContentDisplaySettingsFragment;
import com.jalnoria.android.setting.NotificationSettingsFragment_MembersInjector;
import com.jalnoria.android.setting.PrivacySettingFragment_MembersInjector;
import com.jalnoria.android.setting.ProxySettingsFragment;
import com.jalnoria.android.setting.ScreenLockSettingFragment;
import com.jalnoria.android.setting.SetCustomIdFragment;
import com.jalnoria.android.setting.SetPasscodeTimeoutFragment;
import com.jalnoria.android.setting.VoiceChangerSettingsFragment;
import com.jalnoria.android.setting.VoicePlaybackSpeedSettingsFragment;
import com.jalnoria.android.setting.language.LanguageFragment;
import com.jalnoria.android.setting.notificationtest.NotificationTestFragment;
import com.jalnoria.android.setting.theme.ThemeFragment_MembersInjector;
import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import android.app.Activity;
import com.jalnoria.android.IndexActivity;
import com.jalnoria.android.MainActivity;
import com.jalnoria.android.call.CriticalAlertActivity;
import com.jalnoria.android.call.LCallActivity;
import com.jalnoria.android.call.LCallViewModel_HiltModules;
import com.jalnoria.android.call.LCallViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.jalnoria.android.call.LIncomingCallActivity;
import com.jalnoria.android.call.node.LCallServerNodeModel_HiltModules;
import com.jalnoria.android.call.node.LCallServerNodeModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.jalnoria.android.chat.contacts.contactsdetail.mvi.ContactRemarkEditViewModel_HiltModules;
import com.jalnoria.android.chat.contacts.contactsdetail.mvi.ContactRemarkEditViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.jalnoria.android.chat.focus.settings.FocusGroupPickerActivity;
import com.jalnoria.android.chat.focus.settings.FocusGroupPickerViewModel_HiltModules;
import com.jalnoria.android.chat.focus.settings.FocusGroupPickerViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.jalnoria.android.chat.focus.settings.FocusOthersNotifyViewModel_HiltModules;
import com.jalnoria.android.chat.focus.settings.FocusOthersNotifyViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.jalnoria.android.chat.focus.settings.GroupFocusSettingsViewModel_HiltModules;
import com.jalnoria.android.chat.focus.settings.GroupFocusSettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.jalnoria.android.chat.focus.settings.MuteExceptionsViewModel_HiltModules;
import com.jalnoria.android.chat.focus.settings.MuteExceptionsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.jalnoria.android.chat.focus.settings.NotifyFocusSettingsViewModel_HiltModules;
import com.jalnoria.android.chat.focus.settings.NotifyFocusSettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.jalnoria.android.chat.gif.GifPanelViewModel_HiltModules;
import com.jalnoria.android.chat.gif.GifPanelViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.jalnoria.android.chat.gif.favorite.FavoriteViewModel_HiltModules;
import com.jalnoria.android.chat.gif.favorite.FavoriteViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.jalnoria.android.chat.group.mvi.GroupInfoHeaderViewModel_HiltModules;
import com.jalnoria.android.chat.group.mvi.GroupInfoHeaderViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.jalnoria.android.chat.group.mvi.GroupPageViewModel_HiltModules;
import com.jalnoria.android.chat.group.mvi.GroupPageViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.jalnoria.android.chat.invite.InviteUtils;
import com.jalnoria.android.chat.invite.InviteUtils_Factory;
import com.jalnoria.android.chat.recent.RecentChatViewModel_HiltModules;
import com.jalnoria.android.chat.recent.RecentChatViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.jalnoria.android.chat.setting.translate.mvi.TranslateSettingsViewModel_HiltModules;
import com.jalnoria.android.chat.setting.translate.mvi.TranslateSettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.jalnoria.android.chat.setting.viewmodel.ChatSettingViewModel_HiltModules;
import com.jalnoria.android.chat.setting.viewmodel.ChatSettingViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.jalnoria.android.chat.ui.ChatMessageViewModel_HiltModules;
import com.jalnoria.android.chat.ui.ChatMessageViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.jalnoria.android.chat.ui.DraftViewModel_HiltModules;
import com.jalnoria.android.chat.ui.DraftViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.jalnoria.android.chat.ui.SelectChatsUtils;
import com.jalnoria.android.chat.ui.SelectChatsUtils_Factory;
import com.jalnoria.android.chat.ui.mvi.ChatForwardMessageViewModel_HiltModules;
import com.jalnoria.android.chat.ui.mvi.ChatForwardMessageViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.jalnoria.android.linkeddevices.LinkedDevicesViewModel_HiltModules;
import com.jalnoria.android.linkeddevices.LinkedDevicesViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.jalnoria.android.login.mvi.ProfileEditViewModel_HiltModules;
import com.jalnoria.android.login.mvi.ProfileEditViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.jalnoria.android.login.repo.BindRepo;
import com.jalnoria.android.login.repo.BindRepo_Factory;
import com.jalnoria.android.login.viewmodel.ContactProfileSettingViewModel_HiltModules;
import com.jalnoria.android.login.viewmodel.ContactProfileSettingViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.jalnoria.android.login.viewmodel.LoginViewModel_HiltModules;
import com.jalnoria.android.login.viewmodel.LoginViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.jalnoria.android.migration.v2.handoff.MigrationHandoffEntryViewModel_HiltModules;
import com.jalnoria.android.migration.v2.handoff.MigrationHandoffEntryViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.jalnoria.android.search.mvi.GlobalSearchViewModel_HiltModules;
import com.jalnoria.android.search.mvi.GlobalSearchViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.jalnoria.android.setting.UpdateManager;
import com.jalnoria.android.setting.di.UpdateDeliveryModule_ProvideUpdateDeliveryFactory;
import com.jalnoria.android.setting.mvi.AccountSettingsViewModel_HiltModules;
import com.jalnoria.android.setting.mvi.AccountSettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.jalnoria.android.setting.mvi.DeleteAccountViewModel_HiltModules;
import com.jalnoria.android.setting.mvi.DeleteAccountViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.jalnoria.android.setting.mvi.LocalPreferenceViewModel_HiltModules;
import com.jalnoria.android.setting.mvi.LocalPreferenceViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.jalnoria.android.setting.mvi.PasscodeTimeoutViewModel_HiltModules;
import com.jalnoria.android.setting.mvi.PasscodeTimeoutViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.jalnoria.android.setting.mvi.ScreenLockSettingsViewModel_HiltModules;
import com.jalnoria.android.setting.mvi.ScreenLockSettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.jalnoria.android.setting.notificationtest.mvi.NotificationTestViewModel_HiltModules;
import com.jalnoria.android.setting.notificationtest.mvi.NotificationTestViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.jalnoria.android.setting.viewmodel.PrivacySettingViewModel_HiltModules;
import com.jalnoria.android.setting.viewmodel.PrivacySettingViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.jalnoria.android.setting.viewmodel.ProxySettingsViewModel_HiltModules;
import com.jalnoria.android.setting.viewmodel.ProxySettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.jalnoria.android.setting.viewmodel.SetCustomIdViewModel_HiltModules;
import com.jalnoria.android.setting.viewmodel.SetCustomIdViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.jalnoria.android.startup.prompt.FcmFallbackStarter;
import com.jalnoria.android.startup.prompt.IndexStartupPromptHost;
import com.jalnoria.android.test.MessageTestUtil;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import com.jalnoria.android.IndexActivity_MembersInjector;
import com.jalnoria.android.MainActivity_MembersInjector;
import com.jalnoria.android.call.CriticalAlertActivity_MembersInjector;
import com.jalnoria.android.call.LCallActivity_MembersInjector;
import com.jalnoria.android.call.LIncomingCallActivity_MembersInjector;
import com.jalnoria.android.chat.focus.settings.FocusGroupPickerActivity_MembersInjector;
import com.jalnoria.android.chat.group.CreateGroupActivity;
import com.jalnoria.android.chat.group.CreateGroupActivity_MembersInjector;
import com.jalnoria.android.chat.group.GroupChatPopupActivity;
import com.jalnoria.android.chat.group.GroupChatPopupActivity_MembersInjector;
import com.jalnoria.android.chat.invite.InviteCodeActivity;
import com.jalnoria.android.chat.invite.InviteCodeActivity_MembersInjector;
import com.jalnoria.android.chat.invite.InviteUtils_MembersInjector;
import com.jalnoria.android.chat.invite.ScanActivity;
import com.jalnoria.android.chat.invite.ScanActivity_MembersInjector;
import com.jalnoria.android.chat.presend.FilePreSendActivity;
import com.jalnoria.android.chat.presend.FilePreSendActivity_MembersInjector;
import com.jalnoria.android.chat.ui.ChatPopupActivity;
import com.jalnoria.android.chat.ui.ChatPopupActivity_MembersInjector;
import com.jalnoria.android.chat.ui.SelectChatsUtils_MembersInjector;
import com.jalnoria.android.chat.ui.textpreview.TextPreviewActivity;
import com.jalnoria.android.chat.ui.textpreview.TextPreviewActivity_MembersInjector;
import com.jalnoria.android.login.BindAccountActivity;
import com.jalnoria.android.login.BindAccountActivity_MembersInjector;
import com.jalnoria.android.login.ScreenLockActivity;
import com.jalnoria.android.login.VerifyCodeActivity;
import com.jalnoria.android.login.repo.BindRepo_MembersInjector;
import com.jalnoria.android.migration.legacy.LegacyMigrationGuideActivity;
import com.jalnoria.android.migration.v2.login.MigrationSourceChooserActivity;
import com.jalnoria.android.migration.v2.transfer.link.LinkLoginActivity;
import com.jalnoria.android.migration.v2.transfer.login.MigrationP2pReceiveActivity;
import com.jalnoria.android.migration.v2.transfer.send.MigrationP2pSendActivity;
import com.jalnoria.android.setting.SetPasscodeActivity;
import com.jalnoria.android.setting.SetPatternActivity;
import com.jalnoria.android.setting.TestActivity;
import com.jalnoria.android.setting.notificationtest.NotificationTestActivity;
import com.jalnoria.android.setting.notificationtest.NotificationTestCallActivity;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import com.jalnoria.android.base.BaseActivity;
import com.jalnoria.android.call.node.LCallServerNodeActivity;
import com.jalnoria.android.chat.contacts.contactsdetail.ContactDetailActivity;
import com.jalnoria.android.chat.focus.settings.FocusOthersNotifyActivity;
import com.jalnoria.android.chat.focus.settings.MuteExceptionsActivity;
import com.jalnoria.android.chat.group.GroupChatContentActivity;
import com.jalnoria.android.chat.group.GroupGlobalNotificationSettingsActivity;
import com.jalnoria.android.chat.group.GroupInfoActivity;
import com.jalnoria.android.chat.group.GroupManagementActivity;
import com.jalnoria.android.chat.group.GroupMembersSearchActivity;
import com.jalnoria.android.chat.group.GroupModeratorsManagementActivity;
import com.jalnoria.android.chat.group.GroupNotificationSettingsActivity;
import com.jalnoria.android.chat.group.GroupSelectMemberActivity;
import com.jalnoria.android.chat.search.SearchMessageActivity;
import com.jalnoria.android.chat.setting.ChatArchiveSettingsActivity;
import com.jalnoria.android.chat.setting.SaveToPhotosSettingsActivity;
import com.jalnoria.android.chat.setting.translate.TranslateSettingsActivity;
import com.jalnoria.android.chat.ui.ChatActivity;
import com.jalnoria.android.chat.ui.ChatForwardMessageActivity;
import com.jalnoria.android.chat.ui.EmojiReactionActivity;
import com.jalnoria.android.chat.ui.GroupInCommonActivity;
import com.jalnoria.android.chat.ui.MessageDetailActivity;
import com.jalnoria.android.chat.ui.SingleChatSettingActivity;
import com.jalnoria.android.linkeddevices.LinkedDevicesActivity;
import com.jalnoria.android.login.ContactProfileSettingActivity;
import com.jalnoria.android.login.LoginActivity;
import com.jalnoria.android.login.ScreenLockActivity_MembersInjector;
import com.jalnoria.android.login.VerifyCodeActivity_MembersInjector;
import com.jalnoria.android.login.intro.RegisterIntroActivity;
import com.jalnoria.android.login.ui.CountryPickerActivity;
import com.jalnoria.android.migration.legacy.LegacyMigrationGuideActivity_MembersInjector;
import com.jalnoria.android.migration.v2.handoff.MigrationHandoffEntryActivity;
import com.jalnoria.android.migration.v2.login.MigrationSourceChooserActivity_MembersInjector;
import com.jalnoria.android.migration.v2.login.MigrationSuccessActivity;
import com.jalnoria.android.migration.v2.transfer.link.LinkLoginActivity_MembersInjector;
import com.jalnoria.android.migration.v2.transfer.login.MigrationP2pReceiveActivity_MembersInjector;
import com.jalnoria.android.migration.v2.transfer.send.MigrationP2pSendActivity_MembersInjector;
import com.jalnoria.android.search.SearchActivity;
import com.jalnoria.android.search.SearchMoreActivity;
import com.jalnoria.android.setting.AboutActivity;
import com.jalnoria.android.setting.AccountActivity;
import com.jalnoria.android.setting.BackgroundConnectionSettingsActivity;
import com.jalnoria.android.setting.CallNotificationSettingsActivity;
import com.jalnoria.android.setting.ChatSettingsActivity;
import com.jalnoria.android.setting.CriticalAlertSettingsActivity;
import com.jalnoria.android.setting.DeleteAccountActivity;
import com.jalnoria.android.setting.DialogTestActivity;
import com.jalnoria.android.setting.NotificationContentDisplaySettingsActivity;
import com.jalnoria.android.setting.NotificationSettingsActivity;
import com.jalnoria.android.setting.PrivacySettingActivity;
import com.jalnoria.android.setting.ProxySettingsActivity;
import com.jalnoria.android.setting.ScreenLockSettingActivity;
import com.jalnoria.android.setting.SetCustomIdActivity;
import com.jalnoria.android.setting.SetPasscodeActivity_MembersInjector;
import com.jalnoria.android.setting.SetPasscodeTimeoutActivity;
import com.jalnoria.android.setting.SetPatternActivity_MembersInjector;
import com.jalnoria.android.setting.TestActivity_MembersInjector;
import com.jalnoria.android.setting.VoiceChangerSettingsActivity;
import com.jalnoria.android.setting.VoicePlaybackSpeedSettingsActivity;
import com.jalnoria.android.setting.language.LanguageActivity;
import com.jalnoria.android.setting.notificationtest.NotificationTestActivity_MembersInjector;
import com.jalnoria.android.setting.notificationtest.NotificationTestCallActivity_MembersInjector;
import com.jalnoria.android.setting.theme.ThemeActivity;

/**
 * Holds the component implementations: one singleton component per app, and child components per
 * view model and per view that reach back to it.
 *
 * Holds the application-wide singleton graph. Every binding here is created at most once per
 * process, except those wrapped in SingleCheck, which may be built more than once if threads race
 * on first use.
 *
 * The raw Provider casts in getMyId and getUrlManager need "rawtypes" and "unchecked". The
 * provider fields are filled in after construction, which needs the nullness suppression.
 *
 * Container for the application-wide singletons. Every binding that lives as long as the process
 * is reached through SingletonCImpl, and child components are built from it.
 *
 * Application-level Hilt component. SingletonCImpl keeps one Provider field per binding, and
 * SwitchingProvider builds each object when it is asked for.
 *
 * Holds the application-wide dependency graph. The nested service and fragment components below
 * all read their bindings from the one SingletonCImpl they are handed.
 *
 * Root component for the application. Everything a fragment receives here comes from one of three
 * places: a provider field on SingletonCImpl, a method on ActivityCImpl, or a method on
 * FragmentCImpl.
 *
 * Holds the activity-retained and activity-level components that hang off SingletonCImpl; each
 * child keeps a reference to its parents so it can reach their shared providers.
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
  /**
   * The private constructor means no instances exist. builder() is the only entry point.
   */
  private DaggerTempTalkApplication_HiltComponents_SingletonC() {
  }

  public static Builder builder() {
    // Returns a fresh Builder on every call; builders are not shared.
    return new Builder();
  }

  /**
   * The component for views hosted in a fragment. It keeps references to every enclosing
   * component, from singleton down to fragment.
   */
  private static final class ViewWithFragmentCImpl extends TempTalkApplication_HiltComponents.ViewWithFragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    /**
     * This self-reference mirrors the parent fields. Code that takes the whole component chain can
     * pass this level next to the others.
     */
    private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    /**
     * viewParam is checked by the builder but not stored. The instance keeps only the four
     * enclosing components, so lookups can reach each outer level.
     */
    ViewWithFragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }
  }

  /**
   * A builder for the view-in-fragment component. It needs exactly one non-null view before
   * build(); calling view(...) again replaces the earlier one.
   */
  private static final class ViewWithFragmentCBuilder implements TempTalkApplication_HiltComponents.ViewWithFragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private View view;

    /**
     * The constructor is private, so only the enclosing class creates these builders. It hands in
     * the parents that the new view component will hold.
     */
    private ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      // Rejects null at once with NullPointerException, rather than waiting until build() runs.
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public TempTalkApplication_HiltComponents.ViewWithFragmentC build() {
      // Throws IllegalStateException if view(...) was never called, so build() never returns a
      // component without its view.
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  /**
   * The component for the view model level. It holds its two parents, the SavedStateHandle it was
   * created with, and one provider per view model or factory it can supply.
   *
   * Component for a single view model. It owns that view model's SavedStateHandle and builds view
   * models and their assisted factories from singleton-scoped providers.
   */
  private static final class ViewModelCImpl extends TempTalkApplication_HiltComponents.ViewModelC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final SavedStateHandle savedStateHandle;

    /**
     * Held as a field so the anonymous factories below can reach this component's providers and
     * helpers without shadowing issues.
     */
    private final ViewModelCImpl viewModelCImpl = this;

    /**
     * The provider fields are not final because they are set in initialize, not where they are
     * declared. Only the view model providers become map entries. The Factory providers, such as
     * autoTranslateCoordinatorFactoryProvider and chatMessageViewModelFactoryProvider, have no key
     * in the map. That gives 35 fields but 29 entries.
     */
    Provider<AccountSettingsViewModel> accountSettingsViewModelProvider;

    /**
     * These providers are read through get() inside each create call, not once up front. Each
     * factory call therefore receives whatever the provider returns at that moment.
     */
    Provider<AutoTranslateCoordinatorFactory> autoTranslateCoordinatorFactoryProvider;

    Provider<ChatForwardMessageViewModel> chatForwardMessageViewModelProvider;

    Provider<ChatMessageViewModelFactory> chatMessageViewModelFactoryProvider;

    Provider<ChatNormalPaginationControllerFactory> chatNormalPaginationControllerFactoryProvider;

    Provider<ChatPaginationControllerFactory> chatPaginationControllerFactoryProvider;

    Provider<ChatSettingViewModelFactory> chatSettingViewModelFactoryProvider;

    Provider<ContactProfileSettingViewModel> contactProfileSettingViewModelProvider;

    Provider<ContactRemarkEditViewModel> contactRemarkEditViewModelProvider;

    Provider<DeleteAccountViewModel> deleteAccountViewModelProvider;

    Provider<DraftViewModel> draftViewModelProvider;

    Provider<FavoriteViewModel> favoriteViewModelProvider;

    Provider<FocusGroupPickerViewModel> focusGroupPickerViewModelProvider;

    Provider<FocusOthersNotifyViewModel> focusOthersNotifyViewModelProvider;

    Provider<GifPanelViewModel> gifPanelViewModelProvider;

    Provider<GlobalSearchViewModel> globalSearchViewModelProvider;

    Provider<GroupFocusSettingsViewModel> groupFocusSettingsViewModelProvider;

    Provider<GroupInfoHeaderViewModel> groupInfoHeaderViewModelProvider;

    Provider<GroupPageViewModel> groupPageViewModelProvider;

    Provider<LCallServerNodeModel> lCallServerNodeModelProvider;

    Provider<LCallViewModelFactory> lCallViewModelFactoryProvider;

    Provider<LinkedDevicesViewModel> linkedDevicesViewModelProvider;

    Provider<LocalPreferenceViewModel> localPreferenceViewModelProvider;

    Provider<LoginViewModel> loginViewModelProvider;

    Provider<MigrationHandoffEntryViewModel> migrationHandoffEntryViewModelProvider;

    Provider<MuteExceptionsViewModel> muteExceptionsViewModelProvider;

    Provider<NotificationTestViewModel> notificationTestViewModelProvider;

    Provider<NotifyFocusSettingsViewModel> notifyFocusSettingsViewModelProvider;

    Provider<PasscodeTimeoutViewModel> passcodeTimeoutViewModelProvider;

    Provider<PrivacySettingViewModel> privacySettingViewModelProvider;

    Provider<ProfileEditViewModel> profileEditViewModelProvider;

    Provider<ProxySettingsViewModel> proxySettingsViewModelProvider;

    Provider<RecentChatViewModel> recentChatViewModelProvider;

    Provider<ScreenLockSettingsViewModel> screenLockSettingsViewModelProvider;

    Provider<SetCustomIdViewModel> setCustomIdViewModelProvider;

    Provider<TranslateSettingsViewModelFactory> translateSettingsViewModelFactoryProvider;

    ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      // The handle is kept as a field so it outlives the constructor. initialize and initialize2
      // also receive it directly as a parameter.
      this.savedStateHandle = savedStateHandleParam;
      initialize(savedStateHandleParam, viewModelLifecycleParam);
      // initialize only assigns ids 0 to 24. Fields the map reads, such as
      // proxySettingsViewModelProvider, recentChatViewModelProvider,
      // screenLockSettingsViewModelProvider and setCustomIdViewModelProvider, are not set there.
      // So initialize2 must stay in the constructor after initialize, and before anything builds
      // the map. Guava's ImmutableMap.Builder throws NullPointerException on a null value, so an
      // unassigned field would make map building fail.
      initialize2(savedStateHandleParam, viewModelLifecycleParam);
    }

    /**
     * Builds a new NotificationTestDevice on every call and keeps nothing. Two callers get two
     * instances, both made from the context of singletonCImpl's applicationContextModule.
     */
    NotificationTestDevice notificationTestDevice() {
      return new NotificationTestDevice(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
    }

    /**
     * Builds a new repository on every call. storageBoundUserManagerImplProvider.get() is read at
     * call time, so the repository gets whatever that provider yields at that moment.
     */
    ScreenLockSettingsRepository screenLockSettingsRepository() {
      return new ScreenLockSettingsRepository(singletonCImpl.storageBoundUserManagerImplProvider.get());
    }

    // Maps each view model's lazy class key name to its provider.
    ImmutableMap hiltViewModelMapMapOfClassOfAndProviderOfViewModelBuilder() {
      // 29 matches the put calls below, one per view model key. It only presizes the builder, so
      // adding an entry without changing it still works. build() throws IllegalArgumentException
      // on a duplicate key, so each LazyMapKey name must appear once.
      ImmutableMap.Builder builder = ImmutableMap.builderWithExpectedSize(29);
      builder.put(AccountSettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, accountSettingsViewModelProvider);
      builder.put(ChatForwardMessageViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, chatForwardMessageViewModelProvider);
      builder.put(ContactProfileSettingViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, contactProfileSettingViewModelProvider);
      builder.put(ContactRemarkEditViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, contactRemarkEditViewModelProvider);
      builder.put(DeleteAccountViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, deleteAccountViewModelProvider);
      builder.put(DraftViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, draftViewModelProvider);
      builder.put(FavoriteViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, favoriteViewModelProvider);
      builder.put(FocusGroupPickerViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, focusGroupPickerViewModelProvider);
      builder.put(FocusOthersNotifyViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, focusOthersNotifyViewModelProvider);
      builder.put(GifPanelViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, gifPanelViewModelProvider);
      builder.put(GlobalSearchViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, globalSearchViewModelProvider);
      builder.put(GroupFocusSettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, groupFocusSettingsViewModelProvider);
      builder.put(GroupInfoHeaderViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, groupInfoHeaderViewModelProvider);
      builder.put(GroupPageViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, groupPageViewModelProvider);
      builder.put(LCallServerNodeModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, lCallServerNodeModelProvider);
      builder.put(LinkedDevicesViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, linkedDevicesViewModelProvider);
      builder.put(LocalPreferenceViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, localPreferenceViewModelProvider);
      builder.put(LoginViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, loginViewModelProvider);
      builder.put(MigrationHandoffEntryViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, migrationHandoffEntryViewModelProvider);
      builder.put(MuteExceptionsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, muteExceptionsViewModelProvider);
      builder.put(NotificationTestViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, notificationTestViewModelProvider);
      builder.put(NotifyFocusSettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, notifyFocusSettingsViewModelProvider);
      builder.put(PasscodeTimeoutViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, passcodeTimeoutViewModelProvider);
      builder.put(PrivacySettingViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, privacySettingViewModelProvider);
      builder.put(ProfileEditViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, profileEditViewModelProvider);
      builder.put(ProxySettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, proxySettingsViewModelProvider);
      builder.put(RecentChatViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, recentChatViewModelProvider);
      builder.put(ScreenLockSettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, screenLockSettingsViewModelProvider);
      builder.put(SetCustomIdViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, setCustomIdViewModelProvider);
      return builder.build();
    }

    private void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      // The last argument keeps the providers apart. Ids here run 0 to 24 in the same order as the
      // map keys, and no two fields share an id. viewModelCImpl is this component, passed so each
      // provider can reach the fields of this level.
      this.accountSettingsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
      this.chatForwardMessageViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 1);
      this.contactProfileSettingViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 2);
      this.contactRemarkEditViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 3);
      this.deleteAccountViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 4);
      this.draftViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 5);
      this.favoriteViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 6);
      this.focusGroupPickerViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 7);
      this.focusOthersNotifyViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 8);
      this.gifPanelViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 9);
      this.globalSearchViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 10);
      this.groupFocusSettingsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 11);
      this.groupInfoHeaderViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 12);
      this.groupPageViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 13);
      this.lCallServerNodeModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 14);
      this.linkedDevicesViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 15);
      this.localPreferenceViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 16);
      this.loginViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 17);
      this.migrationHandoffEntryViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 18);
      this.muteExceptionsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 19);
      this.notificationTestViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 20);
      this.notifyFocusSettingsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 21);
      this.passcodeTimeoutViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 22);
      this.privacySettingViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 23);
      this.profileEditViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 24);
    }

    private void initialize2(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      this.proxySettingsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 25);
      this.recentChatViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 26);
      this.screenLockSettingsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 27);
      this.setCustomIdViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 28);
      // SingleCheck keeps the first value this provider returns, so each factory is built at most
      // once per ViewModelC. It does not lock, so two threads racing on the first get() may each
      // build one. The four providers above have no such wrapper and give a fresh instance on
      // every get().
      this.chatNormalPaginationControllerFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 31));
      this.chatPaginationControllerFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 30));
      this.autoTranslateCoordinatorFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 32));
      this.chatMessageViewModelFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 29));
      this.chatSettingViewModelFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 33));
      this.lCallViewModelFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 34));
      this.translateSettingsViewModelFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 35));
    }

    @Override
    public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
      // A new map is built on every call. Its values are providers, so no view model is created
      // until one is asked for.
      return LazyClassKeyMap.<javax.inject.Provider<ViewModel>>of(hiltViewModelMapMapOfClassOfAndProviderOfViewModelBuilder());
    }

    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      // Each call calls get() on all four factory providers right away. Because they are
      // SingleCheck-wrapped, repeated calls put the same factory instances in the map. The
      // expected size of 4 matches the four puts. Keys are class-name strings, so no view model
      // class is loaded until a lookup.
      return LazyClassKeyMap.<Object>of(ImmutableMap.<String, Object>builderWithExpectedSize(4).put(ChatMessageViewModel_HiltModules_BindsModule_Bind_LazyMapKey.lazyClassKeyName, chatMessageViewModelFactoryProvider.get()).put(ChatSettingViewModel_HiltModules_BindsModule_Bind_LazyMapKey.lazyClassKeyName, chatSettingViewModelFactoryProvider.get()).put(LCallViewModel_HiltModules_BindsModule_Bind_LazyMapKey.lazyClassKeyName, lCallViewModelFactoryProvider.get()).put(TranslateSettingsViewModel_HiltModules_BindsModule_Bind_LazyMapKey.lazyClassKeyName, translateSettingsViewModelFactoryProvider.get()).build());
    }

    private LoginViewModel injectLoginViewModel(LoginViewModel instance) {
      LoginViewModel_MembersInjector.injectLoginRepo(instance, singletonCImpl.loginRepo());
      LoginViewModel_MembersInjector.injectUserManager(instance, singletonCImpl.storageBoundUserManagerImplProvider.get());
      // DoubleCheck.lazy postpones creating the encryption data manager until its first get(),
      // then caches it under a lock. The lines that call get() here resolve their dependency
      // during injection instead.
      LoginViewModel_MembersInjector.injectEncryptionDataManager(instance, DoubleCheck.lazy(singletonCImpl.encryptionDataManagerProvider));
      LoginViewModel_MembersInjector.injectHttpClient(instance, DoubleCheck.lazy(singletonCImpl.provideChatClientProvider));
      LoginViewModel_MembersInjector.injectMigrationImportLauncher(instance, singletonCImpl.migrationImportLauncherImplProvider.get());
      LoginViewModel_MembersInjector.injectPendingLoginStore(instance, singletonCImpl.pendingLoginStoreProvider.get());
      LoginViewModel_MembersInjector.injectFavoriteWriteRepo(instance, DoubleCheck.lazy(singletonCImpl.favoriteWriteRepositoryProvider));
      return instance;
    }

    private PrivacySettingViewModel injectPrivacySettingViewModel(PrivacySettingViewModel instance) {
      PrivacySettingViewModel_MembersInjector.injectPrivacySettingRepo(instance, singletonCImpl.settingRepoProvider.get());
      return instance;
    }

    private RecentChatViewModel injectRecentChatViewModel(RecentChatViewModel instance) {
      // This step takes no dependency and only calls into the instance, so its work runs as soon
      // as the view model is injected.
      RecentChatViewModel_MembersInjector.injectInitLoadAndKeepObserving(instance);
      return instance;
    }

    private ChatMessageViewModel injectChatMessageViewModel(ChatMessageViewModel instance) {
      ChatMessageViewModel_MembersInjector.injectUserManager(instance, singletonCImpl.storageBoundUserManagerImplProvider.get());
      // The user manager is injected first, so it is already set when this initialize step runs.
      // Swapping these two lines would run initialize before the user manager is set.
      ChatMessageViewModel_MembersInjector.injectInitialize(instance);
      return instance;
    }

    /**
     * A single class stands in for many bindings. The int id picks which one get() builds, and the
     * three components are kept so it can reach their providers.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          ViewModelCImpl viewModelCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      /**
       * The unchecked cast is sound only if the id was paired with a Provider of the matching
       * type. A wrong pairing does not fail here. It surfaces later as a ClassCastException where
       * the caller uses the value.
       */
      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // One class serves every binding, dispatched on id. Adding or reordering a case means
        // every place that creates a SwitchingProvider with that id must follow.
        switch (id) {
          case 0: // com.jalnoria.android.setting.mvi.AccountSettingsViewModel 
          return (T) new AccountSettingsViewModel(singletonCImpl.accountMutationRepositoryProvider.get(), singletonCImpl.identityRotationRepositoryProvider.get(), singletonCImpl.storageBoundUserManagerImplProvider.get());

          case 1: // com.jalnoria.android.chat.ui.mvi.ChatForwardMessageViewModel 
          return (T) new ChatForwardMessageViewModel();

          case 2: // com.jalnoria.android.login.viewmodel.ContactProfileSettingViewModel 
          return (T) new ContactProfileSettingViewModel(singletonCImpl.profileSaveRepositoryProvider.get());

          case 3: // com.jalnoria.android.chat.contacts.contactsdetail.mvi.ContactRemarkEditViewModel 
          return (T) new ContactRemarkEditViewModel(singletonCImpl.contactAvatarUploaderProvider.get(), singletonCImpl.provideChatClientProvider.get());

          case 4: // com.jalnoria.android.setting.mvi.DeleteAccountViewModel 
          // The handle belongs to this view-model component. Each view model gets its own handle,
          // never a shared one.
          return (T) new DeleteAccountViewModel(singletonCImpl.accountMutationRepositoryProvider.get(), viewModelCImpl.savedStateHandle);

          case 5: // com.jalnoria.android.chat.ui.DraftViewModel 
          return (T) new DraftViewModel(singletonCImpl.draftRepositoryProvider.get());

          case 6: // com.jalnoria.android.chat.gif.favorite.FavoriteViewModel 
          return (T) new FavoriteViewModel(singletonCImpl.favoriteSyncRepositoryProvider.get(), singletonCImpl.favoriteWriteRepositoryProvider.get(), singletonCImpl.favoriteOptimisticWriterProvider.get(), singletonCImpl.favoriteGifLoaderProvider.get());

          case 7: // com.jalnoria.android.chat.focus.settings.FocusGroupPickerViewModel 
          return (T) new FocusGroupPickerViewModel(singletonCImpl.focusGroupDirectoryProvider.get(), singletonCImpl.groupFocusRepositoryProvider.get());

          case 8: // com.jalnoria.android.chat.focus.settings.FocusOthersNotifyViewModel 
          return (T) new FocusOthersNotifyViewModel(singletonCImpl.groupFocusRepositoryProvider.get());

          case 9: // com.jalnoria.android.chat.gif.GifPanelViewModel 
          return (T) new GifPanelViewModel(singletonCImpl.gifRepositoryProvider.get(), singletonCImpl.gifSendUseCase());

          case 10: // com.jalnoria.android.search.mvi.GlobalSearchViewModel 
          return (T) new GlobalSearchViewModel(singletonCImpl.wcdbGlobalSearchSource());

          case 11: // com.jalnoria.android.chat.focus.settings.GroupFocusSettingsViewModel 
          return (T) new GroupFocusSettingsViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.groupFocusRepositoryProvider.get(), singletonCImpl.focusGroupDirectoryProvider.get(), singletonCImpl.groupNotifySettingsReaderProvider.get());

          case 12: // com.jalnoria.android.chat.group.mvi.GroupInfoHeaderViewModel 
          // The application context is used, not an activity, so the view model can outlive
          // configuration changes without holding a destroyed activity.
          return (T) new GroupInfoHeaderViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.groupRepo(), singletonCImpl.groupUtilProvider.get(), singletonCImpl.groupCryptoRepoProvider.get(), singletonCImpl.groupAvatarUploaderProvider.get());

          case 13: // com.jalnoria.android.chat.group.mvi.GroupPageViewModel 
          // A fresh GroupPageStore is made for every view model, so group page state is never
          // shared between screens.
          return (T) new GroupPageViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.groupUtilProvider.get(), singletonCImpl.groupMutationRepositoryProvider.get(), new GroupPageStore(), singletonCImpl.credentialChangeSignalProvider.get());

          case 14: // com.jalnoria.android.call.node.LCallServerNodeModel 
          // Receives the Application itself rather than a plain Context.
          return (T) new LCallServerNodeModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule));

          case 15: // com.jalnoria.android.linkeddevices.LinkedDevicesViewModel 
          return (T) new LinkedDevicesViewModel(singletonCImpl.deviceRepositoryProvider.get(), singletonCImpl.linkedDevicesCountStoreProvider.get());

          case 16: // com.jalnoria.android.setting.mvi.LocalPreferenceViewModel 
          return (T) new LocalPreferenceViewModel(singletonCImpl.storageBoundUserManagerImplProvider.get());

          case 17: // com.jalnoria.android.login.viewmodel.LoginViewModel 
          // Built with no constructor arguments, then field-injected. Injected fields are not yet
          // set while the constructor runs.
          return (T) viewModelCImpl.injectLoginViewModel(LoginViewModel_Factory.newInstance());

          case 18: // com.jalnoria.android.migration.v2.handoff.MigrationHandoffEntryViewModel 
          return (T) new MigrationHandoffEntryViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.migrationHandoffGateProvider.get(), singletonCImpl.migrationStatusClientProvider.get());

          case 19: // com.jalnoria.android.chat.focus.settings.MuteExceptionsViewModel 
          return (T) new MuteExceptionsViewModel();

          case 20: // com.jalnoria.android.setting.notificationtest.mvi.NotificationTestViewModel 
          // A new clock per view model. The saved-state handle is this component's own, so test
          // progress restored after process death belongs to this view model alone.
          return (T) new NotificationTestViewModel(singletonCImpl.notificationTestRepositoryProvider.get(), singletonCImpl.notificationTestPoster(), viewModelCImpl.notificationTestDevice(), singletonCImpl.notificationTestRunsProvider.get(), singletonCImpl.notificationTestLifetimeProvider.get(), new NotificationTestClock(), viewModelCImpl.savedStateHandle);

          case 21: // com.jalnoria.android.chat.focus.settings.NotifyFocusSettingsViewModel 
          return (T) new NotifyFocusSettingsViewModel(singletonCImpl.groupFocusRepositoryProvider.get(), singletonCImpl.focusGroupDirectoryProvider.get(), singletonCImpl.groupNotifySettingsReaderProvider.get());

          case 22: // com.jalnoria.android.setting.mvi.PasscodeTimeoutViewModel 
          return (T) new PasscodeTimeoutViewModel(viewModelCImpl.screenLockSettingsRepository());

          case 23: // com.jalnoria.android.setting.viewmodel.PrivacySettingViewModel 
          // Same two-step creation as LoginViewModel: construct, then fill injected fields.
          return (T) viewModelCImpl.injectPrivacySettingViewModel(PrivacySettingViewModel_Factory.newInstance());

          case 24: // com.jalnoria.android.login.mvi.ProfileEditViewModel 
          return (T) new ProfileEditViewModel(singletonCImpl.profileSaveRepositoryProvider.get(), viewModelCImpl.savedStateHandle);

          case 25: // com.jalnoria.android.setting.viewmodel.ProxySettingsViewModel 
          return (T) new ProxySettingsViewModel(singletonCImpl.proxyConfigProvider.get(), singletonCImpl.proxyE2eProbeImplProvider.get(), singletonCImpl.onGoingCallStateManagerProvider.get());

          case 26: // com.jalnoria.android.chat.recent.RecentChatViewModel 
          // Several dependencies are passed as lazy so they are not built when the recent-chat
          // list opens. Each is built on first get and then kept. The rest are resolved
          // immediately.
          return (T) viewModelCImpl.injectRecentChatViewModel(RecentChatViewModel_Factory.newInstance(singletonCImpl.dBRoomStoreProvider.get(), DoubleCheck.lazy(singletonCImpl.provideMeetingNewClientProvider), singletonCImpl.draftRepositoryProvider.get(), DoubleCheck.lazy(singletonCImpl.appIconBadgeManagerProvider), DoubleCheck.lazy(singletonCImpl.messageNotificationUtilProvider), DoubleCheck.lazy(singletonCImpl.callDataManagerProvider), singletonCImpl.contactorCacheManagerProvider.get(), DoubleCheck.lazy(singletonCImpl.groupUtilProvider), DoubleCheck.lazy(singletonCImpl.conversationUnreadMarkerProvider), singletonCImpl.groupFocusRepositoryProvider.get(), singletonCImpl.focusPinCoordinatorProvider.get(), singletonCImpl.focusDeletedRowStoreProvider.get(), singletonCImpl.focusChatRoomsProvider.get()));

          case 27: // com.jalnoria.android.setting.mvi.ScreenLockSettingsViewModel 
          return (T) new ScreenLockSettingsViewModel(viewModelCImpl.screenLockSettingsRepository(), viewModelCImpl.savedStateHandle);

          case 28: // com.jalnoria.android.setting.viewmodel.SetCustomIdViewModel 
          return (T) new SetCustomIdViewModel(singletonCImpl.settingRepoProvider.get(), singletonCImpl.storageBoundUserManagerImplProvider.get(), viewModelCImpl.savedStateHandle);

          case 29: // com.jalnoria.android.ChatMessageViewModelFactory 
          return (T) new ChatMessageViewModelFactory() {
            @Override
            public ChatMessageViewModel create(For setGroup, Long jumpMessageTimeStamp) {
              // The caller supplies the conversation and the jump timestamp per call. Everything
              // else comes from the graph. The lazy wrappers postpone building the call controller
              // and speech-to-text manager until the view model first asks for them. After that,
              // the same instance is reused.
              return viewModelCImpl.injectChatMessageViewModel(ChatMessageViewModel_Factory.newInstance(setGroup, jumpMessageTimeStamp, singletonCImpl.dBMessageStoreProvider.get(), singletonCImpl.dBRoomStoreProvider.get(), viewModelCImpl.chatPaginationControllerFactoryProvider.get(), DoubleCheck.lazy((Provider) singletonCImpl.lChatToCallControllerImplProvider), viewModelCImpl.autoTranslateCoordinatorFactoryProvider.get(), DoubleCheck.lazy(singletonCImpl.speechToTextManagerProvider), singletonCImpl.readReceiptDispatcherProvider.get(), singletonCImpl.activityNoticeDispatcherProvider.get(), singletonCImpl.onGoingCallStateManagerProvider.get(), singletonCImpl.callDataManagerProvider.get(), singletonCImpl.messageHydratorProvider.get(), singletonCImpl.conversationUnreadMarkerProvider.get()));
            }
          };

          case 30: // com.jalnoria.android.ChatPaginationControllerFactory 
          return (T) new ChatPaginationControllerFactory() {
            @Override
            public ChatPaginationController create(For setGroup) {
              // The controller is handed the normal-pagination factory rather than a built
              // controller, so it creates those itself with its own window source.
              return new ChatPaginationController(setGroup, singletonCImpl.wCDBProvider.get(), viewModelCImpl.chatNormalPaginationControllerFactoryProvider.get());
            }
          };

          case 31: // com.jalnoria.android.ChatNormalPaginationControllerFactory 
          return (T) new ChatNormalPaginationControllerFactory() {
            @Override
            public ChatNormalPaginationController create(For setGroup,
                ChatMessageWindowSource windowSource) {
              // The id is read when create runs, so a controller reflects the account signed in at
              // that time.
              return new ChatNormalPaginationController(setGroup, windowSource, singletonCImpl.getMyId());
            }
          };

          case 32: // com.jalnoria.android.chat.translate.AutoTranslateCoordinatorFactory 
          return (T) new AutoTranslateCoordinatorFactory() {
            @Override
            public AutoTranslateCoordinator create(For setGroup, CoroutineScope viewModelScope) {
              // The scope comes from the caller, so work the coordinator starts in it is bounded
              // by that scope's lifetime rather than by any singleton.
              return new AutoTranslateCoordinator(setGroup, viewModelScope, singletonCImpl.translateQueueProvider.get(), singletonCImpl.translateEngineProvider.get(), singletonCImpl.translateModelStoreProvider.get(), singletonCImpl.bindTranslateBackendProvider.get(), singletonCImpl.dBMessageStoreProvider.get(), singletonCImpl.dBRoomStoreProvider.get(), singletonCImpl.conversationSettingsManagerProvider.get(), singletonCImpl.messageHydratorProvider.get());
            }
          };

          case 33: // com.jalnoria.android.ChatSettingViewModelFactory 
          return (T) new ChatSettingViewModelFactory() {
            @Override
            public ChatSettingViewModel create(For conversation) {
              return new ChatSettingViewModel(conversation, singletonCImpl.messageArchiveManagerProvider.get(), singletonCImpl.conversationSettingsManagerProvider.get(), singletonCImpl.provideChatClientProvider.get(), singletonCImpl.dBRoomStoreProvider.get(), singletonCImpl.conversationSettingsApplierProvider.get(), singletonCImpl.confidentialModeSyncCoordinatorProvider.get(), singletonCImpl.bindTranslateBackendProvider.get());
            }
          };

          case 34: // com.jalnoria.android.call.LCallViewModelFactory 
          return (T) new LCallViewModelFactory() {
            @Override
            public LCallViewModel create(CallSession session) {
              // The call session is supplied per create call, so one factory can serve several
              // sessions.
              return new LCallViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), session, singletonCImpl.storageBoundUserManagerImplProvider.get(), singletonCImpl.getUrlManager(), singletonCImpl.onGoingCallStateManagerProvider.get());
            }
          };

          case 35: // com.jalnoria.android.TranslateSettingsViewModelFactory 
          return (T) new TranslateSettingsViewModelFactory() {
            @Override
            public TranslateSettingsViewModel create(For conversation) {
              return new TranslateSettingsViewModel(conversation, singletonCImpl.dBRoomStoreProvider.get(), singletonCImpl.conversationSettingsManagerProvider.get(), singletonCImpl.localTranslateMessageCreatorProvider.get(), singletonCImpl.translateModelStoreProvider.get());
            }
          };

          // An id with no case is a wiring error, not a runtime condition. It fails at once and
          // carries the bad id in the error. Every id without a case here ends in an AssertionError
          // carrying that id, so a provider built with an unknown id fails on its first get()
          // rather than at construction.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Both the handle and the lifecycle are required before build. A setter given null throws
   * NullPointerException at once. Calling build with a setter never called throws
   * IllegalStateException.
   */
  private static final class ViewModelCBuilder implements TempTalkApplication_HiltComponents.ViewModelC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @Override
    public TempTalkApplication_HiltComponents.ViewModelC build() {
      // Checked in this order, so a missing handle is reported before a missing lifecycle.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  private static final class ViewCImpl extends TempTalkApplication_HiltComponents.ViewC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final ViewCImpl viewCImpl = this;

    ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }
  }

  /**
   * Creates the per-view component. The view is mandatory, and null is rejected when it is set.
   */
  private static final class ViewCBuilder implements TempTalkApplication_HiltComponents.ViewC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private View view;

    private ViewCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public TempTalkApplication_HiltComponents.ViewC build() {
      // Fails with IllegalStateException if view() was never called.
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  /**
   * Application-wide component. Provider fields are package-private so the nested providers above
   * can read them directly.
   * Holds one provider per application-wide binding. DoubleCheck-wrapped bindings yield a single
   * shared instance, while the plain factory methods below build a fresh object on every call.
   * Each Provider field below is looked up by name inside the get0 cases. Renaming a field or
   * changing its type means changing every case that reads it.
   * The application-wide component. Every binding is requested through its provider fields or
   * helper methods, and SwitchingProvider builds each object on demand.
   *
   * Singleton component. Child components keep a reference to this instance and resolve
   * dependencies through its Provider fields, so every service and fragment goes through the same
   * providers.
   */
  // Application-wide component. Each accessor below hands out one binding. Providers wrapped in
  // DoubleCheck.provider build their object on the first get() and return that same instance on
  // every later call, from any thread. So callers of these accessors share state across the whole
  // process.
  private static final class SingletonCImpl extends TempTalkApplication_HiltComponents.SingletonC {
    Provider<AccountMutationRepository> accountMutationRepositoryProvider;

    /**
     * Provider fields are non-final because they are assigned in the initialize methods rather
     * than at declaration. Until that has run they are null, and any accessor touching them throws
     * NullPointerException.
     */
    Provider<ActivityNoticeDispatcher> activityNoticeDispatcherProvider;

    Provider<ActivityProviderImpl> activityProviderImplProvider;

    Provider<AppExiterImpl> appExiterImplProvider;

    Provider<AppIconBadgeManager> appIconBadgeManagerProvider;

    Provider<AppWebSocketHelper> appWebSocketHelperProvider;

    Provider<AsyncMessageJobsManager> asyncMessageJobsManagerProvider;

    Provider<AttachmentUploadHelper> attachmentUploadHelperProvider;

    Provider<AuthTokenManager> authTokenManagerProvider;

    Provider<BackgroundPowerSampler> backgroundPowerSamplerProvider;

    Provider<BackupCryptoImpl> backupCryptoImplProvider;

    Provider<BackupSnapshotterImpl> backupSnapshotterImplProvider;

    /**
     * Bound to the MessageStore interface but cached separately from dBMessageStoreProvider.
     * Whether both resolve to the same DBMessageStore instance depends on what index 49 builds.
     * This is the MessageStore binding. Case 49 builds it from dBMessageStoreProvider, so both the
     * interface and DBMessageStore itself are reached through that provider.
     *
     * Each provider field is read by SwitchingProvider through singletonCImpl. The fields are
     * non-final with no initializer, so they hold null until assigned. A get() through one before
     * then throws NullPointerException.
     */
    Provider<MessageStore> bindMessageStoreProvider;

    Provider<MigrationReadSource> bindMigrationReadSourceProvider;

    Provider<PublicKeyInfoStore> bindPublicKeyInfoStoreProvider;

    Provider<TranslateBackend> bindTranslateBackendProvider;

    Provider<CallDataManager> callDataManagerProvider;

    Provider<CallFeedbackManager> callFeedbackManagerProvider;

    Provider<CallJoinStarter> callJoinStarterProvider;

        private final ApplicationContextModule applicationContextModule;

        /**
         * Kept as a field because getEnvironmentHelper and getUrlManager ask the module for a helper
         * on every call instead of going through a cached provider.
         */
        private final EnvironmentHelperModule environmentHelperModule;

        private final MessageSerializationDbModule messageSerializationDbModule;

        private final RoomSerializationDbModule roomSerializationDbModule;

        /**
         * This self-reference is passed to every SwitchingProvider. The provider looks up the
         * fields below only when get() is called, not when it is created.
         * Each SwitchingProvider gets this reference so it can read sibling provider fields when get()
         * runs, not when it is constructed.
         * Handed to every SwitchingProvider so that, on get(), it can reach the other provider fields
         * of this same component and build the requested binding from them.
         *
         * This reference to itself is handed to the activity-retained and service builders. Their
         * components then resolve singleton bindings from this same instance and never create a second
         * copy.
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

        Provider<MessagingGate> messagingGateProvider;

        Provider<WebSocketHealthMonitor> webSocketHealthMonitorProvider;

        Provider<WebSocketConnectionFactory> webSocketConnectionFactoryProvider;

        Provider<WebSocketConnection> provideUChatDataWebSocketConnectionProvider;

        Provider<EncryptionDataManager> encryptionDataManagerProvider;

        Provider<NewMessageDecryptionUtil> newMessageDecryptionUtilProvider;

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

        /**
         * Three providers share the ChativeHttpClient type (chat, no-header and probe clients). Only
         * the field, not the type, tells them apart, so a new accessor must name the right field.
         *
         * The three ChativeHttpClient providers have the same type but are separate bindings. Each
         * repository's requests go through whichever one its injector passes in, so swapping them
         * reroutes that traffic.
         */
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
            return new NewMessagingService(appWebSocketHelperProvider.get(), DoubleCheck.lazy((Provider) sessionAuthGuardProvider));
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

    Provider<CallMessageCreator> callMessageCreatorProvider;

    Provider<CallRingtoneSource> callRingtoneSourceProvider;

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

    /**
     * Drop is a nested type of MessagingPauseJobHold. The only consumer shown here is
     * LogoutManagerImpl, in case 76.
     */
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

    Provider<LocalMessageCreator> localMessageCreatorProvider;

    Provider<LoggedOutNotifier> loggedOutNotifierProvider;

    Provider<LogoutManagerImpl> logoutManagerImplProvider;

    Provider<MessageArchiveManager> messageArchiveManagerProvider;

    Provider<MessageNotificationUtil> messageNotificationUtilProvider;

    Provider<MessageSendRepository> messageSendRepositoryProvider;

    Provider<MigrationMessagePause> migrationMessagePauseProvider;

    Provider<NewSignalServiceMessageSender> newSignalServiceMessageSenderProvider;

    Provider<NotificationCacheManager> notificationCacheManagerProvider;

    Provider<NotificationChannelManager> notificationChannelManagerProvider;

    Provider<NotificationRepostGuard> notificationRepostGuardProvider;

    Provider<PendingRemovalContactRepository> pendingRemovalContactRepositoryProvider;

    Provider<CoroutineScope> provideAppScopeProvider;

    Provider<AppVisibility> provideAppVisibilityProvider;

    /**
     * The four ChativeHttpClient providers share a type and differ only by field and index.
     * Swapping two of them still compiles but hands out the wrong client.
     */
    Provider<ChativeHttpClient> provideAuthTokenClientProvider;

    Provider<Data.Serializer> provideJobDataSerializerProvider;

    Provider<ChativeHttpClient> provideMeetingNewClientProvider;

    Provider<ChativeHttpClient> provideSignalApiClientProvider;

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
      this.bindTranslateBackendProvider = DoubleCheck.provider((Provider) (unavailableTranslateBackendProvider = new SwitchingProvider(singletonCImpl, 82)));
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

    Provider<CallMessageManager> callMessageManagerProvider;

    Provider<CallServiceUrlManager> callServiceUrlManagerProvider;

    Provider<CallSessionCommands> callSessionCommandsProvider;

    Provider<ContainerReaderImpl> containerReaderImplProvider;

    Provider<ContainerWriterImpl> containerWriterImplProvider;

    Provider<CredentialInstaller> credentialInstallerProvider;

    Provider<DraftRepository> draftRepositoryProvider;

    Provider<FavoriteGifLoader> favoriteGifLoaderProvider;

    Provider<FocusActionLauncher> focusActionLauncherProvider;

    Provider<GifRepository> gifRepositoryProvider;

    Provider<GroupMutationRepository> groupMutationRepositoryProvider;

    Provider<GroupNotifySettingsReader> groupNotifySettingsReaderProvider;

    Provider<IncomingCallServiceManager> incomingCallServiceManagerProvider;

    Provider<LocalTranslateMessageCreator> localTranslateMessageCreatorProvider;

    Provider<MessageHydrator> messageHydratorProvider;

    Provider<MessagingPauseJobHold> messagingPauseJobHoldProvider;

    Provider<MigrationRetryQueueDrain> migrationRetryQueueDrainProvider;

    Provider<MigrationTransferNotificationHelper> migrationTransferNotificationHelperProvider;

    Provider<NotificationTestLifetime> notificationTestLifetimeProvider;

    Provider<PendingMessageHelper> pendingMessageHelperProvider;

    Provider<ProfileSaveRepository> profileSaveRepositoryProvider;

    Provider<ChativeHttpClient> provideNoHeaderClientProvider;

    Provider<ChativeHttpClient> provideProbeClientProvider;

    Provider<PriorConversationReporter> priorConversationReporterProvider;

    Provider<CallSessionDispatchers> provideDispatchersProvider;

    private void initialize6(final ApplicationContextModule applicationContextModuleParam,
        final EnvironmentHelperModule environmentHelperModuleParam,
        final MessageSerializationDbModule messageSerializationDbModuleParam,
        final RoomSerializationDbModule roomSerializationDbModuleParam) {
      this.provideNoHeaderClientProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 10));
      this.incomingMessageObserverProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 25));
      this.incomingEnvelopMessageProcessorProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 26));
      this.envelopToMessageProcessorProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 27));
      this.messageContentProcessorProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 30));
      this.unavailableTranslateBackendProvider = new SwitchingProvider<>(singletonCImpl, 82);
      this.lateDeliveryTrackerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 121));
      this.validatedNetworkTrackerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 122));
      this.pendingMessageProcessorProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 123));
      this.failedMessageProcessorProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 124));
      this.incomingMessageWakeLockProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 125));
      this.incomingConversationMessageProcessorProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 126));
      this.priorConversationReporterProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 127));
      this.groupFocusSocketSyncProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 128));
      this.proxyHttpConnectionRegistryProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 129));
      this.secureConfigStoreProvider = new SwitchingProvider<>(singletonCImpl, 130);
      this.warmProcessResyncProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 131));
      this.restoreColdStartRecoveryProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 132));
      this.processExitProbeProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 133));
      this.keepAliveHealthReporterProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 134));
      this.inactiveDeviceDialogPresenterProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 135));
    }

    private void initialize7(final ApplicationContextModule applicationContextModuleParam,
        final EnvironmentHelperModule environmentHelperModuleParam,
        final MessageSerializationDbModule messageSerializationDbModuleParam,
        final RoomSerializationDbModule roomSerializationDbModuleParam) {
      this.deviceActivatorProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 136));
      this.focusInvalidDialogPresenterProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 137));
      this.focusInvalidControllerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 138));
      this.focusActionLauncherProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 139));
      this.focusDeletedRowStoreProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 140));
      this.focusGroupDirectoryProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 141));
      this.focusGroupNameCacheProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 142));
      this.migrationHandoffReconcilerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 143));
      this.migrationStatusClientProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 144));
      this.migrationHandoffCompleterProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 145));
      this.senderVerdictSettlementProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 146));
      this.pendingVerdictStoreProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 147));
      this.messagingPauseReceiveCoordinatorProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 148));
      this.pendingMessageHelperProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 149));
      this.migrationPauseRecoveryProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 150));
      this.migrationPauseLoginScopeProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 151));
      this.migrationVerdictRecheckProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 152));
      this.migrationPauseAuthProbeProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 153));
      this.promptSessionTrackerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 154));
      this.callServiceUrlManagerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 155));
      this.callPhysicalHttpTransportProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 156));
      this.incomingCallServiceManagerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 157));
      this.callMessageManagerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 158));
      this.activityNoticeDispatcherProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 159));
      this.pushActivityNoticeSendJobFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, 160));
      this.wcdbJobStorageProvider = new SwitchingProvider<>(singletonCImpl, 161);
      this.messagingPauseJobHoldProvider = new SwitchingProvider<>(singletonCImpl, 162);
    }

    Provider<MigrationHandoffGate> migrationHandoffGateProvider;

    Provider<InviteRepo> inviteRepoProvider;


    Provider<NotificationTestReturns> notificationTestReturnsProvider;

    Provider<PendingLoginStore> pendingLoginStoreProvider;

    Provider<PostRestoreWarmUp> postRestoreWarmUpProvider;

    private void initialize8(final ApplicationContextModule applicationContextModuleParam,
        final EnvironmentHelperModule environmentHelperModuleParam,
        final MessageSerializationDbModule messageSerializationDbModuleParam,
        final RoomSerializationDbModule roomSerializationDbModuleParam) {
      this.untaggedSendJobSweepProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 163));
      this.groupNotifySettingsReaderProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 164));
      this.provideFileShareClientProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 165));
      this.pushForwardNoticeSendJobFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, 166));
      this.pushGroupKeySendJobFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, 167));
      this.pushReactionSendJobFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, 168));
      this.attachmentUploadHelperProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 169));
      this.settingSyncJobFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, 170));
      this.messageServiceManagerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 171));
      this.foregroundServiceFailureRecorderProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 172));
      this.migrationHandoffGateProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 173));
      this.settingRepoProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 174));
      this.provideDefaultClientProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 175));
      this.inviteRepoProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 176));
      this.startupPromptCoordinatorProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 177));
      this.startupPromptStoreProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 178));
      this.startupPromptProvidersProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 179));
      this.notificationReadinessProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 180));
      this.startupUpdateCheckerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 181));
      this.startupSecurityChecksProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 182));
      this.notificationTestReturnsProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 183));
      this.notificationTestRunsProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 184));
      this.notificationTestRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 185));
      this.notificationTestStoreProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 186));
      this.pendingLoginStoreProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 187));
      this.postRestoreWarmUpProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 188));
      this.groupKeyDistributorProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 189));
    }

    Provider<GroupAvatarUploader> groupAvatarUploaderProvider;

    Provider<ConfidentialModeSyncCoordinator> confidentialModeSyncCoordinatorProvider;

    Provider<LinkDeviceUtils> linkDeviceUtilsProvider;

    Provider<LiveReadSource> liveReadSourceProvider;

    Provider<FocusPinCoordinator> focusPinCoordinatorProvider;

    Provider<CoroutineScope> provideReactionCoordinatorScopeProvider;

    Provider<LinkedDevicesCountStore> linkedDevicesCountStoreProvider;

    Provider<IdentityRotationRepository> identityRotationRepositoryProvider;

    private void initialize9(final ApplicationContextModule applicationContextModuleParam,
        final EnvironmentHelperModule environmentHelperModuleParam,
        final MessageSerializationDbModule messageSerializationDbModuleParam,
        final RoomSerializationDbModule roomSerializationDbModuleParam) {
      this.groupAvatarUploaderProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 190));
      this.confidentialModeSyncCoordinatorProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 191));
      this.migrationImportLauncherImplProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 192));
      this.linkDeviceUtilsProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 193));
      this.liveReadSourceProvider = new SwitchingProvider<>(singletonCImpl, 194);
      this.bindMigrationReadSourceProvider = (Provider) liveReadSourceProvider;
      this.focusPinCoordinatorProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 195));
      this.dbFocusPinStoreProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 196));
      this.focusChatRoomsProvider = new SwitchingProvider<>(singletonCImpl, 197);
      this.reactionSendCoordinatorProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 198));
      this.provideReactionCoordinatorScopeProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 199));
      this.linkedDevicesCountStoreProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 200));
      this.accountMutationRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 201));
      this.identityRotationRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 202));
      this.favoriteWriteRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 203));
      this.favoriteSyncRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 204));
      this.favoriteKeyRepoProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 205));
      this.favoriteAssetUploaderProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 206));
      this.favoriteKeyLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 207));
      this.favoriteOptimisticWriterProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 208));
      this.favoriteCiphertextFetcherProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 209));
      this.contactAvatarUploaderProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 211));
      DelegateFactory.setDelegate(globalConfigsManagerProvider, DoubleCheck.provider(new SwitchingProvider<GlobalConfigsManager>(singletonCImpl, 9)));
      DelegateFactory.setDelegate(proxyConfigProvider, DoubleCheck.provider(new SwitchingProvider<ProxyConfigProvider>(singletonCImpl, 11)));
      DelegateFactory.setDelegate(webSocketManagerProvider, DoubleCheck.provider(new SwitchingProvider<WebSocketManager>(singletonCImpl, 12)));
    }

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
    public Gson gson() {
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
    public PushTextSendJobFactory pushTextSendJobFactory() {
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

    @Override
    public FcmNormalMessageHandler fcmNormalMessageHandler() {
      return FcmNormalMessageHandler_Factory.newInstance(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), messagingGateProvider.get(), envelopToMessageProcessorProvider.get(), storageBoundUserManagerImplProvider.get(), messageNotificationUtilProvider.get(), callDataManagerProvider.get(), notificationRepostGuardProvider.get());
    }

    Provider<FocusGroupNameCache> focusGroupNameCacheProvider;

    Provider<FocusInvalidDialogPresenter> focusInvalidDialogPresenterProvider;

    Provider<InactiveDeviceDialogPresenter> inactiveDeviceDialogPresenterProvider;

    Provider<MessagingPauseReceiveCoordinator> messagingPauseReceiveCoordinatorProvider;

    Provider<MigrationHandoffReconciler> migrationHandoffReconcilerProvider;

    Provider<MigrationPauseAuthProbe> migrationPauseAuthProbeProvider;

    Provider<MigrationPauseLoginScope> migrationPauseLoginScopeProvider;

    Provider<MigrationPauseRecovery> migrationPauseRecoveryProvider;

    Provider<ProcessExitProbe> processExitProbeProvider;

    Provider<PromptSessionTracker> promptSessionTrackerProvider;

    Provider<ChativeHttpClient> provideDefaultClientProvider;

    Provider<ChativeHttpClient> provideFileShareClientProvider;

    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      return ImmutableSet.<Boolean>of();
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      return new ServiceCBuilder(singletonCImpl);
    }

    /**
     * No field is set here. The only effect is the initWhenInject call on the instance, so
     * dropping this method also drops that initialisation. The same instance is returned.
     */
    private PendingMessageProcessor injectPendingMessageProcessor(
        PendingMessageProcessor instance) {
      PendingMessageProcessor_MembersInjector.injectInitWhenInject(instance);
      return instance;
    }

    private FailedMessageProcessor injectFailedMessageProcessor(FailedMessageProcessor instance) {
      FailedMessageProcessor_MembersInjector.injectInitWhenInject(instance);
      return instance;
    }

    /**
     * Two kinds of dependency are mixed here. Those taken with get() are built now, in the order
     * written, before the application instance is used. Those wrapped in DoubleCheck.lazy are not
     * built until their first Lazy.get(). Turning a lazy one into a direct get() moves its
     * construction and side effects into application start.
     */
    private TempTalkApplication injectTempTalkApplication2(TempTalkApplication instance) {
      // This one is eager, so the user manager exists before any later dependency in this list is
      // resolved.
      TempTalkApplication_MembersInjector.injectUserManager(instance, storageBoundUserManagerImplProvider.get());
      TempTalkApplication_MembersInjector.injectEnvironmentHelper(instance, EnvironmentHelperModule_ProvideHelperFactory.provideHelper(environmentHelperModule));
      TempTalkApplication_MembersInjector.injectStoragePreloader(instance, storagePreloaderProvider.get());
      TempTalkApplication_MembersInjector.injectPendingLastUseTime(instance, pendingLastUseTimeProvider.get());
      TempTalkApplication_MembersInjector.injectAppStateDataStore(instance, provideAppStateDataStoreProvider.get());
      // DoubleCheck.lazy calls the provider at most once. Every later get(), from any thread,
      // returns that same instance. Wrapping the provider builds nothing.
      TempTalkApplication_MembersInjector.injectGlobalConfigsManager(instance, DoubleCheck.lazy(globalConfigsManagerProvider));
      TempTalkApplication_MembersInjector.injectMessageNotificationUtil(instance, DoubleCheck.lazy(messageNotificationUtilProvider));
      TempTalkApplication_MembersInjector.injectCoordinator(instance, DoubleCheck.lazy(domainSpeedTestCoordinatorProvider));
      TempTalkApplication_MembersInjector.injectOnGoingCallStateManager(instance, DoubleCheck.lazy(onGoingCallStateManagerProvider));
      TempTalkApplication_MembersInjector.injectInComingCallStateManager(instance, DoubleCheck.lazy(inComingCallStateManagerProvider));
      TempTalkApplication_MembersInjector.injectCriticalAlertManager(instance, DoubleCheck.lazy(criticalAlertManagerProvider));
      TempTalkApplication_MembersInjector.injectCriticalAlertStateManager(instance, DoubleCheck.lazy(criticalAlertStateManagerProvider));
      TempTalkApplication_MembersInjector.injectMessageArchiveManager(instance, DoubleCheck.lazy(messageArchiveManagerProvider));
      TempTalkApplication_MembersInjector.injectWarmProcessResync(instance, DoubleCheck.lazy(warmProcessResyncProvider));
      TempTalkApplication_MembersInjector.injectRestoreColdStartRecovery(instance, DoubleCheck.lazy(restoreColdStartRecoveryProvider));
      TempTalkApplication_MembersInjector.injectConversationSettingsManager(instance, DoubleCheck.lazy(conversationSettingsManagerProvider));
      TempTalkApplication_MembersInjector.injectGroupFocusRepository(instance, DoubleCheck.lazy(groupFocusRepositoryProvider));
      TempTalkApplication_MembersInjector.injectTranslateModelStore(instance, DoubleCheck.lazy(translateModelStoreProvider));
      TempTalkApplication_MembersInjector.injectTranslateEngine(instance, DoubleCheck.lazy(translateEngineProvider));
      // This eager one is built here, after the lazy wrappers above. Those wrappers cost nothing
      // at this point.
      TempTalkApplication_MembersInjector.injectProcessExitProbe(instance, processExitProbeProvider.get());
      TempTalkApplication_MembersInjector.injectInactiveDeviceDialogPresenter(instance, DoubleCheck.lazy(inactiveDeviceDialogPresenterProvider));
      TempTalkApplication_MembersInjector.injectFocusInvalidDialogPresenter(instance, DoubleCheck.lazy(focusInvalidDialogPresenterProvider));
      TempTalkApplication_MembersInjector.injectFocusGroupNameCache(instance, DoubleCheck.lazy(focusGroupNameCacheProvider));
      TempTalkApplication_MembersInjector.injectMigrationHandoffReconciler(instance, DoubleCheck.lazy(migrationHandoffReconcilerProvider));
      // The message pause and its receive coordinator are built eagerly, while the other migration
      // and recovery pieces around them stay lazy. Both exist as soon as injection returns.
      TempTalkApplication_MembersInjector.injectMigrationMessagePause(instance, migrationMessagePauseProvider.get());
      TempTalkApplication_MembersInjector.injectMessagingPauseReceiveCoordinator(instance, messagingPauseReceiveCoordinatorProvider.get());
      TempTalkApplication_MembersInjector.injectMigrationPauseRecovery(instance, DoubleCheck.lazy(migrationPauseRecoveryProvider));
      TempTalkApplication_MembersInjector.injectMigrationPauseAuthProbe(instance, DoubleCheck.lazy(migrationPauseAuthProbeProvider));
      TempTalkApplication_MembersInjector.injectMigrationPauseLoginScope(instance, DoubleCheck.lazy(migrationPauseLoginScopeProvider));
      // This is built last, after every other eager dependency above.
      TempTalkApplication_MembersInjector.injectPromptSessionTracker(instance, promptSessionTrackerProvider.get());
      return instance;
    }

    private FileShareRepo injectFileShareRepo(FileShareRepo instance) {
      // FileShareRepo always receives the file-share client, never the default or chat one.
      FileShareRepo_MembersInjector.injectFileShareClient(instance, provideFileShareClientProvider.get());
      return instance;
    }

    private SettingRepo injectSettingRepo(SettingRepo instance) {
      // SettingRepo gets the default client, the same binding SpeechToTextManager uses for its own
      // requests.
      SettingRepo_MembersInjector.injectHttpClient(instance, provideDefaultClientProvider.get());
      return instance;
    }

    private InviteRepo injectInviteRepo(InviteRepo instance) {
      // InviteRepo and LoginRepo share the chat client binding.
      InviteRepo_MembersInjector.injectHttpClient(instance, provideChatClientProvider.get());
      return instance;
    }

    private LoginRepo injectLoginRepo(LoginRepo instance) {
      LoginRepo_MembersInjector.injectHttpClient(instance, provideChatClientProvider.get());
      return instance;
    }

    /**
     * This draws on four sources: the URL manager, the file-share repository, the auth token
     * manager as its token provider, and the default HTTP client. The file-share repository
     * reaches it through getFileShareRepo() rather than a provider field.
     */
    private SpeechToTextManager injectSpeechToTextManager(SpeechToTextManager instance) {
      SpeechToTextManager_MembersInjector.injectUrlManager(instance, getUrlManager());
      SpeechToTextManager_MembersInjector.injectFileShareRepo(instance, getFileShareRepo());
      SpeechToTextManager_MembersInjector.injectAuthTokenProvider(instance, authTokenManagerProvider.get());
      SpeechToTextManager_MembersInjector.injectDefaultHttpClient(instance, provideDefaultClientProvider.get());
      return instance;
    }

    /**
     * Pairs this component with an integer id, so one provider class can stand for several
     * bindings.
     * A single provider class serves every binding. The id selects a case in get0, and that case
     * returns the object for its binding.
     * One provider class serves many bindings. On each get() it chooses what to build by its id,
     * and get1 covers ids 100 to 199.
     *
     * One class stands in for many providers: the id picks which binding get() builds. The raw (T)
     * casts are sound only while each id is wired to a provider field of the matching type.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      /**
       * Fixed for each instance. The id must match the type parameter of the field that holds the
       * provider, because the (T) casts in get0 are unchecked. A wrong id only shows up as a
       * ClassCastException wherever the value is used.
       *
       * Fixed per instance; it selects the case in get0, get1 or get2.
       */
      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      // Ids are grouped in blocks of 100, one getter per block.
      @Override
      public T get() {
        // Example: id 215 gives 215 / 100 = 2, so get2 builds GroupMutationRepository. Id 345
        // gives 3 and falls to the default.
        switch (id / 100) {
          case 0: return get0();

          case 1: return get1();

          case 2: return get2();

          default: throw new AssertionError(id);
        }
      }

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
          return (T) new ContactorCacheManager(DoubleCheck.lazy((Provider) singletonCImpl.lCallToChatControllerImplProvider), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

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
          return (T) new SessionAuthGuard(singletonCImpl.appWebSocketHelperProvider.get(), singletonCImpl.deviceRepositoryProvider.get(), DoubleCheck.lazy((Provider) singletonCImpl.logoutManagerImplProvider), singletonCImpl.storageBoundUserManagerImplProvider.get(), singletonCImpl.provideAppScopeProvider.get());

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
          return (T) new MigrationPauseAuthProbe(singletonCImpl.messagingGateProvider.get(), singletonCImpl.deviceRepositoryProvider.get(), DoubleCheck.lazy((Provider) singletonCImpl.logoutManagerImplProvider), singletonCImpl.storageBoundUserManagerImplProvider.get(), singletonCImpl.provideAppScopeProvider.get());

          case 154: // com.jalnoria.android.startup.prompt.PromptSessionTracker
          return (T) new PromptSessionTracker();

          case 155: // com.jalnoria.android.call.manager.CallServiceUrlManager
          // Five of the six dependencies are lazy. Only the secure config store is built together
          // with the URL manager, so the statistics manager, meeting client, proxy config, global
          // configs and HTTP transport are not constructed here.
          return (T) new CallServiceUrlManager(DoubleCheck.lazy(singletonCImpl.callStatisticsLogManagerProvider), DoubleCheck.lazy(singletonCImpl.provideMeetingNewClientProvider), singletonCImpl.secureConfigStoreProvider.get(), DoubleCheck.lazy(singletonCImpl.proxyConfigProvider), DoubleCheck.lazy((Provider) singletonCImpl.globalConfigsManagerProvider), DoubleCheck.lazy(singletonCImpl.callPhysicalHttpTransportProvider));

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

      /**
       * Handles ids 200 to 231. Each case fetches its dependencies through the singleton's
       * provider fields when it runs, so the real construction order follows the dependency graph,
       * not the case order.
       */
      private T get2() {
        switch (id) {
          case 200: {
            return (T) new LinkedDevicesCountStore(singletonCImpl.deviceRepositoryProvider.get());
          }

          case 201: {
            // The coroutine scope comes from the factory method each time this is built, not from
            // provideAppScopeProvider as in case 208.
            return (T) new AccountMutationRepository(singletonCImpl.settingRepoProvider.get(), singletonCImpl.storageBoundUserManagerImplProvider.get(), singletonCImpl.provideChatClientProvider.get(), singletonCImpl.logoutManagerImplProvider.get(), BaseHiltProvider_ProvideApplicationCoroutineScopeFactory.provideApplicationCoroutineScope());
          }

          case 202: {
            return (T) new IdentityRotationRepository(singletonCImpl.loginRepo(), singletonCImpl.encryptionDataManagerProvider.get(), singletonCImpl.storageBoundUserManagerImplProvider.get(), singletonCImpl.favoriteWriteRepositoryProvider.get(), BaseHiltProvider_ProvideApplicationCoroutineScopeFactory.provideApplicationCoroutineScope());
          }

          case 203: {
            // FavoriteWriteRepository and FavoriteOptimisticWriter need each other, since case 208
            // takes this repository directly. Taking the writer as a Lazy defers that lookup until
            // first use, so building either one does not loop back into the other. Calling get()
            // here instead would create a construction cycle.
            return (T) new FavoriteWriteRepository(singletonCImpl.provideChatClientProvider.get(), singletonCImpl.getUrlManager(), singletonCImpl.favoriteSyncRepositoryProvider.get(), singletonCImpl.favoriteKeyRepoProvider.get(), singletonCImpl.favoriteAssetUploaderProvider.get(), singletonCImpl.favoriteKeyLifecycleProvider.get(), DoubleCheck.lazy(singletonCImpl.favoriteOptimisticWriterProvider));
          }

          case 204: {
            return (T) new FavoriteSyncRepository(singletonCImpl.provideChatClientProvider.get(), singletonCImpl.getUrlManager(), singletonCImpl.favoriteKeyRepoProvider.get());
          }

          case 205: {
            return (T) new FavoriteKeyRepo(singletonCImpl.storageBoundUserManagerImplProvider.get());
          }

          case 206: {
            return (T) new FavoriteAssetUploader(singletonCImpl.attachmentUploadHelperProvider.get());
          }

          case 207: {
            // Same cycle pattern: FavoriteWriteRepository (case 203) takes the key lifecycle
            // directly, so the lifecycle must receive the repository lazily.
            return (T) new FavoriteKeyLifecycle(singletonCImpl.favoriteSyncRepositoryProvider.get(), singletonCImpl.favoriteKeyRepoProvider.get(), singletonCImpl.encryptionDataManagerProvider.get(), DoubleCheck.lazy(singletonCImpl.favoriteWriteRepositoryProvider));
          }

          case 208: {
            return (T) new FavoriteOptimisticWriter(singletonCImpl.favoriteSyncRepositoryProvider.get(), singletonCImpl.favoriteKeyRepoProvider.get(), singletonCImpl.favoriteKeyLifecycleProvider.get(), singletonCImpl.favoriteAssetUploaderProvider.get(), singletonCImpl.gifSendUseCase(), singletonCImpl.favoriteCiphertextFetcherProvider.get(), singletonCImpl.favoriteWriteRepositoryProvider.get(), singletonCImpl.provideAppScopeProvider.get());
          }

          case 209: {
            return (T) new FavoriteCiphertextFetcher(singletonCImpl.getFileShareRepo(), singletonCImpl.authTokenManagerProvider.get());
          }

          case 210: {
            return (T) new ProfileSaveRepository(singletonCImpl.provideChatClientProvider.get(), singletonCImpl.contactAvatarUploaderProvider.get(), singletonCImpl.provideGsonProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), BaseHiltProvider_ProvideApplicationCoroutineScopeFactory.provideApplicationCoroutineScope(), singletonCImpl.storageBoundUserManagerImplProvider.get());
          }

          case 211: {
            return (T) new ContactAvatarUploader(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideChatClientProvider.get(), singletonCImpl.provideNoHeaderClientProvider.get(), singletonCImpl.provideGsonProvider.get());
          }

          case 212: {
            return (T) new DraftRepository(singletonCImpl.provideGsonProvider.get());
          }

          case 213: {
            return (T) new FavoriteGifLoader(singletonCImpl.favoriteCiphertextFetcherProvider.get());
          }

          case 214: {
            return (T) new GifRepository(singletonCImpl.provideChatClientProvider.get(), singletonCImpl.getUrlManager());
          }

          case 215: {
            // GroupPageStore and GroupMemberBindingSigner are created here for each repository
            // instance rather than taken from a provider, so no other binding shares them.
            return (T) new GroupMutationRepository(singletonCImpl.groupRepo(), singletonCImpl.groupUtilProvider.get(), singletonCImpl.groupCryptoRepoProvider.get(), singletonCImpl.groupKeyDistributorProvider.get(), new GroupPageStore(), new GroupMemberBindingSigner(), singletonCImpl.credentialChangeSignalProvider.get(), BaseHiltProvider_ProvideApplicationCoroutineScopeFactory.provideApplicationCoroutineScope());
          }

          case 216: {
            return (T) new NotificationTestLifetime(singletonCImpl.notificationTestRepositoryProvider.get(), singletonCImpl.notificationTestPoster(), singletonCImpl.notificationTestRunsProvider.get());
          }

          case 217: {
            return (T) new ProxyE2eProbeImpl(singletonCImpl.globalConfigsManagerProvider.get(), singletonCImpl.provideProbeClientProvider.get());
          }

          case 218: {
            // Built through the module method rather than a constructor. This client is bound
            // apart from provideChatClientProvider, and it is what case 217 receives as its probe
            // client.
            return (T) ProxyE2eProbeProvideModule_ProvideProbeClientFactory.provideProbeClient(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.proxyConfigProvider.get());
          }

          case 219: {
            return (T) new MessageHydrator(singletonCImpl.wcdbMessageChildRowLoaderProvider.get());
          }

          case 220: {
            return (T) new WcdbMessageChildRowLoader(singletonCImpl.wCDBProvider.get());
          }

          case 221: {
            // Created by the factory first and member-injected afterwards, so the fields set by
            // injectSpeechToTextManager are not yet present while the constructor runs.
            return (T) singletonCImpl.injectSpeechToTextManager(SpeechToTextManager_Factory.newInstance(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule)));
          }

          case 222: {
            return (T) new LocalTranslateMessageCreator(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.bindMessageStoreProvider.get(), singletonCImpl.messageArchiveManagerProvider.get(), singletonCImpl.provideGsonProvider.get());
          }

          case 223: {
            // The writer here and the reader in case 225 both read backupCryptoImplProvider. The
            // migration service below injects from that same provider.
            return (T) new ContainerWriterImpl(singletonCImpl.backupCryptoImplProvider.get());
          }

          case 224: {
            return (T) new BackupCryptoImpl();
          }

          case 225: {
            return (T) new ContainerReaderImpl(singletonCImpl.backupCryptoImplProvider.get());
          }

          case 226: {
            return (T) new RestoreOrchestrator(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.containerReaderImplProvider.get(), singletonCImpl.migrationImportLauncherImplProvider.get(), singletonCImpl.storageBoundUserManagerImplProvider.get(), singletonCImpl.credentialInstallerProvider.get());
          }

          case 227: {
            return (T) new CredentialInstaller(singletonCImpl.storageBoundUserManagerImplProvider.get());
          }

          case 228: {
            return (T) new BackupSnapshotterImpl(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.wCDBProvider.get());
          }

          case 229: {
            return (T) new MigrationTransferNotificationHelper(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
          }

          case 230: {
            // MigrationRetryQueueDrain (case 231) in turn pulls in the pending and failed message
            // processors, so resolving this pause builds that whole chain.
            return (T) new SenderMessagePause(singletonCImpl.migrationMessagePauseProvider.get(), singletonCImpl.messagingGateProvider.get(), singletonCImpl.migrationPauseLoginScopeProvider.get(), singletonCImpl.migrationRetryQueueDrainProvider.get(), singletonCImpl.pendingVerdictStoreProvider.get());
          }

          case 231: {
            return (T) new MigrationRetryQueueDrain(singletonCImpl.pendingMessageProcessorProvider.get(), singletonCImpl.failedMessageProcessorProvider.get());
          }

          // Reached by any id in the 200 block above 231, for example 232. The id is carried in
          // the error.
          default: {
            throw new AssertionError(id);
          }
        }
      }
    }

    Provider<CallSessionHolder> callSessionHolderProvider;

    Provider<CallSessionLauncher> callSessionLauncherProvider;

    Provider<ContactsUpdater> contactsUpdaterProvider;

    Provider<ConversationUnreadMarker> conversationUnreadMarkerProvider;

    Provider<EnvelopToMessageProcessor> envelopToMessageProcessorProvider;

    Provider<FailedMessageProcessor> failedMessageProcessorProvider;

    Provider<GroupFocusSocketSync> groupFocusSocketSyncProvider;

    Provider<GroupUpdater> groupUpdaterProvider;

    Provider<IncomingConversationMessageProcessor> incomingConversationMessageProcessorProvider;

    Provider<IncomingEnvelopMessageProcessor> incomingEnvelopMessageProcessorProvider;

    Provider<IncomingMessageObserver> incomingMessageObserverProvider;

    Provider<IncomingMessageWakeLock> incomingMessageWakeLockProvider;

    Provider<LChatToCallControllerImpl> lChatToCallControllerImplProvider;

    Provider<LateDeliveryTracker> lateDeliveryTrackerProvider;

    Provider<MessageContentProcessor> messageContentProcessorProvider;

    Provider<MigrationVerdictRecheck> migrationVerdictRecheckProvider;

    Provider<NotificationTestRepository> notificationTestRepositoryProvider;

    Provider<MessageServiceManager> messageServiceManagerProvider;

    Provider<MigrationStatusClient> migrationStatusClientProvider;

    Provider<CallMessageHandler> callMessageHandlerProvider;

    Provider<ConversationOpenTracker> conversationOpenTrackerProvider;

    Provider<NotificationReadinessProvider> notificationReadinessProvider;

    Provider<FocusInvalidController> focusInvalidControllerProvider;

    Provider<CallPhysicalHttpTransport> callPhysicalHttpTransportProvider;

    Provider<ForegroundServiceFailureRecorder> foregroundServiceFailureRecorderProvider;

    Provider<KeepAliveHealthReporter> keepAliveHealthReporterProvider;

    Provider<NotificationTestStore> notificationTestStoreProvider;

    Provider<FocusDeletedRowStore> focusDeletedRowStoreProvider;

    Provider<DbFocusPinStore> dbFocusPinStoreProvider;

    Provider<FocusChatRooms> focusChatRoomsProvider;

    Provider<DeviceActivator> deviceActivatorProvider;

    Provider<FocusGroupDirectory> focusGroupDirectoryProvider;

    Provider<MigrationHandoffCompleter> migrationHandoffCompleterProvider;

    Provider<ContactAvatarUploader> contactAvatarUploaderProvider;

    Provider<FavoriteAssetUploader> favoriteAssetUploaderProvider;

    Provider<FavoriteCiphertextFetcher> favoriteCiphertextFetcherProvider;

    Provider<FavoriteKeyLifecycle> favoriteKeyLifecycleProvider;

    Provider<FavoriteKeyRepo> favoriteKeyRepoProvider;

    Provider<FavoriteOptimisticWriter> favoriteOptimisticWriterProvider;

    Provider<FavoriteSyncRepository> favoriteSyncRepositoryProvider;

    Provider<FavoriteWriteRepository> favoriteWriteRepositoryProvider;

    Provider<GroupKeyDistributor> groupKeyDistributorProvider;

    Provider<MigrationImportLauncherImpl> migrationImportLauncherImplProvider;

    Provider<PendingMessageProcessor> pendingMessageProcessorProvider;

    Provider<PendingVerdictStore> pendingVerdictStoreProvider;

  }

  /**
   * Service-scoped component. It declares no bindings of its own here; everything injected into
   * the service comes from the singleton's providers.
   */
  private static final class ServiceCImpl extends TempTalkApplication_HiltComponents.ServiceC {
    private final ServiceCImpl serviceCImpl = this;

    private final SingletonCImpl singletonCImpl;

    ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public void injectMigrationTransferService(MigrationTransferService arg0) {
      // The public entry delegates to the private variant, which performs the field writes.
      injectMigrationTransferService2(arg0);
    }

    private MigrationTransferService injectMigrationTransferService2(MigrationTransferService instance) {
      // Fields are written one at a time after the service object already exists, so none of them
      // is available inside the service's constructor.
      MigrationTransferService_MembersInjector.injectContainerWriter(instance, singletonCImpl.containerWriterImplProvider.get());
      MigrationTransferService_MembersInjector.injectContainerReader(instance, singletonCImpl.containerReaderImplProvider.get());
      MigrationTransferService_MembersInjector.injectBackupCrypto(instance, singletonCImpl.backupCryptoImplProvider.get());
      MigrationTransferService_MembersInjector.injectRestoreOrchestrator(instance, singletonCImpl.restoreOrchestratorProvider.get());
      // Unlike the other fields, the environment helper comes straight from the module method on
      // each injection rather than from a provider field.
      MigrationTransferService_MembersInjector.injectEnvironmentHelper(instance, EnvironmentHelperModule_ProvideHelperFactory.provideHelper(singletonCImpl.environmentHelperModule));
      MigrationTransferService_MembersInjector.injectSnapshotter(instance, singletonCImpl.backupSnapshotterImplProvider.get());
      MigrationTransferService_MembersInjector.injectNotificationHelper(instance, singletonCImpl.migrationTransferNotificationHelperProvider.get());
      MigrationTransferService_MembersInjector.injectUserManager(instance, singletonCImpl.storageBoundUserManagerImplProvider.get());
      MigrationTransferService_MembersInjector.injectHandoffCompleter(instance, singletonCImpl.migrationHandoffCompleterProvider.get());
      MigrationTransferService_MembersInjector.injectDeviceRepository(instance, singletonCImpl.deviceRepositoryProvider.get());
      MigrationTransferService_MembersInjector.injectLinkedDevicesCountStore(instance, singletonCImpl.linkedDevicesCountStoreProvider.get());
      MigrationTransferService_MembersInjector.injectHandoffReconciler(instance, singletonCImpl.migrationHandoffReconcilerProvider.get());
      MigrationTransferService_MembersInjector.injectHandoffGate(instance, singletonCImpl.migrationHandoffGateProvider.get());
      MigrationTransferService_MembersInjector.injectMigrationImportLauncher(instance, singletonCImpl.migrationImportLauncherImplProvider.get());
      MigrationTransferService_MembersInjector.injectPendingVerdictStore(instance, singletonCImpl.pendingVerdictStoreProvider.get());
      MigrationTransferService_MembersInjector.injectSenderMessagePause(instance, singletonCImpl.senderMessagePauseProvider.get());
      MigrationTransferService_MembersInjector.injectVerdictSettlement(instance, singletonCImpl.senderVerdictSettlementProvider.get());
      return instance;
    }
  }

  /**
   * Builder for ServiceCImpl. service() must be called before build().
   */
  private static final class ServiceCBuilder implements TempTalkApplication_HiltComponents.ServiceC.Builder {
    private Service service;

    private final SingletonCImpl singletonCImpl;

    private ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      // Rejects null at the setter, so the failure points at the caller rather than surfacing
      // later at build time.
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public TempTalkApplication_HiltComponents.ServiceC build() {
      // Throws if service() was never called, so a ServiceCImpl is never built without its
      // service.
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  /**
   * Fragment component. Besides the singleton, it keeps links to its activity-retained and
   * activity parents.
   * Fragment-level component: forwards fragment member injection to the injector helpers and
   * builds the view-with-fragment component builder.
   *
   * Component for one fragment instance. It holds the singleton and activity components it was
   * built from, so every dependency it hands out comes from one of those two or from its own
   * helper methods.
   */
  private static final class FragmentCImpl extends TempTalkApplication_HiltComponents.FragmentC {

    /**
     * This self-reference lets viewWithFragmentComponentBuilder hand this fragment component to
     * view components as their parent, next to the three outer components.
     */
    private final FragmentCImpl fragmentCImpl = this;

    /**
     * This is the root of the component chain, shared by every fragment component in the process.
     * Bindings taken from here are the same ones other screens receive.
     */
    private final SingletonCImpl singletonCImpl;

    /**
     * Kept only so it can be passed on to view components built under this fragment; no injection
     * helper here reads from it.
     */
    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * This is the host activity's component. inviteUtils(), selectChatsUtils() and the view-model
     * factory come from here, so they follow the activity rather than the application.
     */
    private final ActivityCImpl activityCImpl;

    FragmentCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    /**
     * Unscoped: each call returns a new GifSendUseCase, so no state is shared between calls.
     */
    GifSendUseCase gifSendUseCase() {
      return new GifSendUseCase(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
    }

    /**
     * Each call builds a new MentionStatsRepository. Only the WCDB instance it receives comes from
     * the singleton provider.
     */
    MentionStatsRepository mentionStatsRepository() {
      return new MentionStatsRepository(singletonCImpl.wCDBProvider.get());
    }

    /**
     * Each call builds a new reader. The notification utility, test repository and channel manager
     * it wraps all come from singleton providers.
     */
    NotificationSettingsStateReader notificationSettingsStateReader() {
      return new NotificationSettingsStateReader(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.messageNotificationUtilProvider.get(), singletonCImpl.notificationTestRepositoryProvider.get(), singletonCImpl.notificationChannelManagerProvider.get());
    }

    @Override
    public void injectMeetingInviteBottomSheetFragment(
        MeetingInviteBottomSheetFragment meetingInviteBottomSheetFragment) {
      // Each public inject method only forwards to a private helper of the same name with a "2"
      // suffix. When a fragment gains or loses an injected field, its helper is the place that
      // changes, not this method.
      injectMeetingInviteBottomSheetFragment2(meetingInviteBottomSheetFragment);
    }

    @Override
    public void injectContactsAllFragment(ContactsAllFragment contactsAllFragment) {
      injectContactsAllFragment2(contactsAllFragment);
    }

    @Override
    public void injectContactDetailFragment(ContactDetailFragment contactDetailFragment) {
      injectContactDetailFragment2(contactDetailFragment);
    }

    @Override
    public void injectGroupsFragment(GroupsFragment groupsFragment) {
      injectGroupsFragment2(groupsFragment);
    }

    @Override
    public void injectGroupChatFragment(GroupChatFragment groupChatFragment) {
      injectGroupChatFragment2(groupChatFragment);
    }

    @Override
    public void injectGroupChatHeaderFragment(GroupChatHeaderFragment groupChatHeaderFragment) {
      injectGroupChatHeaderFragment2(groupChatHeaderFragment);
    }

    @Override
    public void injectGroupGlobalNotificationSettingsFragment(
        GroupGlobalNotificationSettingsFragment groupGlobalNotificationSettingsFragment) {
      injectGroupGlobalNotificationSettingsFragment2(groupGlobalNotificationSettingsFragment);
    }

    @Override
    public void injectGroupInfoFragment(GroupInfoFragment groupInfoFragment) {
      injectGroupInfoFragment2(groupInfoFragment);
    }

    @Override
    public void injectGroupMembersSearchFragment(
        GroupMembersSearchFragment groupMembersSearchFragment) {
      injectGroupMembersSearchFragment2(groupMembersSearchFragment);
    }

    @Override
    public void injectGroupNotificationSettingsFragment(
        GroupNotificationSettingsFragment groupNotificationSettingsFragment) {
      injectGroupNotificationSettingsFragment2(groupNotificationSettingsFragment);
    }

    @Override
    public void injectInviteBottomSheetFragment(
        InviteBottomSheetFragment inviteBottomSheetFragment) {
      injectInviteBottomSheetFragment2(inviteBottomSheetFragment);
    }

    @Override
    public void injectMediaReviewFragment(MediaReviewFragment mediaReviewFragment) {
      injectMediaReviewFragment2(mediaReviewFragment);
    }

    @Override
    public void injectFoldedGroupsFragment(FoldedGroupsFragment foldedGroupsFragment) {
      injectFoldedGroupsFragment2(foldedGroupsFragment);
    }

    @Override
    public void injectRecentChatFragment(RecentChatFragment recentChatFragment) {
      injectRecentChatFragment2(recentChatFragment);
    }

    @Override
    public void injectSearchMessageFragment(SearchMessageFragment searchMessageFragment) {
      injectSearchMessageFragment2(searchMessageFragment);
    }

    @Override
    public void injectChatArchiveSettingsFragment(
        ChatArchiveSettingsFragment chatArchiveSettingsFragment) {
      injectChatArchiveSettingsFragment2(chatArchiveSettingsFragment);
    }

    @Override
    public void injectSaveToPhotosSettingsFragment(
        SaveToPhotosSettingsFragment saveToPhotosSettingsFragment) {
      injectSaveToPhotosSettingsFragment2(saveToPhotosSettingsFragment);
    }

    @Override
    public void injectTranslateSettingsFragment(
        TranslateSettingsFragment translateSettingsFragment) {
      injectTranslateSettingsFragment2(translateSettingsFragment);
    }

    @Override
    public void injectChatForwardMessageFragment(
        ChatForwardMessageFragment chatForwardMessageFragment) {
      injectChatForwardMessageFragment2(chatForwardMessageFragment);
    }

    @Override
    public void injectChatFragment(ChatFragment chatFragment) {
      injectChatFragment2(chatFragment);
    }

    @Override
    public void injectChatHeaderCallFragment(ChatHeaderCallFragment chatHeaderCallFragment) {
      injectChatHeaderCallFragment2(chatHeaderCallFragment);
    }

    @Override
    public void injectChatMessageInputFragment(ChatMessageInputFragment chatMessageInputFragment) {
      injectChatMessageInputFragment2(chatMessageInputFragment);
    }

    @Override
    public void injectChatMessageListFragment(ChatMessageListFragment chatMessageListFragment) {
      injectChatMessageListFragment2(chatMessageListFragment);
    }

    @Override
    public void injectChatSelectBottomSheetFragment(
        ChatSelectBottomSheetFragment chatSelectBottomSheetFragment) {
      injectChatSelectBottomSheetFragment2(chatSelectBottomSheetFragment);
    }

    @Override
    public void injectEmojiReactionTabFragment(EmojiReactionTabFragment emojiReactionTabFragment) {
      injectEmojiReactionTabFragment2(emojiReactionTabFragment);
    }

    @Override
    public void injectGroupInCommonFragment(GroupInCommonFragment groupInCommonFragment) {
      injectGroupInCommonFragment2(groupInCommonFragment);
    }

    @Override
    public void injectSingleChatSettingFragment(SingleChatSettingFragment singleChatSettingFragment) {
      injectSingleChatSettingFragment2(singleChatSettingFragment);
    }

    @Override
    public void injectTranslateBottomSheetFragment(TranslateBottomSheetFragment translateBottomSheetFragment) {
      injectTranslateBottomSheetFragment2(translateBottomSheetFragment);
    }

    @Override
    public void injectContactProfileSettingFragment(ContactProfileSettingFragment contactProfileSettingFragment) {
      injectContactProfileSettingFragment2(contactProfileSettingFragment);
    }

    @Override
    public void injectLoginFragment(LoginFragment loginFragment) {
      injectLoginFragment2(loginFragment);
    }

    @Override
    public void injectMeFragment(MeFragment meFragment) {
      injectMeFragment2(meFragment);
    }

    @Override
    public void injectSearchMoreFragment(SearchMoreFragment searchMoreFragment) {
      injectSearchMoreFragment2(searchMoreFragment);
    }

    @Override
    public void injectAboutFragment(AboutFragment aboutFragment) {
      injectAboutFragment2(aboutFragment);
    }

    @Override
    public void injectBackgroundConnectionSettingsFragment(
        BackgroundConnectionSettingsFragment backgroundConnectionSettingsFragment) {
      injectBackgroundConnectionSettingsFragment2(backgroundConnectionSettingsFragment);
    }

    @Override
    public void injectCallNotificationSettingsFragment(
        CallNotificationSettingsFragment callNotificationSettingsFragment) {
      injectCallNotificationSettingsFragment2(callNotificationSettingsFragment);
    }

    @Override
    public void injectChatSettingsFragment(ChatSettingsFragment chatSettingsFragment) {
      injectChatSettingsFragment2(chatSettingsFragment);
    }

    @Override
    public void injectCriticalAlertSettingsFragment(
        CriticalAlertSettingsFragment criticalAlertSettingsFragment) {
      injectCriticalAlertSettingsFragment2(criticalAlertSettingsFragment);
    }

    @Override
    public void injectNotificationSettingsFragment(
        NotificationSettingsFragment notificationSettingsFragment) {
      injectNotificationSettingsFragment2(notificationSettingsFragment);
    }

    @Override
    public void injectPrivacySettingFragment(PrivacySettingFragment privacySettingFragment) {
      injectPrivacySettingFragment2(privacySettingFragment);
    }

    @Override
    public void injectThemeFragment(ThemeFragment themeFragment) {
      injectThemeFragment2(themeFragment);
    }

    /**
     * Fragments use the same internal view-model factory source as their host activity, so
     * fragment view models resolve against the activity's bindings.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    /**
     * Every call returns a new builder holding the full parent chain, so views inside this
     * fragment can reach singleton, retained, activity and fragment bindings.
     */
    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }

    /**
     * Each helper writes its fields through the fragment's MembersInjector and returns the same
     * instance it was given. Any dependency fetched with get() is resolved right here, so a
     * failure while building it surfaces during injection, before the fragment uses any field.
     */
    private MeetingInviteBottomSheetFragment injectMeetingInviteBottomSheetFragment2(
        MeetingInviteBottomSheetFragment instance) {
      MeetingInviteBottomSheetFragment_MembersInjector.injectCallToChatController(instance, singletonCImpl.lCallToChatControllerImplProvider.get());
      return instance;
    }

    private ContactsAllFragment injectContactsAllFragment2(ContactsAllFragment instance) {
      ContactsAllFragment_MembersInjector.injectWcdb(instance, singletonCImpl.wCDBProvider.get());
      return instance;
    }

    /**
     * callDataManager is wrapped in DoubleCheck.lazy here, unlike the other fields. Nothing is
     * resolved until the fragment first calls get(), and later calls return that same object.
     */
    private ContactDetailFragment injectContactDetailFragment2(ContactDetailFragment instance) {
      ContactDetailFragment_MembersInjector.injectOnGoingCallStateManager(instance, singletonCImpl.onGoingCallStateManagerProvider.get());
      // Only a Lazy handle is stored, so opening this screen does not construct the call data
      // manager. Any failure in building it moves to the first get().
      ContactDetailFragment_MembersInjector.injectCallDataManagerLazy(instance, DoubleCheck.lazy(singletonCImpl.callDataManagerProvider));
      ContactDetailFragment_MembersInjector.injectContactorCacheManager(instance, singletonCImpl.contactorCacheManagerProvider.get());
      ContactDetailFragment_MembersInjector.injectCallManager(instance, singletonCImpl.lChatToCallControllerImplProvider.get());
      // selectChatsUtils comes from the activity component, so this fragment shares it with
      // everything else injected under the same activity.
      ContactDetailFragment_MembersInjector.injectSelectChatsUtils(instance, activityCImpl.selectChatsUtils());
      ContactDetailFragment_MembersInjector.injectUrlManager(instance, singletonCImpl.getUrlManager());
      return instance;
    }

    private GroupsFragment injectGroupsFragment2(GroupsFragment instance) {
      GroupsFragment_MembersInjector.injectWcdb(instance, singletonCImpl.wCDBProvider.get());
      GroupsFragment_MembersInjector.injectGroupUtil(instance, singletonCImpl.groupUtilProvider.get());
      return instance;
    }

    /**
     * Unlike ContactDetailFragment, RecentChatFragment and FoldedGroupsFragment, this fragment
     * receives callDataManager eagerly. Opening it always resolves that dependency at injection
     * time.
     */
    private GroupChatFragment injectGroupChatFragment2(GroupChatFragment instance) {
      GroupChatFragment_MembersInjector.injectGroupUtil(instance, singletonCImpl.groupUtilProvider.get());
      // groupRepo() and getUrlManager() are method calls on the singleton component, not Provider
      // fields. How many instances they hand out is decided inside those methods.
      GroupChatFragment_MembersInjector.injectGroupRepo(instance, singletonCImpl.groupRepo());
      GroupChatFragment_MembersInjector.injectGlobalConfigsManager(instance, singletonCImpl.globalConfigsManagerProvider.get());
      GroupChatFragment_MembersInjector.injectMessageNotificationUtil(instance, singletonCImpl.messageNotificationUtilProvider.get());
      GroupChatFragment_MembersInjector.injectPriorConversationReporter(instance, singletonCImpl.priorConversationReporterProvider.get());
      GroupChatFragment_MembersInjector.injectOnGoingCallStateManager(instance, singletonCImpl.onGoingCallStateManagerProvider.get());
      // This is the eager counterpart to the DoubleCheck.lazy calls elsewhere in this class.
      // Switching it to a Lazy means the fragment's field type must change to match.
      GroupChatFragment_MembersInjector.injectCallDataManager(instance, singletonCImpl.callDataManagerProvider.get());
      return instance;
    }

    private GroupChatHeaderFragment injectGroupChatHeaderFragment2(
        GroupChatHeaderFragment instance) {
      GroupChatHeaderFragment_MembersInjector.injectGroupUtil(instance, singletonCImpl.groupUtilProvider.get());
      return instance;
    }

    /**
     * The user manager and chat HTTP client both come from the singleton component, so changes
     * made through them here are seen by every other screen holding the same bindings.
     */
    private GroupGlobalNotificationSettingsFragment injectGroupGlobalNotificationSettingsFragment2(
        GroupGlobalNotificationSettingsFragment instance) {
      GroupGlobalNotificationSettingsFragment_MembersInjector.injectUserManager(instance, singletonCImpl.storageBoundUserManagerImplProvider.get());
      GroupGlobalNotificationSettingsFragment_MembersInjector.injectHttpClient(instance, singletonCImpl.provideChatClientProvider.get());
      return instance;
    }

    /**
     * This helper has the most dependencies in the class. Each get() below runs in order at
     * injection, so the whole list must resolve before the fragment can use any of them.
     */
    private GroupInfoFragment injectGroupInfoFragment2(GroupInfoFragment instance) {
      GroupInfoFragment_MembersInjector.injectGroupUtil(instance, singletonCImpl.groupUtilProvider.get());
      GroupInfoFragment_MembersInjector.injectGroupRepo(instance, singletonCImpl.groupRepo());
      GroupInfoFragment_MembersInjector.injectGroupCryptoRepo(instance, singletonCImpl.groupCryptoRepoProvider.get());
      GroupInfoFragment_MembersInjector.injectGroupKeyDistributor(instance, singletonCImpl.groupKeyDistributorProvider.get());
      GroupInfoFragment_MembersInjector.injectGroupAvatarUploader(instance, singletonCImpl.groupAvatarUploaderProvider.get());
      GroupInfoFragment_MembersInjector.injectDbRoomStore(instance, singletonCImpl.dBRoomStoreProvider.get());
      GroupInfoFragment_MembersInjector.injectFocusPinCoordinator(instance, singletonCImpl.focusPinCoordinatorProvider.get());
      GroupInfoFragment_MembersInjector.injectFocusRepository(instance, singletonCImpl.groupFocusRepositoryProvider.get());
      GroupInfoFragment_MembersInjector.injectMessageNotificationUtil(instance, singletonCImpl.messageNotificationUtilProvider.get());
      GroupInfoFragment_MembersInjector.injectUserManager(instance, singletonCImpl.storageBoundUserManagerImplProvider.get());
      GroupInfoFragment_MembersInjector.injectGlobalConfigsManager(instance, singletonCImpl.globalConfigsManagerProvider.get());
      return instance;
    }

    private GroupMembersSearchFragment injectGroupMembersSearchFragment2(
        GroupMembersSearchFragment instance) {
      GroupMembersSearchFragment_MembersInjector.injectGroupUtil(instance, singletonCImpl.groupUtilProvider.get());
      return instance;
    }

    private GroupNotificationSettingsFragment injectGroupNotificationSettingsFragment2(
        GroupNotificationSettingsFragment instance) {
      GroupNotificationSettingsFragment_MembersInjector.injectUserManager(instance, singletonCImpl.storageBoundUserManagerImplProvider.get());
      GroupNotificationSettingsFragment_MembersInjector.injectGroupRepo(instance, singletonCImpl.groupRepo());
      return instance;
    }

    private InviteBottomSheetFragment injectInviteBottomSheetFragment2(
        InviteBottomSheetFragment instance) {
      // inviteUtils comes from the activity component, the same source RecentChatFragment uses.
      InviteBottomSheetFragment_MembersInjector.injectInviteUtils(instance, activityCImpl.inviteUtils());
      return instance;
    }

    private MediaReviewFragment injectMediaReviewFragment2(MediaReviewFragment instance) {
      MediaReviewFragment_MembersInjector.injectConfidentialSync(instance, singletonCImpl.confidentialModeSyncCoordinatorProvider.get());
      return instance;
    }

    private FoldedGroupsFragment injectFoldedGroupsFragment2(FoldedGroupsFragment instance) {
      FoldedGroupsFragment_MembersInjector.injectFocusRepository(instance, singletonCImpl.groupFocusRepositoryProvider.get());
      FoldedGroupsFragment_MembersInjector.injectFocusActionLauncher(instance, singletonCImpl.focusActionLauncherProvider.get());
      // The field is named callDataManager but receives a Lazy handle, the same as the
      // CallDataManagerLazy fields in other fragments. The fragment must call get() to reach the
      // manager.
      FoldedGroupsFragment_MembersInjector.injectCallDataManager(instance, DoubleCheck.lazy(singletonCImpl.callDataManagerProvider));
      // This object is built with new on every injection instead of coming from a component
      // binding. Each FoldedGroupsFragment instance receives its own SharedChatListSourceProvider
      // object.
      FoldedGroupsFragment_MembersInjector.injectChatListSourceProvider(instance, new SharedChatListSourceProvider());
      return instance;
    }

    /**
     * RecentChatFragment mixes three sources: singleton bindings, the activity-level inviteUtils,
     * and a lazily resolved callDataManager. Only the lazy one is left unresolved when this method
     * returns.
     */
    private RecentChatFragment injectRecentChatFragment2(RecentChatFragment instance) {
      RecentChatFragment_MembersInjector.injectUserManager(instance, singletonCImpl.storageBoundUserManagerImplProvider.get());
      RecentChatFragment_MembersInjector.injectGlobalConfigsManager(instance, singletonCImpl.globalConfigsManagerProvider.get());
      RecentChatFragment_MembersInjector.injectInviteUtils(instance, activityCImpl.inviteUtils());
      RecentChatFragment_MembersInjector.injectMessageNotificationUtil(instance, singletonCImpl.messageNotificationUtilProvider.get());
      RecentChatFragment_MembersInjector.injectWebSocketManager(instance, singletonCImpl.webSocketManagerProvider.get());
      RecentChatFragment_MembersInjector.injectDbRoomStore(instance, singletonCImpl.dBRoomStoreProvider.get());
      // The Lazy defers building the call data manager until the chat list actually needs it,
      // keeping this fragment's injection free of that cost.
      RecentChatFragment_MembersInjector.injectCallDataManagerLazy(instance, DoubleCheck.lazy(singletonCImpl.callDataManagerProvider));
      RecentChatFragment_MembersInjector.injectProxyConfigProvider(instance, singletonCImpl.proxyConfigProvider.get());
      RecentChatFragment_MembersInjector.injectUrlManager(instance, singletonCImpl.getUrlManager());
      RecentChatFragment_MembersInjector.injectFocusActionLauncher(instance, singletonCImpl.focusActionLauncherProvider.get());
      RecentChatFragment_MembersInjector.injectFocusInvalidController(instance, singletonCImpl.focusInvalidControllerProvider.get());
      return instance;
    }

    private SearchMessageFragment injectSearchMessageFragment2(SearchMessageFragment instance) {
      SearchMessageFragment_MembersInjector.injectWcdb(instance, singletonCImpl.wCDBProvider.get());
      return instance;
    }

    private ChatArchiveSettingsFragment injectChatArchiveSettingsFragment2(
        ChatArchiveSettingsFragment instance) {
      ChatArchiveSettingsFragment_MembersInjector.injectMessageArchiveManager(instance, singletonCImpl.messageArchiveManagerProvider.get());
      return instance;
    }

    private SaveToPhotosSettingsFragment injectSaveToPhotosSettingsFragment2(
        SaveToPhotosSettingsFragment instance) {
      SaveToPhotosSettingsFragment_MembersInjector.injectUserManager(instance, singletonCImpl.storageBoundUserManagerImplProvider.get());
      return instance;
    }

    private TranslateSettingsFragment injectTranslateSettingsFragment2(
        TranslateSettingsFragment instance) {
      // The translate backend is obtained through a bind-style provider. This fragment and
      // ChatForwardMessageFragment read it from the same singleton provider field.
      TranslateSettingsFragment_MembersInjector.injectTranslateBackend(instance, singletonCImpl.bindTranslateBackendProvider.get());
      return instance;
    }

    private ChatForwardMessageFragment injectChatForwardMessageFragment2(
        ChatForwardMessageFragment instance) {
      // Like ContactDetailFragment, this fragment takes selectChatsUtils from the activity
      // component, so both receive it from the same activity-level source.
      ChatForwardMessageFragment_MembersInjector.injectSelectChatsUtils(instance, activityCImpl.selectChatsUtils());
      ChatForwardMessageFragment_MembersInjector.injectGlobalConfigsManager(instance, singletonCImpl.globalConfigsManagerProvider.get());
      ChatForwardMessageFragment_MembersInjector.injectTranslateBackend(instance, singletonCImpl.bindTranslateBackendProvider.get());
      ChatForwardMessageFragment_MembersInjector.injectActivityNoticeDispatcher(instance, singletonCImpl.activityNoticeDispatcherProvider.get());
      return instance;
    }

    /**
     * Sets the fragment's injected members and returns the same instance. Each provider's get()
     * runs now, so these dependencies are resolved when the fragment is injected, not on first
     * use.
     */
    private ChatHeaderCallFragment injectChatHeaderCallFragment2(
        ChatHeaderCallFragment instance21) {
      ChatHeaderCallFragment_MembersInjector.injectCallHttpClient(instance21, singletonCImpl.provideMeetingNewClientProvider.get());
      ChatHeaderCallFragment_MembersInjector.injectOnGoingCallStateManager(instance21, singletonCImpl.onGoingCallStateManagerProvider.get());
      ChatHeaderCallFragment_MembersInjector.injectCallDataManager(instance21, singletonCImpl.callDataManagerProvider.get());
      ChatHeaderCallFragment_MembersInjector.injectGroupUtil(instance21, singletonCImpl.groupUtilProvider.get());
      return instance21;
    }

    /**
     * The URL manager is obtained through a getter on the singleton component and not through a
     * provider field. Selection utilities come from the hosting activity.
     */
    private ChatMessageListFragment injectChatMessageListFragment2(
        ChatMessageListFragment instance23) {
      ChatMessageListFragment_MembersInjector.injectGlobalConfigsManager(instance23, singletonCImpl.globalConfigsManagerProvider.get());
      ChatMessageListFragment_MembersInjector.injectTranslateBackend(instance23, singletonCImpl.bindTranslateBackendProvider.get());
      ChatMessageListFragment_MembersInjector.injectOnGoingCallStateManager(instance23, singletonCImpl.onGoingCallStateManagerProvider.get());
      // selectChatsUtils comes from the activity component, not the singleton. Its lifetime is
      // governed by ActivityCImpl, and it cannot be reached without an activity.
      ChatMessageListFragment_MembersInjector.injectSelectChatsUtils(instance23, activityCImpl.selectChatsUtils());
      ChatMessageListFragment_MembersInjector.injectUrlManager(instance23, singletonCImpl.getUrlManager());
      return instance23;
    }

    private SingleChatSettingFragment injectSingleChatSettingFragment2(
        SingleChatSettingFragment instance27) {
      SingleChatSettingFragment_MembersInjector.injectDbMessageStore(instance27, singletonCImpl.dBMessageStoreProvider.get());
      SingleChatSettingFragment_MembersInjector.injectDbRoomStore(instance27, singletonCImpl.dBRoomStoreProvider.get());
      SingleChatSettingFragment_MembersInjector.injectActivityProvider(instance27, singletonCImpl.activityProviderImplProvider.get());
      SingleChatSettingFragment_MembersInjector.injectMessageNotificationUtil(instance27, singletonCImpl.messageNotificationUtilProvider.get());
      SingleChatSettingFragment_MembersInjector.injectUserManager(instance27, singletonCImpl.storageBoundUserManagerImplProvider.get());
      return instance27;
    }

    private TranslateBottomSheetFragment injectTranslateBottomSheetFragment2(
        TranslateBottomSheetFragment instance28) {
      TranslateBottomSheetFragment_MembersInjector.injectTranslateQueue(instance28, singletonCImpl.translateQueueProvider.get());
      TranslateBottomSheetFragment_MembersInjector.injectModelStore(instance28, singletonCImpl.translateModelStoreProvider.get());
      return instance28;
    }

    private SearchMoreFragment injectSearchMoreFragment2(SearchMoreFragment instance32) {
      SearchMoreFragment_MembersInjector.injectSource(instance32, singletonCImpl.wcdbGlobalSearchSource());
      return instance32;
    }

    private LoginFragment injectLoginFragment2(LoginFragment instance30) {
      LoginFragment_MembersInjector.injectUserManager(instance30, singletonCImpl.storageBoundUserManagerImplProvider.get());
      LoginFragment_MembersInjector.injectHttpClient(instance30, singletonCImpl.provideChatClientProvider.get());
      return instance30;
    }

    /**
     * This fragment has the largest dependency set here. Three of the values do not come from
     * singleton providers. The GIF use case and mention stats repository are built by this
     * component, and the selection utilities come from the activity.
     */
    private ChatMessageInputFragment injectChatMessageInputFragment2(
        ChatMessageInputFragment instance22) {
      ChatMessageInputFragment_MembersInjector.injectGifSendUseCase(instance22, gifSendUseCase());
      ChatMessageInputFragment_MembersInjector.injectGroupUtil(instance22, singletonCImpl.groupUtilProvider.get());
      ChatMessageInputFragment_MembersInjector.injectSelectChatsUtils(instance22, activityCImpl.selectChatsUtils());
      ChatMessageInputFragment_MembersInjector.injectPushTextSendJobFactory(instance22, singletonCImpl.pushTextSendJobFactoryProvider.get());
      ChatMessageInputFragment_MembersInjector.injectPushScreenShotSendJobFactory(instance22, singletonCImpl.pushScreenShotSendJobFactoryProvider.get());
      ChatMessageInputFragment_MembersInjector.injectPushReactionSendJobFactory(instance22, singletonCImpl.pushReactionSendJobFactoryProvider.get());
      ChatMessageInputFragment_MembersInjector.injectReactionSendCoordinator(instance22, singletonCImpl.reactionSendCoordinatorProvider.get());
      ChatMessageInputFragment_MembersInjector.injectPushReadReceiptSendJobFactory(instance22, singletonCImpl.pushReadReceiptSendJobFactoryProvider.get());
      ChatMessageInputFragment_MembersInjector.injectGlobalConfigsManager(instance22, singletonCImpl.globalConfigsManagerProvider.get());
      ChatMessageInputFragment_MembersInjector.injectMessageArchiveManager(instance22, singletonCImpl.messageArchiveManagerProvider.get());
      ChatMessageInputFragment_MembersInjector.injectLocalMessageCreator(instance22, singletonCImpl.localMessageCreatorProvider.get());
      ChatMessageInputFragment_MembersInjector.injectMentionStatsRepository(instance22, mentionStatsRepository());
      ChatMessageInputFragment_MembersInjector.injectChatHttpClient(instance22, singletonCImpl.provideChatClientProvider.get());
      return instance22;
    }

    private EmojiReactionTabFragment injectEmojiReactionTabFragment2(
        EmojiReactionTabFragment instance25) {
      EmojiReactionTabFragment_MembersInjector.injectWcdb(instance25, singletonCImpl.wCDBProvider.get());
      return instance25;
    }

    private ContactProfileSettingFragment injectContactProfileSettingFragment2(
        ContactProfileSettingFragment instance29) {
      ContactProfileSettingFragment_MembersInjector.injectActivityProvider(instance29, singletonCImpl.activityProviderImplProvider.get());
      ContactProfileSettingFragment_MembersInjector.injectLogoutManager(instance29, singletonCImpl.logoutManagerImplProvider.get());
      return instance29;
    }

    /**
     * groupRepo() is a method call on the singleton, not a provider get(). The WCDB handle and
     * group utilities are taken from provider fields.
     */
    private GroupInCommonFragment injectGroupInCommonFragment2(GroupInCommonFragment instance26) {
      GroupInCommonFragment_MembersInjector.injectGroupRepo(instance26, singletonCImpl.groupRepo());
      GroupInCommonFragment_MembersInjector.injectGroupUtil(instance26, singletonCImpl.groupUtilProvider.get());
      GroupInCommonFragment_MembersInjector.injectWcdb(instance26, singletonCImpl.wCDBProvider.get());
      GroupInCommonFragment_MembersInjector.injectFocusRepository(instance26, singletonCImpl.groupFocusRepositoryProvider.get());
      return instance26;
    }

    private ChatSelectBottomSheetFragment injectChatSelectBottomSheetFragment2(
        ChatSelectBottomSheetFragment instance24) {
      ChatSelectBottomSheetFragment_MembersInjector.injectSelectChatsUtils(instance24, activityCImpl.selectChatsUtils());
      return instance24;
    }

    private PrivacySettingFragment injectPrivacySettingFragment2(
        PrivacySettingFragment instance39) {
      PrivacySettingFragment_MembersInjector.injectProxyConfigProvider(instance39, singletonCImpl.proxyConfigProvider.get());
      return instance39;
    }

    private ThemeFragment injectThemeFragment2(ThemeFragment instance40) {
      ThemeFragment_MembersInjector.injectUserManager(instance40, singletonCImpl.storageBoundUserManagerImplProvider.get());
      return instance40;
    }

    /**
     * The update manager is supplied by the activity component, so AboutFragment depends on the
     * activity it is attached to.
     */
    private AboutFragment injectAboutFragment2(AboutFragment instance33) {
      AboutFragment_MembersInjector.injectUpdateManager(instance33, activityCImpl.updateManager());
      AboutFragment_MembersInjector.injectUrlManager(instance33, singletonCImpl.getUrlManager());
      return instance33;
    }

    /**
     * Mixes all three sources. Invite utilities come from the activity, the environment helper
     * comes straight from its module, and the rest come from singleton providers.
     */
    private MeFragment injectMeFragment2(MeFragment instance31) {
      MeFragment_MembersInjector.injectInviteUtils(instance31, activityCImpl.inviteUtils());
      MeFragment_MembersInjector.injectUserManager(instance31, singletonCImpl.storageBoundUserManagerImplProvider.get());
      MeFragment_MembersInjector.injectGlobalConfigsManager(instance31, singletonCImpl.globalConfigsManagerProvider.get());
      // No provider field is used here. provideHelper is called on the module each time a
      // MeFragment is injected, so the result is not cached by this component.
      MeFragment_MembersInjector.injectEnvironmentHelper(instance31, EnvironmentHelperModule_ProvideHelperFactory.provideHelper(singletonCImpl.environmentHelperModule));
      MeFragment_MembersInjector.injectLinkedDevicesCountStore(instance31, singletonCImpl.linkedDevicesCountStoreProvider.get());
      return instance31;
    }

    private BackgroundConnectionSettingsFragment injectBackgroundConnectionSettingsFragment2(
        BackgroundConnectionSettingsFragment instance34) {
      BackgroundConnectionSettingsFragment_MembersInjector.injectUserManager(instance34, singletonCImpl.storageBoundUserManagerImplProvider.get());
      BackgroundConnectionSettingsFragment_MembersInjector.injectMessageServiceManager(instance34, singletonCImpl.messageServiceManagerProvider.get());
      BackgroundConnectionSettingsFragment_MembersInjector.injectStartupPromptStore(instance34, singletonCImpl.startupPromptStoreProvider.get());
      return instance34;
    }

    private ChatSettingsFragment injectChatSettingsFragment2(ChatSettingsFragment instance36) {
      ChatSettingsFragment_MembersInjector.injectUserManager(instance36, singletonCImpl.storageBoundUserManagerImplProvider.get());
      return instance36;
    }

    private ChatFragment injectChatFragment2(ChatFragment instance20) {
      // DoubleCheck.lazy wraps the provider instead of calling get(). The notification utility is
      // therefore not resolved during injection. It is resolved on the first get() of the Lazy,
      // and later calls return that same object. Changing this to an eager get() would move that
      // cost into ChatFragment injection.
      ChatFragment_MembersInjector.injectMessageNotificationUtil(instance20, DoubleCheck.lazy(singletonCImpl.messageNotificationUtilProvider));
      ChatFragment_MembersInjector.injectPriorConversationReporter(instance20, singletonCImpl.priorConversationReporterProvider.get());
      ChatFragment_MembersInjector.injectOnGoingCallStateManager(instance20, singletonCImpl.onGoingCallStateManagerProvider.get());
      ChatFragment_MembersInjector.injectCallDataManager(instance20, singletonCImpl.callDataManagerProvider.get());
      return instance20;
    }

    private CriticalAlertSettingsFragment injectCriticalAlertSettingsFragment2(
        CriticalAlertSettingsFragment instance37) {
      // notificationSettingsStateReader() is a method of this fragment component, not a cached
      // provider. Each of the three settings fragments that use it calls it separately during its
      // own injection.
      CriticalAlertSettingsFragment_MembersInjector.injectStateReader(instance37, notificationSettingsStateReader());
      CriticalAlertSettingsFragment_MembersInjector.injectMessageNotificationUtil(instance37, singletonCImpl.messageNotificationUtilProvider.get());
      return instance37;
    }

    private NotificationSettingsFragment injectNotificationSettingsFragment2(
        NotificationSettingsFragment instance38) {
      NotificationSettingsFragment_MembersInjector.injectUserManager(instance38, singletonCImpl.storageBoundUserManagerImplProvider.get());
      NotificationSettingsFragment_MembersInjector.injectStateReader(instance38, notificationSettingsStateReader());
      NotificationSettingsFragment_MembersInjector.injectFocusActionLauncher(instance38, singletonCImpl.focusActionLauncherProvider.get());
      return instance38;
    }

    private CallNotificationSettingsFragment injectCallNotificationSettingsFragment2(
        CallNotificationSettingsFragment instance35) {
      CallNotificationSettingsFragment_MembersInjector.injectStateReader(instance35, notificationSettingsStateReader());
      return instance35;
    }

    /**
     * LanguageFragment has no injected members, so injection does nothing. Adding an injected
     * field to this fragment needs a matching body here. This applies to every empty override
     * below.
     */
    @Override
    public void injectLanguageFragment(LanguageFragment arg0) {
    }

    @Override
    public void injectNotificationContentDisplaySettingsFragment(
        NotificationContentDisplaySettingsFragment arg0) {
    }

    @Override
    public void injectVoicePlaybackSpeedSettingsFragment(VoicePlaybackSpeedSettingsFragment arg0) {
    }

    @Override
    public void injectVoiceChangerSettingsFragment(VoiceChangerSettingsFragment arg0) {
    }

    @Override
    public void injectNotificationTestFragment(NotificationTestFragment arg0) {
    }

    @Override
    public void injectProxySettingsFragment(ProxySettingsFragment arg0) {
    }

    @Override
    public void injectScreenLockSettingFragment(ScreenLockSettingFragment arg0) {
    }

    @Override
    public void injectSetPasscodeTimeoutFragment(SetPasscodeTimeoutFragment arg0) {
    }

    @Override
    public void injectAccountFragment(AccountFragment arg0) {
    }

    @Override
    public void injectLinkedDevicesFragment(LinkedDevicesFragment arg0) {
    }

    @Override
    public void injectSignUpFragment(SignUpFragment arg0) {
    }

    @Override
    public void injectDeleteAccountFragment(DeleteAccountFragment arg0) {
    }

    @Override
    public void injectSetCustomIdFragment(SetCustomIdFragment arg0) {
    }

    @Override
    public void injectEmojiReactionFragment(EmojiReactionFragment arg0) {
    }

    @Override
    public void injectGifSearchDialogFragment(GifSearchDialogFragment arg0) {
    }

    @Override
    public void injectGroupSelectMemberFragment(GroupSelectMemberFragment arg0) {
    }

    @Override
    public void injectGroupModeratorsFragment(GroupModeratorsFragment arg0) {
    }

    @Override
    public void injectGroupManagementFragment(GroupManagementFragment arg0) {
    }

    @Override
    public void injectContactDetailBottomSheetDialogFragment(
        ContactDetailBottomSheetDialogFragment arg0) {
    }

    @Override
    public void injectChatPopupHeaderFragment(ChatPopupHeaderFragment arg0) {
    }

    @Override
    public void injectGroupChatPopupHeaderFragment(GroupChatPopupHeaderFragment arg0) {
    }

    @Override
    public void injectChatHeaderFragment(ChatHeaderFragment arg0) {
    }

    @Override
    public void injectGlobalSearchFragment(GlobalSearchFragment arg0) {
    }
  }

  /**
   * Collects the fragment and then creates its component. The parent components are fixed when the
   * builder is made, and only the fragment is supplied afterwards.
   */
  private static final class FragmentCBuilder implements TempTalkApplication_HiltComponents.FragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      // A null fragment fails right away with a NullPointerException from checkNotNull. It is
      // never stored.
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public TempTalkApplication_HiltComponents.FragmentC build() {
      // build() throws an IllegalStateException if fragment(...) was never called. No component is
      // ever created without a fragment.
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  /**
   * Builds the singleton component. Only the application context module must be supplied, and the
   * other three modules are optional.
   */
  public static final class Builder {
    private ApplicationContextModule applicationContextModule;

    private EnvironmentHelperModule environmentHelperModule;

    private MessageSerializationDbModule messageSerializationDbModule;

    private RoomSerializationDbModule roomSerializationDbModule;

    private Builder() {
    }

    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      // Every setter rejects null immediately. Passing null is therefore an error, not a way to
      // ask for the default module.
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    public Builder environmentHelperModule(EnvironmentHelperModule environmentHelperModule) {
      this.environmentHelperModule = Preconditions.checkNotNull(environmentHelperModule);
      return this;
    }

    public Builder messageSerializationDbModule(
        MessageSerializationDbModule messageSerializationDbModule) {
      this.messageSerializationDbModule = Preconditions.checkNotNull(messageSerializationDbModule);
      return this;
    }

    public Builder roomSerializationDbModule(RoomSerializationDbModule roomSerializationDbModule) {
      this.roomSerializationDbModule = Preconditions.checkNotNull(roomSerializationDbModule);
      return this;
    }

    public TempTalkApplication_HiltComponents.SingletonC build() {
      // This is the only required module. build() throws an IllegalStateException when it is
      // missing, and nothing can substitute for it.
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      // Each optional module that was not set is created with its no-argument constructor. A
      // module passed to its setter always takes priority over this default.
      if (environmentHelperModule == null) {
        this.environmentHelperModule = new EnvironmentHelperModule();
      }
      if (messageSerializationDbModule == null) {
        this.messageSerializationDbModule = new MessageSerializationDbModule();
      }
      if (roomSerializationDbModule == null) {
        this.roomSerializationDbModule = new RoomSerializationDbModule();
      }
      // SingletonCImpl always receives four non-null modules: the checks above either stored a
      // non-null value or created one.
      return new SingletonCImpl(applicationContextModule, environmentHelperModule, messageSerializationDbModule, roomSerializationDbModule);
    }
  }

  /**
   * Component retained for an activity. It holds the singleton and the lifecycle provider built in
   * initialize.
   *
   * One instance per retained scope; everything it caches through DoubleCheck is shared by every
   * activity built from it.
   */
  private static final class ActivityRetainedCImpl extends TempTalkApplication_HiltComponents.ActivityRetainedC {
    private final SingletonCImpl singletonCImpl;

    /**
     * The component keeps a reference to itself so it can be passed to child components the same
     * way as the other parent references.
     *
     * Self-reference passed to SwitchingProvider and ActivityCBuilder so children resolve bindings
     * against this exact instance.
     */
    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    ActivityRetainedCImpl(SingletonCImpl singletonCImpl,
        SavedStateHandleHolder savedStateHandleHolderParam) {
      this.singletonCImpl = singletonCImpl;
      // singletonCImpl is assigned before initialize runs. Anything initialize builds from the
      // singleton therefore sees a non-null reference. Swapping these two lines would break that.
      initialize(savedStateHandleHolderParam);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandleHolder savedStateHandleHolderParam) {
      // DoubleCheck makes the lifecycle a per-component singleton: created on the first get() and
      // then returned unchanged, even under concurrent calls.
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedCImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return provideActivityRetainedLifecycleProvider.get();
    }

    /**
     * Chooses a binding by the integer id given at construction, so one class can serve several
     * providers without a class per binding.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Ids must match the ones passed in initialize(); only 0 is handled here.
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          // Reached only if a provider was created with an id that has no case, which is a wiring
          // error rather than a runtime condition.
          default: throw new AssertionError(id);
        }
      }
    }
  }
  /**
   * Collects the one required input, a SavedStateHandleHolder, before an ActivityRetainedCImpl can
   * be built.
   */
  private static final class ActivityRetainedCBuilder implements TempTalkApplication_HiltComponents.ActivityRetainedC.Builder {
    private SavedStateHandleHolder savedStateHandleHolder;

    private final SingletonCImpl singletonCImpl;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(
        SavedStateHandleHolder savedStateHandleHolder) {
      // A null argument fails here with a NullPointerException rather than surfacing later inside
      // build().
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    @Override
    public TempTalkApplication_HiltComponents.ActivityRetainedC build() {
      // Throws IllegalStateException if savedStateHandleHolder(...) was never called, so build()
      // cannot yield a component without its holder.
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedCImpl(singletonCImpl, savedStateHandleHolder);
    }
  }

  /**
   * Per-activity component; the helper methods below are unscoped, so each call builds a new
   * object while the singleton-level arguments come from the parent's shared providers.
   * Activity-level component. It keeps references to its parent singleton and activity-retained
   * components and resolves most bindings through the singleton's providers. One instance serves
   * one activity.
   *
   * Every dependency handed out below comes from a singletonCImpl provider or from one of this
   * component's own factory methods. No field here holds an Activity-scoped object.
   */
  private static final class ActivityCImpl extends TempTalkApplication_HiltComponents.ActivityC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * This field refers to this component itself. The fragment and view builders take it as their
     * parent, next to the two outer components.
     */
    private final ActivityCImpl activityCImpl = this;

    /**
     * Only the singleton component is stored. All of the injection methods below read from it.
     */
    ActivityCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;

    }

    /**
     * Builds a new UpdateManager on every call; the arguments are positional, so a change to the
     * constructor's parameter order must be mirrored here.
     */
    UpdateManager updateManager() {
      return new UpdateManager(singletonCImpl.settingRepoProvider.get(), EnvironmentHelperModule_ProvideHelperFactory.provideHelper(singletonCImpl.environmentHelperModule), singletonCImpl.provideNoHeaderClientProvider.get(), singletonCImpl.getUrlManager(), singletonCImpl.storageBoundUserManagerImplProvider.get(), UpdateDeliveryModule_ProvideUpdateDeliveryFactory.provideUpdateDelivery());
    }

    /**
     * newInstance() takes no arguments, so every dependency of InviteUtils arrives through member
     * injection in injectInviteUtils.
     */
    InviteUtils inviteUtils() {
      return injectInviteUtils(InviteUtils_Factory.newInstance());
    }

    /**
     * Built the same way as InviteUtils: empty construction, then member injection.
     */
    LoginRepo loginRepo() {
      return injectLoginRepo(LoginRepo_Factory.newInstance());
    }

    /**
     * Mixes both styles: constructor arguments come from singleton providers, and the remaining
     * members are set afterwards by injectSelectChatsUtils.
     */
    SelectChatsUtils selectChatsUtils() {
      return injectSelectChatsUtils(SelectChatsUtils_Factory.newInstance(singletonCImpl.globalConfigsManagerProvider.get(), singletonCImpl.groupUtilProvider.get()));
    }

    /**
     * Every argument is a singleton-level provider, so separate hosts created here still share the
     * same coordinator, checkers and user manager.
     */
    IndexStartupPromptHost indexStartupPromptHost() {
      return new IndexStartupPromptHost(singletonCImpl.startupPromptCoordinatorProvider.get(), singletonCImpl.startupUpdateCheckerProvider.get(), singletonCImpl.startupSecurityChecksProvider.get(), singletonCImpl.storageBoundUserManagerImplProvider.get());
    }

    FcmFallbackStarter fcmFallbackStarter() {
      return new FcmFallbackStarter(singletonCImpl.storageBoundUserManagerImplProvider.get(), singletonCImpl.messageServiceManagerProvider.get());
    }

    /**
     * Like LoginRepo, this is constructed empty and then filled in by member injection.
     */
    BindRepo bindRepo() {
      return injectBindRepo(BindRepo_Factory.newInstance());
    }

    /**
     * groupRepo() is a method on the singleton rather than a provider field, so it may yield a
     * fresh instance on each call.
     */
    MessageTestUtil messageTestUtil() {
      return new MessageTestUtil(singletonCImpl.groupRepo(), singletonCImpl.pushTextSendJobFactoryProvider.get());
    }

    /**
     * Keys are class-name strings rather than Class objects. The size hint of 33 equals the number
     * of entries below, so adding or removing a view model should keep the two in step. build()
     * throws IllegalArgumentException on a duplicate key. The map is rebuilt on every call.
     */
    ImmutableMap<String, Boolean> keySetMapOfClassOfAndBooleanBuilder() {
      return ImmutableMap.<String, Boolean>builderWithExpectedSize(33).put(AccountSettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AccountSettingsViewModel_HiltModules.KeyModule.provide()).put(ChatForwardMessageViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ChatForwardMessageViewModel_HiltModules.KeyModule.provide()).put(ChatMessageViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ChatMessageViewModel_HiltModules.KeyModule.provide()).put(ChatSettingViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ChatSettingViewModel_HiltModules.KeyModule.provide()).put(ContactProfileSettingViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ContactProfileSettingViewModel_HiltModules.KeyModule.provide()).put(ContactRemarkEditViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ContactRemarkEditViewModel_HiltModules.KeyModule.provide()).put(DeleteAccountViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, DeleteAccountViewModel_HiltModules.KeyModule.provide()).put(DraftViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, DraftViewModel_HiltModules.KeyModule.provide()).put(FavoriteViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, FavoriteViewModel_HiltModules.KeyModule.provide()).put(FocusGroupPickerViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, FocusGroupPickerViewModel_HiltModules.KeyModule.provide()).put(FocusOthersNotifyViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, FocusOthersNotifyViewModel_HiltModules.KeyModule.provide()).put(GifPanelViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, GifPanelViewModel_HiltModules.KeyModule.provide()).put(GlobalSearchViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, GlobalSearchViewModel_HiltModules.KeyModule.provide()).put(GroupFocusSettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, GroupFocusSettingsViewModel_HiltModules.KeyModule.provide()).put(GroupInfoHeaderViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, GroupInfoHeaderViewModel_HiltModules.KeyModule.provide()).put(GroupPageViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, GroupPageViewModel_HiltModules.KeyModule.provide()).put(LCallServerNodeModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, LCallServerNodeModel_HiltModules.KeyModule.provide()).put(LCallViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, LCallViewModel_HiltModules.KeyModule.provide()).put(LinkedDevicesViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, LinkedDevicesViewModel_HiltModules.KeyModule.provide()).put(LocalPreferenceViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, LocalPreferenceViewModel_HiltModules.KeyModule.provide()).put(LoginViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, LoginViewModel_HiltModules.KeyModule.provide()).put(MigrationHandoffEntryViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, MigrationHandoffEntryViewModel_HiltModules.KeyModule.provide()).put(MuteExceptionsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, MuteExceptionsViewModel_HiltModules.KeyModule.provide()).put(NotificationTestViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, NotificationTestViewModel_HiltModules.KeyModule.provide()).put(NotifyFocusSettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, NotifyFocusSettingsViewModel_HiltModules.KeyModule.provide()).put(PasscodeTimeoutViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, PasscodeTimeoutViewModel_HiltModules.KeyModule.provide()).put(PrivacySettingViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, PrivacySettingViewModel_HiltModules.KeyModule.provide()).put(ProfileEditViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ProfileEditViewModel_HiltModules.KeyModule.provide()).put(ProxySettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ProxySettingsViewModel_HiltModules.KeyModule.provide()).put(RecentChatViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, RecentChatViewModel_HiltModules.KeyModule.provide()).put(ScreenLockSettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ScreenLockSettingsViewModel_HiltModules.KeyModule.provide()).put(SetCustomIdViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SetCustomIdViewModel_HiltModules.KeyModule.provide()).put(TranslateSettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, TranslateSettingsViewModel_HiltModules.KeyModule.provide()).build();
    }

    @Override
    public void injectIndexActivity(IndexActivity indexActivity) {
      injectIndexActivity2(indexActivity);
    }

    @Override
    public void injectMainActivity(MainActivity mainActivity) {
      injectMainActivity2(mainActivity);
    }

    @Override
    public void injectCriticalAlertActivity(CriticalAlertActivity criticalAlertActivity) {
      injectCriticalAlertActivity2(criticalAlertActivity);
    }

    @Override
    public void injectLCallActivity(LCallActivity lCallActivity) {
      injectLCallActivity2(lCallActivity);
    }

    @Override
    public void injectLIncomingCallActivity(LIncomingCallActivity lIncomingCallActivity) {
      injectLIncomingCallActivity2(lIncomingCallActivity);
    }

    @Override
    public void injectFocusGroupPickerActivity(FocusGroupPickerActivity focusGroupPickerActivity) {
      injectFocusGroupPickerActivity2(focusGroupPickerActivity);
    }

    /**
     * The public inject methods only forward to a private method with the suffix 2. That method
     * assigns the fields and returns the same instance.
     */
    @Override
    public void injectCreateGroupActivity(CreateGroupActivity arg0) {
      injectCreateGroupActivity2(arg0);
    }

    @Override
    public void injectGroupChatPopupActivity(GroupChatPopupActivity arg0) {
      injectGroupChatPopupActivity2(arg0);
    }

    @Override
    public void injectInviteCodeActivity(InviteCodeActivity arg0) {
      injectInviteCodeActivity2(arg0);
    }

    @Override
    public void injectScanActivity(ScanActivity arg0) {
      injectScanActivity2(arg0);
    }

    @Override
    public void injectFilePreSendActivity(FilePreSendActivity arg0) {
      injectFilePreSendActivity2(arg0);
    }

    @Override
    public void injectChatPopupActivity(ChatPopupActivity arg0) {
      injectChatPopupActivity2(arg0);
    }

    @Override
    public void injectTextPreviewActivity(TextPreviewActivity arg0) {
      injectTextPreviewActivity2(arg0);
    }

    @Override
    public void injectBindAccountActivity(BindAccountActivity arg0) {
      injectBindAccountActivity2(arg0);
    }

    /**
     * Each public entry point that injects something forwards to a private helper named with a
     * trailing 2. The instance returned by that helper is discarded here.
     */
    @Override
    public void injectScreenLockActivity(ScreenLockActivity arg0) {
      injectScreenLockActivity2(arg0);
    }

    @Override
    public void injectVerifyCodeActivity(VerifyCodeActivity arg0) {
      injectVerifyCodeActivity2(arg0);
    }

    @Override
    public void injectLegacyMigrationGuideActivity(LegacyMigrationGuideActivity arg0) {
      injectLegacyMigrationGuideActivity2(arg0);
    }

    @Override
    public void injectMigrationSourceChooserActivity(MigrationSourceChooserActivity arg0) {
      injectMigrationSourceChooserActivity2(arg0);
    }

    @Override
    public void injectLinkLoginActivity(LinkLoginActivity arg0) {
      injectLinkLoginActivity2(arg0);
    }

    @Override
    public void injectMigrationP2pReceiveActivity(MigrationP2pReceiveActivity arg0) {
      injectMigrationP2pReceiveActivity2(arg0);
    }

    @Override
    public void injectMigrationP2pSendActivity(MigrationP2pSendActivity arg0) {
      injectMigrationP2pSendActivity2(arg0);
    }

    @Override
    public void injectSetPasscodeActivity(SetPasscodeActivity arg0) {
      injectSetPasscodeActivity2(arg0);
    }

    @Override
    public void injectSetPatternActivity(SetPatternActivity arg0) {
      injectSetPatternActivity2(arg0);
    }

    @Override
    public void injectTestActivity(TestActivity arg0) {
      injectTestActivity2(arg0);
    }

    @Override
    public void injectNotificationTestActivity(NotificationTestActivity arg0) {
      injectNotificationTestActivity2(arg0);
    }

    @Override
    public void injectNotificationTestCallActivity(NotificationTestCallActivity arg0) {
      injectNotificationTestCallActivity2(arg0);
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // The ViewModel builder gets only the singleton and activity-retained components, never this
      // activity component. View models therefore cannot reach activity-scoped bindings. The key
      // map and the builder are both made new on each call.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
      // A new map is built on each call. Its keys are the classes of view models that this
      // component can create.
      return LazyClassKeyMap.<Boolean>of(keySetMapOfClassOfAndBooleanBuilder());
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      // Each call returns a new builder, and each build from it makes a separate ViewModel
      // component.
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      // Each call returns a new builder that gets all three enclosing components as parents.
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      // Each call returns a new builder that gets all three enclosing components as parents.
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * Member injection for an InviteUtils created elsewhere. It returns the same instance so the
     * caller can pass it straight on.
     */
    private InviteUtils injectInviteUtils(InviteUtils instance) {
      InviteUtils_MembersInjector.injectInviteRepo(instance, singletonCImpl.inviteRepoProvider.get());
      return instance;
    }

    /**
     * Fills the HTTP client of a LoginRepo with the chat client and returns the same instance.
     */
    private LoginRepo injectLoginRepo(LoginRepo instance) {
      LoginRepo_MembersInjector.injectHttpClient(instance, singletonCImpl.provideChatClientProvider.get());
      return instance;
    }

    /**
     * Five fields are set from singleton-level sources. The file share repo comes from a method
     * call rather than a provider field.
     */
    private SelectChatsUtils injectSelectChatsUtils(SelectChatsUtils instance) {
      SelectChatsUtils_MembersInjector.injectMessageArchiveManager(instance, singletonCImpl.messageArchiveManagerProvider.get());
      SelectChatsUtils_MembersInjector.injectFileShareRepo(instance, singletonCImpl.getFileShareRepo());
      SelectChatsUtils_MembersInjector.injectAuthTokenProvider(instance, singletonCImpl.authTokenManagerProvider.get());
      SelectChatsUtils_MembersInjector.injectPushTextSendJobFactory(instance, singletonCImpl.pushTextSendJobFactoryProvider.get());
      SelectChatsUtils_MembersInjector.injectPushForwardNoticeSendJobFactory(instance, singletonCImpl.pushForwardNoticeSendJobFactoryProvider.get());
      return instance;
    }

    /**
     * Fields are assigned in the order listed, each right after its value is obtained. If a
     * provider or factory throws, the fields already set stay set and the exception reaches the
     * caller.
     */
    private IndexActivity injectIndexActivity2(IndexActivity instance) {
      IndexActivity_MembersInjector.injectGroupUtil(instance, singletonCImpl.groupUtilProvider.get());
      IndexActivity_MembersInjector.injectUpdateManager(instance, updateManager());
      IndexActivity_MembersInjector.injectInviteUtils(instance, inviteUtils());
      IndexActivity_MembersInjector.injectUserManager(instance, singletonCImpl.storageBoundUserManagerImplProvider.get());
      IndexActivity_MembersInjector.injectMessageArchiveManager(instance, singletonCImpl.messageArchiveManagerProvider.get());
      IndexActivity_MembersInjector.injectLoginRepo(instance, loginRepo());
      IndexActivity_MembersInjector.injectSelectChatsUtils(instance, selectChatsUtils());
      IndexActivity_MembersInjector.injectAppIconBadgeManager(instance, singletonCImpl.appIconBadgeManagerProvider.get());
      // This calls the module's provide method directly on the singleton's module instance, with
      // no provider in between. It therefore runs again on every IndexActivity injection.
      IndexActivity_MembersInjector.injectEnvironmentHelper(instance, EnvironmentHelperModule_ProvideHelperFactory.provideHelper(singletonCImpl.environmentHelperModule));
      IndexActivity_MembersInjector.injectFailedMessageProcessor(instance, singletonCImpl.failedMessageProcessorProvider.get());
      IndexActivity_MembersInjector.injectPendingMessageProcessor(instance, singletonCImpl.pendingMessageProcessorProvider.get());
      IndexActivity_MembersInjector.injectWebSocketManager(instance, singletonCImpl.webSocketManagerProvider.get());
      IndexActivity_MembersInjector.injectConversationSettingsManager(instance, singletonCImpl.conversationSettingsManagerProvider.get());
      IndexActivity_MembersInjector.injectGroupFocusRepository(instance, singletonCImpl.groupFocusRepositoryProvider.get());
      IndexActivity_MembersInjector.injectTranslateModelStore(instance, singletonCImpl.translateModelStoreProvider.get());
      IndexActivity_MembersInjector.injectGlobalConfigsManager(instance, singletonCImpl.globalConfigsManagerProvider.get());
      IndexActivity_MembersInjector.injectStartupPromptHost(instance, indexStartupPromptHost());
      IndexActivity_MembersInjector.injectFcmFallbackStarter(instance, fcmFallbackStarter());
      IndexActivity_MembersInjector.injectPushUtil(instance, singletonCImpl.pushUtil());
      IndexActivity_MembersInjector.injectGson(instance, singletonCImpl.provideGsonProvider.get());
      IndexActivity_MembersInjector.injectWeakContactReconciler(instance, singletonCImpl.weakContactReconcilerProvider.get());
      IndexActivity_MembersInjector.injectServerTimeSyncer(instance, singletonCImpl.serverTimeSyncerProvider.get());
      IndexActivity_MembersInjector.injectForwardAttachmentMigration(instance, singletonCImpl.forwardAttachmentMigrationProvider.get());
      IndexActivity_MembersInjector.injectNotificationTestReturns(instance, singletonCImpl.notificationTestReturnsProvider.get());
      IndexActivity_MembersInjector.injectNotificationChannelManager(instance, singletonCImpl.notificationChannelManagerProvider.get());
      IndexActivity_MembersInjector.injectDbRoomStore(instance, singletonCImpl.dBRoomStoreProvider.get());
      return instance;
    }

    /**
     * MainActivity gets all seven of its members from singleton providers, so none depend on this
     * activity component.
     */
    private MainActivity injectMainActivity2(MainActivity instance) {
      MainActivity_MembersInjector.injectUserManager(instance, singletonCImpl.storageBoundUserManagerImplProvider.get());
      MainActivity_MembersInjector.injectLogoutManager(instance, singletonCImpl.logoutManagerImplProvider.get());
      MainActivity_MembersInjector.injectAuthTokenProvider(instance, singletonCImpl.authTokenManagerProvider.get());
      MainActivity_MembersInjector.injectHandoffGate(instance, singletonCImpl.migrationHandoffGateProvider.get());
      MainActivity_MembersInjector.injectStatusClient(instance, singletonCImpl.migrationStatusClientProvider.get());
      MainActivity_MembersInjector.injectPendingLoginStore(instance, singletonCImpl.pendingLoginStoreProvider.get());
      MainActivity_MembersInjector.injectPostRestoreWarmUp(instance, singletonCImpl.postRestoreWarmUpProvider.get());
      return instance;
    }

    /**
     * Every value comes from the singleton component. The group repo comes from a method call
     * rather than a provider field.
     */
    private CriticalAlertActivity injectCriticalAlertActivity2(CriticalAlertActivity instance) {
      CriticalAlertActivity_MembersInjector.injectMessageNotificationUtil(instance, singletonCImpl.messageNotificationUtilProvider.get());
      CriticalAlertActivity_MembersInjector.injectOnGoingCallStateManager(instance, singletonCImpl.onGoingCallStateManagerProvider.get());
      CriticalAlertActivity_MembersInjector.injectCriticalAlertStateManager(instance, singletonCImpl.criticalAlertStateManagerProvider.get());
      CriticalAlertActivity_MembersInjector.injectCriticalAlertCallGate(instance, singletonCImpl.criticalAlertCallGateProvider.get());
      CriticalAlertActivity_MembersInjector.injectCriticalAlertManager(instance, singletonCImpl.criticalAlertManagerProvider.get());
      CriticalAlertActivity_MembersInjector.injectContactorCacheManager(instance, singletonCImpl.contactorCacheManagerProvider.get());
      CriticalAlertActivity_MembersInjector.injectActivityProvider(instance, singletonCImpl.activityProviderImplProvider.get());
      CriticalAlertActivity_MembersInjector.injectGroupRepo(instance, singletonCImpl.groupRepo());
      // The field is named httpClient, but here it receives the meeting client. LoginRepo and
      // BindRepo get the chat client under the same name. Keep the two providers apart when
      // editing either line.
      CriticalAlertActivity_MembersInjector.injectHttpClient(instance, singletonCImpl.provideMeetingNewClientProvider.get());
      return instance;
    }

    /**
     * The call activity shares the session holder, the ongoing call state and the vibration
     * manager providers with LIncomingCallActivity.
     */
    private LCallActivity injectLCallActivity2(LCallActivity instance) {
      LCallActivity_MembersInjector.injectCallToChatController(instance, singletonCImpl.lCallToChatControllerImplProvider.get());
      LCallActivity_MembersInjector.injectSessionHolder(instance, singletonCImpl.callSessionHolderProvider.get());
      LCallActivity_MembersInjector.injectUserManager(instance, singletonCImpl.storageBoundUserManagerImplProvider.get());
      LCallActivity_MembersInjector.injectOnGoingCallStateManager(instance, singletonCImpl.onGoingCallStateManagerProvider.get());
      LCallActivity_MembersInjector.injectVibrationManager(instance, singletonCImpl.callVibrationManagerProvider.get());
      LCallActivity_MembersInjector.injectContactorCacheManager(instance, singletonCImpl.contactorCacheManagerProvider.get());
      LCallActivity_MembersInjector.injectOngoingCallService(instance, singletonCImpl.ongoingCallServiceControllerProvider.get());
      return instance;
    }

    /**
     * Apart from the call data manager, every member is fetched eagerly during injection.
     */
    private LIncomingCallActivity injectLIncomingCallActivity2(LIncomingCallActivity instance) {
      LIncomingCallActivity_MembersInjector.injectCallToChatController(instance, singletonCImpl.lCallToChatControllerImplProvider.get());
      LIncomingCallActivity_MembersInjector.injectOnGoingCallStateManager(instance, singletonCImpl.onGoingCallStateManagerProvider.get());
      LIncomingCallActivity_MembersInjector.injectInComingCallStateManager(instance, singletonCImpl.inComingCallStateManagerProvider.get());
      // DoubleCheck.lazy wraps the provider, so the call data manager is not obtained while
      // injecting. It is fetched the first time the activity calls get() on the Lazy, and that
      // same value is returned on later get() calls of this Lazy. Replacing this with a direct
      // get() would build the dependency during injection.
      LIncomingCallActivity_MembersInjector.injectCallDataManagerLazy(instance, DoubleCheck.lazy(singletonCImpl.callDataManagerProvider));
      LIncomingCallActivity_MembersInjector.injectCallVibrationManager(instance, singletonCImpl.callVibrationManagerProvider.get());
      LIncomingCallActivity_MembersInjector.injectCallRingtoneManager(instance, singletonCImpl.callRingtoneManagerProvider.get());
      LIncomingCallActivity_MembersInjector.injectUserManager(instance, singletonCImpl.storageBoundUserManagerImplProvider.get());
      LIncomingCallActivity_MembersInjector.injectCallSessionCommands(instance, singletonCImpl.callSessionCommandsProvider.get());
      LIncomingCallActivity_MembersInjector.injectCallSessionHolder(instance, singletonCImpl.callSessionHolderProvider.get());
      return instance;
    }

    /**
     * Only two members are injected, both from singleton providers.
     */
    private FocusGroupPickerActivity injectFocusGroupPickerActivity2(
        FocusGroupPickerActivity instance) {
      FocusGroupPickerActivity_MembersInjector.injectLauncher(instance, singletonCImpl.focusActionLauncherProvider.get());
      FocusGroupPickerActivity_MembersInjector.injectInvalidController(instance, singletonCImpl.focusInvalidControllerProvider.get());
      return instance;
    }

    /**
     * The group repo is fetched through a method call. The other eight members come from provider
     * fields.
     */
    private CreateGroupActivity injectCreateGroupActivity2(CreateGroupActivity instance) {
      CreateGroupActivity_MembersInjector.injectGroupRepo(instance, singletonCImpl.groupRepo());
      CreateGroupActivity_MembersInjector.injectUserManager(instance, singletonCImpl.storageBoundUserManagerImplProvider.get());
      CreateGroupActivity_MembersInjector.injectMessageArchiveManager(instance, singletonCImpl.messageArchiveManagerProvider.get());
      CreateGroupActivity_MembersInjector.injectWcdb(instance, singletonCImpl.wCDBProvider.get());
      CreateGroupActivity_MembersInjector.injectGroupUtil(instance, singletonCImpl.groupUtilProvider.get());
      CreateGroupActivity_MembersInjector.injectGroupCryptoRepo(instance, singletonCImpl.groupCryptoRepoProvider.get());
      CreateGroupActivity_MembersInjector.injectGroupKeyDistributor(instance, singletonCImpl.groupKeyDistributorProvider.get());
      CreateGroupActivity_MembersInjector.injectGroupAvatarUploader(instance, singletonCImpl.groupAvatarUploaderProvider.get());
      CreateGroupActivity_MembersInjector.injectGlobalConfigsManager(instance, singletonCImpl.globalConfigsManagerProvider.get());
      return instance;
    }

    private GroupChatPopupActivity injectGroupChatPopupActivity2(GroupChatPopupActivity instance) {
      GroupChatPopupActivity_MembersInjector.injectGroupUtil(instance, singletonCImpl.groupUtilProvider.get());
      GroupChatPopupActivity_MembersInjector.injectMessageNotificationUtil(instance, singletonCImpl.messageNotificationUtilProvider.get());
      GroupChatPopupActivity_MembersInjector.injectPriorConversationReporter(instance, singletonCImpl.priorConversationReporterProvider.get());
      GroupChatPopupActivity_MembersInjector.injectGlobalConfigsManager(instance, singletonCImpl.globalConfigsManagerProvider.get());
      return instance;
    }

    /**
     * inviteUtils() runs once per injection, so each InviteCodeActivity injection asks for its own
     * InviteUtils value.
     */
    private InviteCodeActivity injectInviteCodeActivity2(InviteCodeActivity instance) {
      InviteCodeActivity_MembersInjector.injectInviteRepo(instance, singletonCImpl.inviteRepoProvider.get());
      InviteCodeActivity_MembersInjector.injectInviteUtils(instance, inviteUtils());
      return instance;
    }

    /**
     * ScanActivity makes its own inviteUtils() call, separate from InviteCodeActivity's.
     */
    private ScanActivity injectScanActivity2(ScanActivity instance) {
      ScanActivity_MembersInjector.injectInviteUtils(instance, inviteUtils());
      ScanActivity_MembersInjector.injectUrlManager(instance, singletonCImpl.getUrlManager());
      return instance;
    }

    /**
     * Only the confidential mode sync coordinator is injected.
     */
    private FilePreSendActivity injectFilePreSendActivity2(FilePreSendActivity instance) {
      FilePreSendActivity_MembersInjector.injectConfidentialSync(instance, singletonCImpl.confidentialModeSyncCoordinatorProvider.get());
      return instance;
    }

    private ChatPopupActivity injectChatPopupActivity2(ChatPopupActivity instance) {
      ChatPopupActivity_MembersInjector.injectMessageNotificationUtil(instance, singletonCImpl.messageNotificationUtilProvider.get());
      ChatPopupActivity_MembersInjector.injectPriorConversationReporter(instance, singletonCImpl.priorConversationReporterProvider.get());
      ChatPopupActivity_MembersInjector.injectGlobalConfigsManager(instance, singletonCImpl.globalConfigsManagerProvider.get());
      return instance;
    }

    /**
     * selectChatsUtils() runs on each injection. It goes through the same member injection as
     * IndexActivity's SelectChatsUtils.
     */
    private TextPreviewActivity injectTextPreviewActivity2(TextPreviewActivity instance) {
      TextPreviewActivity_MembersInjector.injectSelectChatsUtils(instance, selectChatsUtils());
      TextPreviewActivity_MembersInjector.injectTranslateBackend(instance, singletonCImpl.bindTranslateBackendProvider.get());
      TextPreviewActivity_MembersInjector.injectActivityNoticeDispatcher(instance, singletonCImpl.activityNoticeDispatcherProvider.get());
      return instance;
    }

    /**
     * Sets the chat client on a BindRepo. bindRepo() hands that repo to BindAccountActivity.
     */
    private BindRepo injectBindRepo(BindRepo instance) {
      BindRepo_MembersInjector.injectHttpClient(instance, singletonCImpl.provideChatClientProvider.get());
      return instance;
    }

    /**
     * The only member is a BindRepo obtained through bindRepo().
     */
    private BindAccountActivity injectBindAccountActivity2(BindAccountActivity instance) {
      BindAccountActivity_MembersInjector.injectBindRepo(instance, bindRepo());
      return instance;
    }

    /**
     * An empty body means this activity receives no member injection from this component. If an
     * injected field is added to such an activity, a matching injector call must also appear here,
     * or the field stays unset.
     */
    @Override
    public void injectAboutActivity(AboutActivity aboutActivity) {
    }

    @Override
    public void injectAccountActivity(AccountActivity accountActivity) {
    }

    @Override
    public void injectBackgroundConnectionSettingsActivity(
        BackgroundConnectionSettingsActivity backgroundConnectionSettingsActivity) {
    }

    @Override
    public void injectBaseActivity(BaseActivity baseActivity) {
    }

    @Override
    public void injectCallNotificationSettingsActivity(
        CallNotificationSettingsActivity callNotificationSettingsActivity) {
    }

    @Override
    public void injectChatActivity(ChatActivity chatActivity) {
    }

    @Override
    public void injectChatArchiveSettingsActivity(
        ChatArchiveSettingsActivity chatArchiveSettingsActivity) {
    }

    @Override
    public void injectChatForwardMessageActivity(
        ChatForwardMessageActivity chatForwardMessageActivity) {
    }

    @Override
    public void injectChatSettingsActivity(ChatSettingsActivity chatSettingsActivity) {
    }

    @Override
    public void injectContactDetailActivity(ContactDetailActivity contactDetailActivity) {
    }

    @Override
    public void injectContactProfileSettingActivity(
        ContactProfileSettingActivity contactProfileSettingActivity) {
    }

    @Override
    public void injectCountryPickerActivity(CountryPickerActivity countryPickerActivity) {
    }

    @Override
    public void injectCriticalAlertSettingsActivity(
        CriticalAlertSettingsActivity criticalAlertSettingsActivity) {
    }

    @Override
    public void injectDeleteAccountActivity(DeleteAccountActivity deleteAccountActivity) {
    }

    @Override
    public void injectDialogTestActivity(DialogTestActivity dialogTestActivity) {
    }

    @Override
    public void injectEmojiReactionActivity(EmojiReactionActivity emojiReactionActivity) {
    }

    @Override
    public void injectFocusOthersNotifyActivity(
        FocusOthersNotifyActivity focusOthersNotifyActivity) {
    }

    @Override
    public void injectGroupChatContentActivity(GroupChatContentActivity groupChatContentActivity) {
    }

    @Override
    public void injectGroupGlobalNotificationSettingsActivity(
        GroupGlobalNotificationSettingsActivity groupGlobalNotificationSettingsActivity) {
    }

    @Override
    public void injectGroupInCommonActivity(GroupInCommonActivity groupInCommonActivity) {
    }

    @Override
    public void injectGroupInfoActivity(GroupInfoActivity groupInfoActivity) {
    }

    @Override
    public void injectGroupManagementActivity(GroupManagementActivity groupManagementActivity) {
    }

    @Override
    public void injectGroupMembersSearchActivity(
        GroupMembersSearchActivity groupMembersSearchActivity) {
    }

    @Override
    public void injectGroupModeratorsManagementActivity(
        GroupModeratorsManagementActivity groupModeratorsManagementActivity) {
    }

    @Override
    public void injectGroupNotificationSettingsActivity(
        GroupNotificationSettingsActivity groupNotificationSettingsActivity) {
    }

    @Override
    public void injectGroupSelectMemberActivity(GroupSelectMemberActivity groupSelectMemberActivity) {
    }

    @Override
    public void injectLCallServerNodeActivity(LCallServerNodeActivity lCallServerNodeActivity) {
    }

    @Override
    public void injectLanguageActivity(LanguageActivity languageActivity) {
    }

    @Override
    public void injectLinkedDevicesActivity(LinkedDevicesActivity linkedDevicesActivity) {
    }

    @Override
    public void injectLoginActivity(LoginActivity loginActivity) {
    }

    @Override
    public void injectMessageDetailActivity(MessageDetailActivity messageDetailActivity) {
    }

    @Override
    public void injectMigrationHandoffEntryActivity(
        MigrationHandoffEntryActivity migrationHandoffEntryActivity) {
    }

    @Override
    public void injectMigrationSuccessActivity(MigrationSuccessActivity migrationSuccessActivity) {
    }

    @Override
    public void injectMuteExceptionsActivity(MuteExceptionsActivity muteExceptionsActivity) {
    }

    @Override
    public void injectNotificationContentDisplaySettingsActivity(
        NotificationContentDisplaySettingsActivity notificationContentDisplaySettingsActivity) {
    }

    @Override
    public void injectNotificationSettingsActivity(
        NotificationSettingsActivity notificationSettingsActivity) {
    }

    @Override
    public void injectPrivacySettingActivity(PrivacySettingActivity privacySettingActivity) {
    }

    @Override
    public void injectProxySettingsActivity(ProxySettingsActivity proxySettingsActivity) {
    }

    @Override
    public void injectRegisterIntroActivity(RegisterIntroActivity registerIntroActivity) {
    }

    @Override
    public void injectSaveToPhotosSettingsActivity(
        SaveToPhotosSettingsActivity saveToPhotosSettingsActivity) {
    }

    @Override
    public void injectScreenLockSettingActivity(ScreenLockSettingActivity screenLockSettingActivity) {
    }

    @Override
    public void injectSearchActivity(SearchActivity searchActivity) {
    }

    @Override
    public void injectSearchMessageActivity(SearchMessageActivity searchMessageActivity) {
    }

    @Override
    public void injectSearchMoreActivity(SearchMoreActivity searchMoreActivity) {
    }

    @Override
    public void injectSetCustomIdActivity(SetCustomIdActivity setCustomIdActivity) {
    }

    @Override
    public void injectSetPasscodeTimeoutActivity(
        SetPasscodeTimeoutActivity setPasscodeTimeoutActivity) {
    }

    @Override
    public void injectSingleChatSettingActivity(SingleChatSettingActivity singleChatSettingActivity) {
    }

    @Override
    public void injectThemeActivity(ThemeActivity themeActivity) {
    }

    @Override
    public void injectTranslateSettingsActivity(
        TranslateSettingsActivity translateSettingsActivity) {
    }

    @Override
    public void injectVoiceChangerSettingsActivity(
        VoiceChangerSettingsActivity voiceChangerSettingsActivity) {
    }

    @Override
    public void injectVoicePlaybackSpeedSettingsActivity(
        VoicePlaybackSpeedSettingsActivity voicePlaybackSpeedSettingsActivity) {
    }

    /**
     * Fields are assigned in place, in the listed order. The instance is returned only so callers
     * could chain the call.
     */
    private NotificationTestCallActivity injectNotificationTestCallActivity2(
        NotificationTestCallActivity instance) {
      NotificationTestCallActivity_MembersInjector.injectRepository(instance, singletonCImpl.notificationTestRepositoryProvider.get());
      // Unlike the repository, the poster is obtained by calling notificationTestPoster()
      // directly. That call is made again on every injection.
      NotificationTestCallActivity_MembersInjector.injectPoster(instance, singletonCImpl.notificationTestPoster());
      return instance;
    }

    /**
     * The read source comes from the same bindMigrationReadSourceProvider that
     * MigrationP2pSendActivity uses. The user manager comes from the same provider used by every
     * activity here that takes one.
     */
    private LinkLoginActivity injectLinkLoginActivity2(LinkLoginActivity instance) {
      LinkLoginActivity_MembersInjector.injectLinkDeviceUtils(instance, singletonCImpl.linkDeviceUtilsProvider.get());
      LinkLoginActivity_MembersInjector.injectReadSource(instance, singletonCImpl.bindMigrationReadSourceProvider.get());
      LinkLoginActivity_MembersInjector.injectUserManager(instance, singletonCImpl.storageBoundUserManagerImplProvider.get());
      // provideHelper is called on the module for every LinkLoginActivity injection. Nothing in
      // this component keeps the result, so two activity instances mean two provideHelper calls.
      LinkLoginActivity_MembersInjector.injectEnvironmentHelper(instance, EnvironmentHelperModule_ProvideHelperFactory.provideHelper(singletonCImpl.environmentHelperModule));
      return instance;
    }

    /**
     * The import launcher provider is the same one VerifyCodeActivity uses. The pending login
     * store provider is the same one MigrationSourceChooserActivity uses.
     */
    private MigrationP2pReceiveActivity injectMigrationP2pReceiveActivity2(
        MigrationP2pReceiveActivity instance) {
      MigrationP2pReceiveActivity_MembersInjector.injectMigrationImportLauncher(instance, singletonCImpl.migrationImportLauncherImplProvider.get());
      MigrationP2pReceiveActivity_MembersInjector.injectPendingLoginStore(instance, singletonCImpl.pendingLoginStoreProvider.get());
      return instance;
    }

    /**
     * This is the largest injection in the component, with eight fields, all taken from singleton
     * providers. The handoff gate and status client providers are the same ones
     * LegacyMigrationGuideActivity uses. The read source and user manager providers are shared
     * with LinkLoginActivity.
     */
    private MigrationP2pSendActivity injectMigrationP2pSendActivity2(
        MigrationP2pSendActivity instance) {
      MigrationP2pSendActivity_MembersInjector.injectReadSource(instance, singletonCImpl.bindMigrationReadSourceProvider.get());
      MigrationP2pSendActivity_MembersInjector.injectUserManager(instance, singletonCImpl.storageBoundUserManagerImplProvider.get());
      MigrationP2pSendActivity_MembersInjector.injectHandoffGate(instance, singletonCImpl.migrationHandoffGateProvider.get());
      MigrationP2pSendActivity_MembersInjector.injectHandoffReconciler(instance, singletonCImpl.migrationHandoffReconcilerProvider.get());
      MigrationP2pSendActivity_MembersInjector.injectStatusClient(instance, singletonCImpl.migrationStatusClientProvider.get());
      MigrationP2pSendActivity_MembersInjector.injectPendingVerdictStore(instance, singletonCImpl.pendingVerdictStoreProvider.get());
      MigrationP2pSendActivity_MembersInjector.injectVerdictSettlement(instance, singletonCImpl.senderVerdictSettlementProvider.get());
      MigrationP2pSendActivity_MembersInjector.injectVerdictRecheck(instance, singletonCImpl.migrationVerdictRecheckProvider.get());
      return instance;
    }

    private NotificationTestActivity injectNotificationTestActivity2(
        NotificationTestActivity instance) {
      // NotificationTestActivity has exactly one injected field.
      NotificationTestActivity_MembersInjector.injectReturns(instance, singletonCImpl.notificationTestReturnsProvider.get());
      return instance;
    }

    /**
     * Mixes two sources. messageTestUtil() is a method of this activity component, while the user
     * manager comes from singletonCImpl.
     */
    private TestActivity injectTestActivity2(TestActivity instance) {
      TestActivity_MembersInjector.injectMessageTestUtil(instance, messageTestUtil());
      TestActivity_MembersInjector.injectUserManager(instance, singletonCImpl.storageBoundUserManagerImplProvider.get());
      return instance;
    }

    /**
     * SetPatternActivity and SetPasscodeActivity both take only the user manager, from the same
     * singleton provider.
     */
    private SetPatternActivity injectSetPatternActivity2(SetPatternActivity instance) {
      SetPatternActivity_MembersInjector.injectUserManager(instance, singletonCImpl.storageBoundUserManagerImplProvider.get());
      return instance;
    }

    private SetPasscodeActivity injectSetPasscodeActivity2(SetPasscodeActivity instance) {
      SetPasscodeActivity_MembersInjector.injectUserManager(instance, singletonCImpl.storageBoundUserManagerImplProvider.get());
      return instance;
    }

    private MigrationSourceChooserActivity injectMigrationSourceChooserActivity2(
        MigrationSourceChooserActivity instance) {
      MigrationSourceChooserActivity_MembersInjector.injectPendingLoginStore(instance, singletonCImpl.pendingLoginStoreProvider.get());
      return instance;
    }

    /**
     * These two providers are also used for MigrationP2pSendActivity. A change to either binding
     * affects both flows.
     */
    private LegacyMigrationGuideActivity injectLegacyMigrationGuideActivity2(
        LegacyMigrationGuideActivity instance) {
      LegacyMigrationGuideActivity_MembersInjector.injectHandoffGate(instance, singletonCImpl.migrationHandoffGateProvider.get());
      LegacyMigrationGuideActivity_MembersInjector.injectStatusClient(instance, singletonCImpl.migrationStatusClientProvider.get());
      return instance;
    }

    /**
     * Hilt runs this injection inside the activity's super.onCreate(). None of these six fields
     * may be read before that call returns.
     */
    private VerifyCodeActivity injectVerifyCodeActivity2(VerifyCodeActivity instance) {
      VerifyCodeActivity_MembersInjector.injectUserManager(instance, singletonCImpl.storageBoundUserManagerImplProvider.get());
      VerifyCodeActivity_MembersInjector.injectHttpClient(instance, singletonCImpl.provideChatClientProvider.get());
      // bindRepo() is built by this activity component, not fetched from a singletonCImpl provider
      // like the other five fields.
      VerifyCodeActivity_MembersInjector.injectBindRepo(instance, bindRepo());
      // Uses the same logout manager provider as ScreenLockActivity.
      VerifyCodeActivity_MembersInjector.injectLogoutManager(instance, singletonCImpl.logoutManagerImplProvider.get());
      VerifyCodeActivity_MembersInjector.injectActivityProvider(instance, singletonCImpl.activityProviderImplProvider.get());
      VerifyCodeActivity_MembersInjector.injectMigrationImportLauncher(instance, singletonCImpl.migrationImportLauncherImplProvider.get());
      return instance;
    }

    /**
     * Shares both of its providers with VerifyCodeActivity: the user manager and the logout
     * manager.
     */
    private ScreenLockActivity injectScreenLockActivity2(ScreenLockActivity instance) {
      ScreenLockActivity_MembersInjector.injectUserManager(instance, singletonCImpl.storageBoundUserManagerImplProvider.get());
      ScreenLockActivity_MembersInjector.injectLogoutManager(instance, singletonCImpl.logoutManagerImplProvider.get());
      return instance;
    }
  }

  /**
   * Creates one activity-level component for each Activity instance. The singleton and retained
   * components are passed in by the creator and shared. Only the Activity is supplied separately
   * for each build.
   */
  private static final class ActivityCBuilder implements TempTalkApplication_HiltComponents.ActivityC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      // A null Activity is rejected here with a NullPointerException. So build() can only find the
      // field unset, never explicitly null.
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public TempTalkApplication_HiltComponents.ActivityC build() {
      // Throws IllegalStateException if activity(...) was never called. There is no default
      // Activity, so activity(...) must always run before build().
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }
}
