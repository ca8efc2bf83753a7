package com.jalnoria.android.app;

import android.view.View;
import androidx.lifecycle.SavedStateHandle;
import com.jalnoria.android.ChatNormalPaginationControllerFactory;
import com.jalnoria.android.ChatPaginationControllerFactory;
import com.jalnoria.android.ChatSettingViewModelFactory;
import com.jalnoria.android.call.LCallViewModelFactory;
import com.jalnoria.android.call.node.LCallServerNodeModel;
import com.jalnoria.android.call.node.LCallServerNodeModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.jalnoria.android.chat.focus.settings.FocusGroupPickerViewModel;
import com.jalnoria.android.chat.focus.settings.FocusGroupPickerViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.jalnoria.android.chat.focus.settings.FocusOthersNotifyViewModel;
import com.jalnoria.android.chat.focus.settings.FocusOthersNotifyViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.jalnoria.android.chat.focus.settings.MuteExceptionsViewModel;
import com.jalnoria.android.chat.focus.settings.MuteExceptionsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.jalnoria.android.chat.ui.DraftViewModel;
import com.jalnoria.android.chat.ui.DraftViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.jalnoria.android.chat.ui.mvi.ChatForwardMessageViewModel;
import com.jalnoria.android.chat.ui.mvi.ChatForwardMessageViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.jalnoria.android.setting.mvi.DeleteAccountViewModel;
import com.jalnoria.android.setting.mvi.DeleteAccountViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.jalnoria.android.setting.mvi.LocalPreferenceViewModel;
import com.jalnoria.android.setting.mvi.LocalPreferenceViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.jalnoria.android.setting.mvi.PasscodeTimeoutViewModel;
import com.jalnoria.android.setting.mvi.PasscodeTimeoutViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.jalnoria.android.setting.mvi.ScreenLockSettingsViewModel;
import com.jalnoria.android.setting.mvi.ScreenLockSettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.jalnoria.android.setting.notificationtest.NotificationTestDevice;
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
import com.jalnoria.android.chat.setting.translate.mvi.TranslateSettingsViewModel_HiltModules_BindsModule_Bind_LazyMapKey;
import com.jalnoria.android.chat.setting.viewmodel.ChatSettingViewModel_HiltModules_BindsModule_Bind_LazyMapKey;
import com.jalnoria.android.setting.viewmodel.PrivacySettingViewModel_MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.SingleCheck;
import java.util.Map;
import com.jalnoria.android.base.monitor.BackgroundPowerSampler;
import com.jalnoria.android.base.notification.NotificationTestClock;
import com.jalnoria.android.call.LCallViewModel;
import com.jalnoria.android.call.manager.CallDataManager;
import com.jalnoria.android.call.manager.CallFeedbackManager;
import com.jalnoria.android.call.session.CallSession;
import com.jalnoria.android.chat.ChatNormalPaginationController;
import com.jalnoria.android.chat.ChatPaginationController;
import com.jalnoria.android.chat.group.mvi.GroupPageStore;
import com.jalnoria.android.chat.message.ActivityNoticeDispatcher;
import com.jalnoria.android.chat.pagination.ChatMessageWindowSource;
import com.jalnoria.android.chat.setting.translate.mvi.TranslateSettingsViewModel;
import com.jalnoria.android.chat.setting.viewmodel.ChatSettingViewModel;
import com.jalnoria.android.chat.translate.backend.TranslateBackend;
import com.jalnoria.android.chat.util.AppIconBadgeManager;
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
import com.jalnoria.android.call.session.DefaultCallSessionComponentsFactory;
import com.jalnoria.android.call.state.OnGoingCallStateManager;
import com.jalnoria.android.chat.jobs.ReactionSendCoordinator;
import com.jalnoria.android.chat.jobs.ScreenShotRowWriter;
import com.jalnoria.android.chat.jobs.UntaggedSendJobSweep;
import com.jalnoria.android.chat.jobs.WcdbJobStorage;
import com.jalnoria.android.chat.message.ReadReceiptDispatcher;
import com.jalnoria.android.chat.setting.sync.SettingSyncState;
import com.jalnoria.android.chat.speech2text.SpeechToTextManager;
import com.jalnoria.android.chat.translate.TranslateEngine;
import com.jalnoria.android.chat.translate.TranslateQueue;
import com.jalnoria.android.chat.translate.model.TranslateModelStore;
import com.jalnoria.android.chat.util.CriticalAlertNotificationBuilder;
import com.jalnoria.android.chat.websocket.SessionAuthGuard;
import com.jalnoria.android.chat.websocket.monitor.KeepAliveWakeAlarm;
import com.jalnoria.android.chat.websocket.monitor.WebSocketHealthMonitor;
import com.jalnoria.android.di.EnvironmentHelperModule;
import com.jalnoria.android.login.repo.LoginRepo;
import com.jalnoria.android.login.repo.LoginRepo_Factory;
import com.jalnoria.android.messageserialization.db.store.di.MessageSerializationDbModule;
import com.jalnoria.android.messageserialization.db.store.di.RoomSerializationDbModule;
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
import com.jalnoria.android.push.PushUtil;
import com.jalnoria.android.setting.proxy.ProxyE2eProbeImpl;
import com.jalnoria.android.setting.repo.SettingRepo;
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
import com.jalnoria.android.call.state.CriticalAlertCallGate;
import com.jalnoria.android.call.state.CriticalAlertRoomRegistry;
import com.jalnoria.android.call.state.CriticalAlertStateManager;
import com.jalnoria.android.call.state.InComingCallStateManager;
import com.jalnoria.android.chat.crypto.GroupCryptoRepo;
import com.jalnoria.android.chat.focus.GroupFocusRepository;
import com.jalnoria.android.chat.focus.GroupFocusStore;
import com.jalnoria.android.chat.focus.GroupNotifyGate;
import com.jalnoria.android.chat.group.GroupMemberWriter;
import com.jalnoria.android.chat.group.GroupUtil;
import com.jalnoria.android.chat.jobmanager.Data;
import com.jalnoria.android.chat.jobs.MessagingPauseJobHold;
import com.jalnoria.android.chat.message.LocalMessageCreator;
import com.jalnoria.android.chat.setting.ConversationSettingsManager;
import com.jalnoria.android.chat.setting.archive.MessageArchiveManager;
import com.jalnoria.android.chat.setting.sync.ConversationSettingsApplier;
import com.jalnoria.android.chat.util.DataMessageCreator;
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
import com.jalnoria.android.websocket.api.NewSignalServiceMessageSender;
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
import com.jalnoria.android.call.session.command.CallSessionCommands;
import com.jalnoria.android.chat.fileshare.FileShareRepo;
import com.jalnoria.android.chat.fileshare.FileShareRepo_Factory;
import com.jalnoria.android.chat.focus.FocusActionLauncher;
import com.jalnoria.android.chat.message.LocalTranslateMessageCreator;
import com.jalnoria.android.di.EnvironmentHelperModule_ProvideHelperFactory;
import com.jalnoria.android.messageserialization.db.store.DraftRepository;
import com.jalnoria.android.migration.v2.container.ContainerReaderImpl;
import com.jalnoria.android.migration.v2.container.ContainerWriterImpl;
import com.jalnoria.android.migration.v2.handoff.CredentialInstaller;
import com.jalnoria.android.migration.v2.handoff.MigrationHandoffGate;
import com.jalnoria.android.migration.v2.transfer.MigrationTransferNotificationHelper;
import com.jalnoria.android.network.UrlManager;
import com.jalnoria.android.network.auth.AuthTokenProvider;
import org.jalnoria.app.database.hydration.MessageHydrator;
import com.jalnoria.android.base.migration.pause.MigrationPauseLoginScope;
import com.jalnoria.android.base.monitor.ProcessExitProbe;
import com.jalnoria.android.chat.fileshare.FileShareRepo_MembersInjector;
import com.jalnoria.android.chat.focus.invalid.FocusGroupNameCache;
import com.jalnoria.android.chat.invite.InviteRepo;
import com.jalnoria.android.chat.invite.InviteRepo_MembersInjector;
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
import com.jalnoria.android.call.session.CallSessionHolder;
import com.jalnoria.android.chat.focus.GroupFocusSocketSync;
import com.jalnoria.android.chat.jobmanager.Job;
import com.jalnoria.android.chat.jobs.PushScreenShotSendJob;
import com.jalnoria.android.chat.jobs.PushTextSendJob;
import com.jalnoria.android.chat.message.ConversationUnreadMarker;
import com.jalnoria.android.chat.messages.IncomingMessageWakeLock;
import com.jalnoria.android.chat.websocket.di.WebSocketModule_ProvideUChatDataWebSocketConnectionFactory;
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
import com.jalnoria.android.call.session.CallSessionParams;
import com.jalnoria.android.chat.focus.DbFocusPinStore;
import com.jalnoria.android.chat.focus.FocusDeletedRowStore;
import com.jalnoria.android.chat.focus.FocusGroupDirectory;
import com.jalnoria.android.chat.focus.FocusPinCoordinator;
import com.jalnoria.android.chat.focus.invalid.FocusInvalidController;
import com.jalnoria.android.chat.invite.InviteRepo_Factory;
import com.jalnoria.android.chat.jobs.PushActivityNoticeSendJob;
import com.jalnoria.android.chat.jobs.PushForwardNoticeSendJob;
import com.jalnoria.android.chat.jobs.PushGroupKeySendJob;
import com.jalnoria.android.chat.jobs.PushMarkAsUnreadSendJob;
import com.jalnoria.android.chat.jobs.PushReactionSendJob;
import com.jalnoria.android.chat.jobs.PushReadReceiptSendJob;
import com.jalnoria.android.chat.jobs.SettingSyncJob;
import com.jalnoria.android.chat.message.ConversationOpenTracker;
import com.jalnoria.android.chat.messages.PriorConversationReporter;
import com.jalnoria.android.chat.recent.FocusChatRooms;
import com.jalnoria.android.chat.setting.sync.ConfidentialModeSyncCoordinator;
import com.jalnoria.android.chat.setting.sync.SyncField;
import com.jalnoria.android.chat.websocket.DeviceActivator;
import com.jalnoria.android.migration.v2.export.LiveReadSource;
import com.jalnoria.android.migration.v2.handoff.MigrationHandoffCompleter;
import com.jalnoria.android.migration.v2.handoff.MigrationStatusClient;
import com.jalnoria.android.migration.v2.pause.MigrationVerdictRecheck;
import com.jalnoria.android.migration.v2.transfer.PendingVerdictStore;
import com.jalnoria.android.network.di.ChativeHttpClientModule_ProvideDefaultClientFactory;
import com.jalnoria.android.network.di.ChativeHttpClientModule_ProvideFileShareClientFactory;
import com.jalnoria.android.setting.repo.SettingRepo_Factory;
import jalnoria.android.messageserialization.model.ForwardNoticeData;
import jalnoria.android.messageserialization.model.MessageActivityNoticeData;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import org.whispersystems.signalservice.internal.push.SignalServiceProtos;
import android.app.Service;
import androidx.fragment.app.Fragment;
import com.jalnoria.android.chat.mention.MentionStatsRepository;
import com.jalnoria.android.chat.speech2text.SpeechToTextManager_Factory;
import com.jalnoria.android.linkeddevices.LinkedDevicesCountStore;
import com.jalnoria.android.setting.proxy.ProxyE2eProbeProvideModule_ProvideProbeClientFactory;
import com.jalnoria.android.chat.search.SearchMessageFragment;
import com.jalnoria.android.chat.search.SearchMessageFragment_MembersInjector;
import com.jalnoria.android.chat.setting.ChatArchiveSettingsFragment;
import com.jalnoria.android.chat.setting.ChatArchiveSettingsFragment_MembersInjector;
import com.jalnoria.android.setting.AboutFragment;
import com.jalnoria.android.setting.ChatSettingsFragment;
import com.jalnoria.android.setting.theme.ThemeFragment;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import com.jalnoria.android.setting.AboutFragment_MembersInjector;
import com.jalnoria.android.setting.ChatSettingsFragment_MembersInjector;
import com.jalnoria.android.setting.NotificationContentDisplaySettingsFragment;
import com.jalnoria.android.setting.ProxySettingsFragment;
import com.jalnoria.android.setting.SetCustomIdFragment;
import com.jalnoria.android.setting.SetPasscodeTimeoutFragment;
import com.jalnoria.android.setting.VoiceChangerSettingsFragment;
import com.jalnoria.android.setting.VoicePlaybackSpeedSettingsFragment;
import com.jalnoria.android.setting.language.LanguageFragment;
import com.jalnoria.android.setting.theme.ThemeFragment_MembersInjector;
import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import android.app.Activity;
import com.jalnoria.android.call.LCallViewModel_HiltModules;
import com.jalnoria.android.call.LCallViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.jalnoria.android.call.node.LCallServerNodeModel_HiltModules;
import com.jalnoria.android.call.node.LCallServerNodeModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.jalnoria.android.chat.focus.settings.FocusGroupPickerViewModel_HiltModules;
import com.jalnoria.android.chat.focus.settings.FocusGroupPickerViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.jalnoria.android.chat.focus.settings.FocusOthersNotifyViewModel_HiltModules;
import com.jalnoria.android.chat.focus.settings.FocusOthersNotifyViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.jalnoria.android.chat.focus.settings.MuteExceptionsViewModel_HiltModules;
import com.jalnoria.android.chat.focus.settings.MuteExceptionsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.jalnoria.android.chat.invite.InviteUtils;
import com.jalnoria.android.chat.invite.InviteUtils_Factory;
import com.jalnoria.android.chat.setting.translate.mvi.TranslateSettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.jalnoria.android.chat.setting.viewmodel.ChatSettingViewModel_HiltModules;
import com.jalnoria.android.chat.setting.viewmodel.ChatSettingViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.jalnoria.android.chat.ui.DraftViewModel_HiltModules;
import com.jalnoria.android.chat.ui.DraftViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.jalnoria.android.chat.ui.mvi.ChatForwardMessageViewModel_HiltModules;
import com.jalnoria.android.chat.ui.mvi.ChatForwardMessageViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.jalnoria.android.login.repo.BindRepo;
import com.jalnoria.android.login.repo.BindRepo_Factory;
import com.jalnoria.android.setting.UpdateManager;
import com.jalnoria.android.setting.di.UpdateDeliveryModule_ProvideUpdateDeliveryFactory;
import com.jalnoria.android.setting.mvi.DeleteAccountViewModel_HiltModules;
import com.jalnoria.android.setting.mvi.DeleteAccountViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.jalnoria.android.setting.mvi.LocalPreferenceViewModel_HiltModules;
import com.jalnoria.android.setting.mvi.LocalPreferenceViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.jalnoria.android.setting.mvi.PasscodeTimeoutViewModel_HiltModules;
import com.jalnoria.android.setting.mvi.PasscodeTimeoutViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.jalnoria.android.setting.mvi.ScreenLockSettingsViewModel_HiltModules;
import com.jalnoria.android.setting.mvi.ScreenLockSettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.jalnoria.android.setting.viewmodel.PrivacySettingViewModel_HiltModules;
import com.jalnoria.android.setting.viewmodel.PrivacySettingViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.jalnoria.android.setting.viewmodel.ProxySettingsViewModel_HiltModules;
import com.jalnoria.android.setting.viewmodel.ProxySettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.jalnoria.android.setting.viewmodel.SetCustomIdViewModel_HiltModules;
import com.jalnoria.android.setting.viewmodel.SetCustomIdViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import com.jalnoria.android.chat.invite.InviteUtils_MembersInjector;
import com.jalnoria.android.login.repo.BindRepo_MembersInjector;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import com.jalnoria.android.base.BaseActivity;
import com.jalnoria.android.call.node.LCallServerNodeActivity;
import com.jalnoria.android.chat.focus.settings.FocusOthersNotifyActivity;
import com.jalnoria.android.chat.search.SearchMessageActivity;
import com.jalnoria.android.chat.setting.ChatArchiveSettingsActivity;
import com.jalnoria.android.login.ui.CountryPickerActivity;
import com.jalnoria.android.setting.AboutActivity;
import com.jalnoria.android.setting.ChatSettingsActivity;
import com.jalnoria.android.setting.NotificationContentDisplaySettingsActivity;
import com.jalnoria.android.setting.ProxySettingsActivity;
import com.jalnoria.android.setting.SetCustomIdActivity;
import com.jalnoria.android.setting.SetPasscodeTimeoutActivity;
import com.jalnoria.android.setting.VoiceChangerSettingsActivity;
import com.jalnoria.android.setting.VoicePlaybackSpeedSettingsActivity;
import com.jalnoria.android.setting.language.LanguageActivity;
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

    Provider<ChatForwardMessageViewModel> chatForwardMessageViewModelProvider;





    Provider<DraftViewModel> draftViewModelProvider;



    Provider<LCallServerNodeModel> lCallServerNodeModelProvider;


    Provider<LocalPreferenceViewModel> localPreferenceViewModelProvider;

    Provider<MuteExceptionsViewModel> muteExceptionsViewModelProvider;

    Provider<PasscodeTimeoutViewModel> passcodeTimeoutViewModelProvider;

    Provider<PrivacySettingViewModel> privacySettingViewModelProvider;


    Provider<ScreenLockSettingsViewModel> screenLockSettingsViewModelProvider;

    Provider<SetCustomIdViewModel> setCustomIdViewModelProvider;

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
      builder.put(ChatForwardMessageViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, chatForwardMessageViewModelProvider);
      builder.put(DraftViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, draftViewModelProvider);
      builder.put(LCallServerNodeModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, lCallServerNodeModelProvider);
      builder.put(LocalPreferenceViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, localPreferenceViewModelProvider);
      builder.put(MuteExceptionsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, muteExceptionsViewModelProvider);
      builder.put(PasscodeTimeoutViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, passcodeTimeoutViewModelProvider);
      builder.put(PrivacySettingViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, privacySettingViewModelProvider);
      builder.put(ScreenLockSettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, screenLockSettingsViewModelProvider);
      builder.put(SetCustomIdViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, setCustomIdViewModelProvider);
      return builder.build();
    }

    private void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      this.chatForwardMessageViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 1);
      this.draftViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 5);
      this.lCallServerNodeModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 14);
      this.localPreferenceViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 16);
      this.muteExceptionsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 19);
      this.passcodeTimeoutViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 22);
      this.privacySettingViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 23);
    }

    private void initialize2(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      this.screenLockSettingsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 27);
      this.setCustomIdViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 28);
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
      return LazyClassKeyMap.<Object>of(ImmutableMap.<String, Object>builderWithExpectedSize(4).build());
    }

    private PrivacySettingViewModel injectPrivacySettingViewModel(PrivacySettingViewModel instance) {
      PrivacySettingViewModel_MembersInjector.injectPrivacySettingRepo(instance, singletonCImpl.settingRepoProvider.get());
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
          case 1: // com.jalnoria.android.chat.ui.mvi.ChatForwardMessageViewModel 
          return (T) new ChatForwardMessageViewModel();

          case 5: // com.jalnoria.android.chat.ui.DraftViewModel 
          return (T) new DraftViewModel(singletonCImpl.draftRepositoryProvider.get());

          case 14: // com.jalnoria.android.call.node.LCallServerNodeModel 
          // Receives the Application itself rather than a plain Context.
          return (T) new LCallServerNodeModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule));

          case 16: // com.jalnoria.android.setting.mvi.LocalPreferenceViewModel 
          return (T) new LocalPreferenceViewModel(singletonCImpl.storageBoundUserManagerImplProvider.get());

          case 19: // com.jalnoria.android.chat.focus.settings.MuteExceptionsViewModel 
          return (T) new MuteExceptionsViewModel();

          case 22: // com.jalnoria.android.setting.mvi.PasscodeTimeoutViewModel 
          return (T) new PasscodeTimeoutViewModel(viewModelCImpl.screenLockSettingsRepository());

          case 23: // com.jalnoria.android.setting.viewmodel.PrivacySettingViewModel 
          // Same two-step creation as LoginViewModel: construct, then fill injected fields.
          return (T) viewModelCImpl.injectPrivacySettingViewModel(PrivacySettingViewModel_Factory.newInstance());

          case 27: // com.jalnoria.android.setting.mvi.ScreenLockSettingsViewModel 
          return (T) new ScreenLockSettingsViewModel(viewModelCImpl.screenLockSettingsRepository(), viewModelCImpl.savedStateHandle);

          case 28: // com.jalnoria.android.setting.viewmodel.SetCustomIdViewModel 
          return (T) new SetCustomIdViewModel(singletonCImpl.settingRepoProvider.get(), singletonCImpl.storageBoundUserManagerImplProvider.get(), viewModelCImpl.savedStateHandle);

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


    Provider<AppExiterImpl> appExiterImplProvider;

    Provider<AppIconBadgeManager> appIconBadgeManagerProvider;



    Provider<BackgroundPowerSampler> backgroundPowerSamplerProvider;

    Provider<BackupCryptoImpl> backupCryptoImplProvider;

    Provider<BackupSnapshotterImpl> backupSnapshotterImplProvider;


    Provider<MigrationReadSource> bindMigrationReadSourceProvider;

    Provider<PublicKeyInfoStore> bindPublicKeyInfoStoreProvider;

    Provider<TranslateBackend> bindTranslateBackendProvider;

    Provider<CallDataManager> callDataManagerProvider;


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


        Provider<String> provideUserAgentStringProvider;





        Provider<KeepAliveWakeAlarm> keepAliveWakeAlarmProvider;

        Provider<KeepAliveHealthCounters> keepAliveHealthCountersProvider;

        Provider<MessagingGate> messagingGateProvider;




        Provider<CallRingtoneManager> callRingtoneManagerProvider;



        Provider<CallVibrationManager> callVibrationManagerProvider;


        Provider<NotificationTestRuns> notificationTestRunsProvider;

        Provider<OnGoingCallStateManager> onGoingCallStateManagerProvider;


        Provider<CallTlsProvider> provideCallTlsProvider;



        Provider<ProxyHttpConnectionRegistry> proxyHttpConnectionRegistryProvider;









        Provider<ReactionSendCoordinator> reactionSendCoordinatorProvider;


        Provider<RestoreColdStartRecovery> restoreColdStartRecoveryProvider;


        Provider<SecureConfigStore> secureConfigStoreProvider;

        Provider<SenderVerdictSettlement> senderVerdictSettlementProvider;



        Provider<SettingRepo> settingRepoProvider;


        Provider<SettingSyncState> settingSyncStateProvider;

        Provider<SpeechToTextManager> speechToTextManagerProvider;

        Provider<StartupPromptStore> startupPromptStoreProvider;

        Provider<StartupSecurityChecks> startupSecurityChecksProvider;

        Provider<StartupUpdateChecker> startupUpdateCheckerProvider;




        Provider<UnavailableTranslateBackend> unavailableTranslateBackendProvider;

        Provider<UntaggedSendJobSweep> untaggedSendJobSweepProvider;

        Provider<ValidatedNetworkTracker> validatedNetworkTrackerProvider;

        Provider<WCDB> wCDBProvider;

        Provider<WcdbJobStorage> wcdbJobStorageProvider;

        Provider<WcdbMessageChildRowLoader> wcdbMessageChildRowLoaderProvider;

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
         * This is not cached. Each caller gets its own PushUtil over the application context.
         */
        PushUtil pushUtil() {
            return new PushUtil(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
        }

        /**
         * The instance comes from the no-argument factory and is then passed through
         * injectLoginRepo. Anything set there is not available during construction.
         */
        LoginRepo loginRepo() {
            return injectLoginRepo(LoginRepo_Factory.newInstance());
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
            this.provideUserAgentStringProvider = DoubleCheck.provider(new SwitchingProvider<String>(singletonCImpl, 16));
            this.keepAliveWakeAlarmProvider = DoubleCheck.provider(new SwitchingProvider<KeepAliveWakeAlarm>(singletonCImpl, 21));
            this.keepAliveHealthCountersProvider = DoubleCheck.provider(new SwitchingProvider<KeepAliveHealthCounters>(singletonCImpl, 23));
            this.backgroundPowerSamplerProvider = DoubleCheck.provider(new SwitchingProvider<BackgroundPowerSampler>(singletonCImpl, 22));
            this.messagingGateProvider = DoubleCheck.provider(new SwitchingProvider<MessagingGate>(singletonCImpl, 24));
        }

    Provider<CallRingtoneSource> callRingtoneSourceProvider;



    Provider<CriticalAlertCallGate> criticalAlertCallGateProvider;

    Provider<CriticalAlertRoomRegistry> criticalAlertRoomRegistryProvider;

    Provider<CriticalAlertStateManager> criticalAlertStateManagerProvider;


    Provider<DBPublicKeyInfoStore> dBPublicKeyInfoStoreProvider;


    Provider<DataMessageCreator> dataMessageCreatorProvider;


    /**
     * Drop is a nested type of MessagingPauseJobHold. The only consumer shown here is
     * LogoutManagerImpl, in case 76.
     */
    Provider<MessagingPauseJobHold.Drop> dropProvider;


    Provider<GroupCryptoRepo> groupCryptoRepoProvider;


    Provider<GroupFocusStore> groupFocusStoreProvider;

    Provider<GroupMemberWriter> groupMemberWriterProvider;



    Provider<InComingCallStateManager> inComingCallStateManagerProvider;


    Provider<LoggedOutNotifier> loggedOutNotifierProvider;



    Provider<MigrationMessagePause> migrationMessagePauseProvider;


    Provider<NotificationCacheManager> notificationCacheManagerProvider;

    Provider<NotificationChannelManager> notificationChannelManagerProvider;

    Provider<NotificationRepostGuard> notificationRepostGuardProvider;

    Provider<PendingRemovalContactRepository> pendingRemovalContactRepositoryProvider;




    Provider<Data.Serializer> provideJobDataSerializerProvider;



    private void initialize2(final ApplicationContextModule applicationContextModuleParam,
        final EnvironmentHelperModule environmentHelperModuleParam,
        final MessageSerializationDbModule messageSerializationDbModuleParam,
        final RoomSerializationDbModule roomSerializationDbModuleParam) {
      // DoubleCheck builds the instance on the first get() under a lock and returns that same
      // instance afterwards, so concurrent first callers all share one object. The number picks
      // which binding SwitchingProvider builds. A field paired with the wrong number fails with a
      // ClassCastException at get(), not at compile time.
      this.appIconBadgeManagerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 33));
      this.notificationCacheManagerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 35));
      this.criticalAlertStateManagerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 37));
      this.inComingCallStateManagerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 38));
      this.callVibrationManagerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 40));
      this.onGoingCallStateManagerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 42));
      this.criticalAlertRoomRegistryProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 43));
      this.criticalAlertCallGateProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 41));
      this.notificationRepostGuardProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 44));
      this.wCDBProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 51));
      this.groupCryptoRepoProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 52));
      this.groupMemberWriterProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 53));
      this.notificationChannelManagerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 54));
      this.groupFocusStoreProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 57));
    }

    private void initialize3(final ApplicationContextModule applicationContextModuleParam,
        final EnvironmentHelperModule environmentHelperModuleParam,
        final MessageSerializationDbModule messageSerializationDbModuleParam,
        final RoomSerializationDbModule roomSerializationDbModuleParam) {
      this.pendingRemovalContactRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 62));
      this.dBPublicKeyInfoStoreProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 70));
      this.bindPublicKeyInfoStoreProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 69));
      this.loggedOutNotifierProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 78));
      this.appExiterImplProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 80));
    }

    private void initialize4(final ApplicationContextModule applicationContextModuleParam,
        final EnvironmentHelperModule environmentHelperModuleParam,
        final MessageSerializationDbModule messageSerializationDbModuleParam,
        final RoomSerializationDbModule roomSerializationDbModuleParam) {
      this.migrationMessagePauseProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 85));
      this.dropProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 86));
      this.dataMessageCreatorProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 88));
      this.provideJobDataSerializerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 94));
      this.settingSyncStateProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 93));
      this.callDataManagerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 97));
      this.callRingtoneSourceProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 104));
    }

    private void initialize5(final ApplicationContextModule applicationContextModuleParam,
        final EnvironmentHelperModule environmentHelperModuleParam,
        final MessageSerializationDbModule messageSerializationDbModuleParam,
        final RoomSerializationDbModule roomSerializationDbModuleParam) {
      this.callRingtoneManagerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 103));
      this.provideCallTlsProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 108));
      this.conversationOpenTrackerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 119));
    }


    Provider<ContainerReaderImpl> containerReaderImplProvider;

    Provider<ContainerWriterImpl> containerWriterImplProvider;

    Provider<CredentialInstaller> credentialInstallerProvider;

    Provider<DraftRepository> draftRepositoryProvider;



    Provider<MessageHydrator> messageHydratorProvider;

    Provider<MessagingPauseJobHold> messagingPauseJobHoldProvider;

    Provider<MigrationTransferNotificationHelper> migrationTransferNotificationHelperProvider;




    private void initialize6(final ApplicationContextModule applicationContextModuleParam,
        final EnvironmentHelperModule environmentHelperModuleParam,
        final MessageSerializationDbModule messageSerializationDbModuleParam,
        final RoomSerializationDbModule roomSerializationDbModuleParam) {
      this.unavailableTranslateBackendProvider = new SwitchingProvider<>(singletonCImpl, 82);
      this.lateDeliveryTrackerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 121));
      this.validatedNetworkTrackerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 122));
      this.incomingMessageWakeLockProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 125));
      this.proxyHttpConnectionRegistryProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 129));
      this.secureConfigStoreProvider = new SwitchingProvider<>(singletonCImpl, 130);
      this.restoreColdStartRecoveryProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 132));
      this.processExitProbeProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 133));
      this.keepAliveHealthReporterProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 134));
    }

    private void initialize7(final ApplicationContextModule applicationContextModuleParam,
        final EnvironmentHelperModule environmentHelperModuleParam,
        final MessageSerializationDbModule messageSerializationDbModuleParam,
        final RoomSerializationDbModule roomSerializationDbModuleParam) {
      this.focusGroupDirectoryProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 141));
      this.migrationStatusClientProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 144));
      this.senderVerdictSettlementProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 146));
      this.pendingVerdictStoreProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 147));
      this.migrationPauseRecoveryProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 150));
      this.migrationPauseLoginScopeProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 151));
      this.migrationVerdictRecheckProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 152));
      this.promptSessionTrackerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 154));
      this.wcdbJobStorageProvider = new SwitchingProvider<>(singletonCImpl, 161);
      this.messagingPauseJobHoldProvider = new SwitchingProvider<>(singletonCImpl, 162);
    }

    Provider<MigrationHandoffGate> migrationHandoffGateProvider;

    Provider<InviteRepo> inviteRepoProvider;

    Provider<NotificationReadinessProvider> notificationReadinessProviderProvider;

    private void initialize8(final ApplicationContextModule applicationContextModuleParam,
        final EnvironmentHelperModule environmentHelperModuleParam,
        final MessageSerializationDbModule messageSerializationDbModuleParam,
        final RoomSerializationDbModule roomSerializationDbModuleParam) {
      this.untaggedSendJobSweepProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 163));
      this.foregroundServiceFailureRecorderProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 172));
      this.migrationHandoffGateProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 173));
      this.settingRepoProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 174));
      this.inviteRepoProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 176));
      this.startupPromptStoreProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 178));
      this.notificationReadinessProviderProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 180));
      this.startupUpdateCheckerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 181));
      this.startupSecurityChecksProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 182));
      this.notificationTestRunsProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 184));
      this.notificationTestRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 185));
      this.notificationTestStoreProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 186));
    }


    Provider<LiveReadSource> liveReadSourceProvider;


    Provider<CoroutineScope> provideReactionCoordinatorScopeProvider;


    private void initialize9(final ApplicationContextModule applicationContextModuleParam,
        final EnvironmentHelperModule environmentHelperModuleParam,
        final MessageSerializationDbModule messageSerializationDbModuleParam,
        final RoomSerializationDbModule roomSerializationDbModuleParam) {
      this.liveReadSourceProvider = new SwitchingProvider<>(singletonCImpl, 194);
      this.reactionSendCoordinatorProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 198));
      this.provideReactionCoordinatorScopeProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 199));
    }

    private void initialize10(
        final ApplicationContextModule applicationContextModuleParam,
        final EnvironmentHelperModule environmentHelperModuleParam,
        final MessageSerializationDbModule messageSerializationDbModuleParam,
        final RoomSerializationDbModule roomSerializationDbModuleParam) {
      this.draftRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<DraftRepository>(singletonCImpl, 212));
      this.wcdbMessageChildRowLoaderProvider = DoubleCheck.provider(new SwitchingProvider<WcdbMessageChildRowLoader>(singletonCImpl, 220));
      this.messageHydratorProvider = DoubleCheck.provider(new SwitchingProvider<MessageHydrator>(singletonCImpl, 219));
      this.speechToTextManagerProvider = DoubleCheck.provider(new SwitchingProvider<SpeechToTextManager>(singletonCImpl, 221));
      this.backupCryptoImplProvider = DoubleCheck.provider(new SwitchingProvider<BackupCryptoImpl>(singletonCImpl, 224));
      this.containerWriterImplProvider = DoubleCheck.provider(new SwitchingProvider<ContainerWriterImpl>(singletonCImpl, 223));
      this.containerReaderImplProvider = DoubleCheck.provider(new SwitchingProvider<ContainerReaderImpl>(singletonCImpl, 225));
      this.credentialInstallerProvider = DoubleCheck.provider(new SwitchingProvider<CredentialInstaller>(singletonCImpl, 227));
      this.backupSnapshotterImplProvider = DoubleCheck.provider(new SwitchingProvider<BackupSnapshotterImpl>(singletonCImpl, 228));
      this.migrationTransferNotificationHelperProvider = DoubleCheck.provider(new SwitchingProvider<MigrationTransferNotificationHelper>(singletonCImpl, 229));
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

    @Override
    public WCDB getWcdb() {
      return wCDBProvider.get();
    }





    Provider<MigrationPauseLoginScope> migrationPauseLoginScopeProvider;

    Provider<MigrationPauseRecovery> migrationPauseRecoveryProvider;

    Provider<ProcessExitProbe> processExitProbeProvider;

    Provider<PromptSessionTracker> promptSessionTrackerProvider;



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
      TempTalkApplication_MembersInjector.injectOnGoingCallStateManager(instance, DoubleCheck.lazy(onGoingCallStateManagerProvider));
      TempTalkApplication_MembersInjector.injectInComingCallStateManager(instance, DoubleCheck.lazy(inComingCallStateManagerProvider));
      TempTalkApplication_MembersInjector.injectCriticalAlertStateManager(instance, DoubleCheck.lazy(criticalAlertStateManagerProvider));
      // This eager one is built here, after the lazy wrappers above. Those wrappers cost nothing
      // at this point.
      TempTalkApplication_MembersInjector.injectProcessExitProbe(instance, processExitProbeProvider.get());
      // The message pause and its receive coordinator are built eagerly, while the other migration
      // and recovery pieces around them stay lazy. Both exist as soon as injection returns.
      TempTalkApplication_MembersInjector.injectMigrationMessagePause(instance, migrationMessagePauseProvider.get());
      TempTalkApplication_MembersInjector.injectMigrationPauseLoginScope(instance, DoubleCheck.lazy(migrationPauseLoginScopeProvider));
      // This is built last, after every other eager dependency above.
      TempTalkApplication_MembersInjector.injectPromptSessionTracker(instance, promptSessionTrackerProvider.get());
      return instance;
    }

    private FileShareRepo injectFileShareRepo(FileShareRepo instance) {
      return instance;
    }

    private SettingRepo injectSettingRepo(SettingRepo instance) {
      return instance;
    }

    private InviteRepo injectInviteRepo(InviteRepo instance) {
      return instance;
    }

    private LoginRepo injectLoginRepo(LoginRepo instance) {
      return instance;
    }

    /**
     * This draws on four sources: the URL manager, the file-share repository, the auth token
     * manager as its token provider, and the default HTTP client. The file-share repository
     * reaches it through getFileShareRepo() rather than a provider field.
     */
    private SpeechToTextManager injectSpeechToTextManager(SpeechToTextManager instance) {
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

          case 16:
          return (T) ConfigModule_ProvideUserAgentStringFactory.provideUserAgentString();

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

          case 33: // com.jalnoria.android.chat.util.AppIconBadgeManager
          return (T) new AppIconBadgeManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 35: // com.jalnoria.android.chat.util.NotificationCacheManager
          return (T) new NotificationCacheManager();

          case 37: // com.jalnoria.android.call.state.CriticalAlertStateManager
          return (T) new CriticalAlertStateManager();

          case 38: // com.jalnoria.android.call.state.InComingCallStateManager
          return (T) new InComingCallStateManager();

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

          case 57: // com.jalnoria.android.chat.focus.GroupFocusStore
          return (T) new GroupFocusStore(singletonCImpl.provideAppStateDataStoreProvider.get(), singletonCImpl.provideGsonProvider.get());

          case 62: // com.jalnoria.android.messageserialization.db.store.PendingRemovalContactRepository
          return (T) new PendingRemovalContactRepository(singletonCImpl.wCDBProvider.get(), singletonCImpl.provideGsonProvider.get());

          case 69:
          return (T) RoomSerializationDbModule_BindPublicKeyInfoStoreFactory.bindPublicKeyInfoStore(singletonCImpl.roomSerializationDbModule, singletonCImpl.dBPublicKeyInfoStoreProvider.get());

          case 70: // com.jalnoria.android.messageserialization.db.store.DBPublicKeyInfoStore
          return (T) new DBPublicKeyInfoStore(singletonCImpl.wCDBProvider.get());

          case 78: // com.jalnoria.android.setting.LoggedOutNotifier
          return (T) new LoggedOutNotifier(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 80: // com.jalnoria.android.setting.AppExiterImpl
          return (T) new AppExiterImpl(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 82: // com.jalnoria.android.translate.UnavailableTranslateBackend
          return (T) new UnavailableTranslateBackend();

          case 85: // com.jalnoria.android.base.migration.pause.MigrationMessagePause
          // Shares MessagingGate with the socket, processing and send paths that receive it
          // elsewhere in this switch.
          return (T) new MigrationMessagePause(singletonCImpl.provideAppStateDataStoreProvider.get(), singletonCImpl.messagingGateProvider.get());

          case 86: // com.jalnoria.android.chat.jobs.MessagingPauseJobHold.Drop
          return (T) new MessagingPauseJobHold.Drop();

          case 88: // com.jalnoria.android.chat.util.DataMessageCreator
          return (T) new DataMessageCreator(singletonCImpl.groupCryptoRepoProvider.get());

          case 93: // com.jalnoria.android.chat.setting.sync.SettingSyncState
          // Uses the job data serializer from case 94.
          return (T) new SettingSyncState(singletonCImpl.provideJobDataSerializerProvider.get());

          case 94:
          return (T) ChatHiltProvidesModule_ProvideJobDataSerializerFactory.provideJobDataSerializer();

          case 97: // com.jalnoria.android.call.manager.CallDataManager
          return (T) new CallDataManager();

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
          case 103: // com.jalnoria.android.call.manager.CallRingtoneManager
          return (T) new CallRingtoneManager(singletonCImpl.callRingtoneSourceProvider.get());

          case 104: // com.jalnoria.android.call.manager.CallRingtoneSource
          // ApplicationContextModule supplies the application context, so a long-lived object
          // holding it keeps no Activity alive.
          return (T) new CallRingtoneSource(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 108:
          // The module's provide method is called again on every request that reaches this case.
          return (T) CallTlsModule_ProvideCallTlsProviderFactory.provideCallTlsProvider(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 110:
          // Takes no arguments; each request reaching this case calls the module method again.
          return (T) CallSessionModule_ProvideDispatchersFactory.provideDispatchers();

          case 119: // com.jalnoria.android.chat.message.ConversationOpenTracker
          return (T) new ConversationOpenTracker();

          case 121: // com.jalnoria.android.base.monitor.LateDeliveryTracker
          return (T) new LateDeliveryTracker(singletonCImpl.provideAppStateDataStoreProvider.get(), singletonCImpl.keepAliveHealthCountersProvider.get(), singletonCImpl.validatedNetworkTrackerProvider.get());

          case 122: // com.jalnoria.android.base.monitor.ValidatedNetworkTracker
          return (T) new ValidatedNetworkTracker(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 125: // com.jalnoria.android.chat.messages.IncomingMessageWakeLock
          return (T) new IncomingMessageWakeLock(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 129: // com.jalnoria.android.network.proxy.ProxyHttpConnectionRegistry
          return (T) new ProxyHttpConnectionRegistry();

          case 130: // com.jalnoria.android.base.storage.SecureConfigStore
          return (T) new SecureConfigStore(singletonCImpl.provideSecureConfigDataStoreProvider.get());

          case 132: // com.jalnoria.android.migration.v2.restore.RestoreColdStartRecovery
          return (T) new RestoreColdStartRecovery(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 133: // com.jalnoria.android.base.monitor.ProcessExitProbe
          return (T) new ProcessExitProbe(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideAppStateDataStoreProvider.get(), singletonCImpl.storageBoundUserManagerImplProvider.get(), singletonCImpl.keepAliveHealthReporterProvider.get());

          case 134: // com.jalnoria.android.base.monitor.KeepAliveHealthReporter
          return (T) new KeepAliveHealthReporter(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideAppStateDataStoreProvider.get(), singletonCImpl.keepAliveHealthCountersProvider.get());

          case 141: // com.jalnoria.android.chat.focus.FocusGroupDirectory
          return (T) new FocusGroupDirectory();

          case 144: // com.jalnoria.android.migration.v2.handoff.MigrationStatusClient
          return (T) new MigrationStatusClient(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 146: // com.jalnoria.android.migration.v2.pause.SenderVerdictSettlement
          return (T) new SenderVerdictSettlement(singletonCImpl.migrationMessagePauseProvider.get(), singletonCImpl.pendingVerdictStoreProvider.get());

          case 147: // com.jalnoria.android.migration.v2.transfer.PendingVerdictStore
          return (T) new PendingVerdictStore(singletonCImpl.provideAppStateDataStoreProvider.get());

          case 150: // com.jalnoria.android.migration.v2.pause.MigrationPauseRecovery
          return (T) new MigrationPauseRecovery(singletonCImpl.migrationMessagePauseProvider.get(), singletonCImpl.migrationPauseLoginScopeProvider.get(), singletonCImpl.senderVerdictSettlementProvider.get(), singletonCImpl.pendingVerdictStoreProvider.get(), singletonCImpl.migrationVerdictRecheckProvider.get());

          case 151: // com.jalnoria.android.base.migration.pause.MigrationPauseLoginScope
          return (T) new MigrationPauseLoginScope(singletonCImpl.storageBoundUserManagerImplProvider.get(), EnvironmentHelperModule_ProvideHelperFactory.provideHelper(singletonCImpl.environmentHelperModule), singletonCImpl.migrationMessagePauseProvider.get(), singletonCImpl.credentialChangeSignalProvider.get(), singletonCImpl.dropProvider.get());

          case 152: // com.jalnoria.android.migration.v2.pause.MigrationVerdictRecheck
          return (T) new MigrationVerdictRecheck(singletonCImpl.migrationMessagePauseProvider.get(), singletonCImpl.pendingVerdictStoreProvider.get(), singletonCImpl.senderVerdictSettlementProvider.get());

          case 154: // com.jalnoria.android.startup.prompt.PromptSessionTracker
          return (T) new PromptSessionTracker();

          case 161: // com.jalnoria.android.chat.jobs.WcdbJobStorage
          return (T) new WcdbJobStorage(singletonCImpl.wCDBProvider.get());

          case 162: // com.jalnoria.android.chat.jobs.MessagingPauseJobHold
          return (T) new MessagingPauseJobHold(singletonCImpl.messagingGateProvider.get(), singletonCImpl.credentialChangeSignalProvider.get());

          case 163: // com.jalnoria.android.chat.jobs.UntaggedSendJobSweep
          return (T) new UntaggedSendJobSweep(singletonCImpl.provideAppStateDataStoreProvider.get());

          case 172: // com.jalnoria.android.base.monitor.ForegroundServiceFailureRecorder
          return (T) new ForegroundServiceFailureRecorder(singletonCImpl.provideAppStateDataStoreProvider.get());

          case 173: // com.jalnoria.android.migration.v2.handoff.MigrationHandoffGate
          return (T) new MigrationHandoffGate(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.storageBoundUserManagerImplProvider.get());

          case 174:
          // SettingRepo has a no-argument constructor; all of its dependencies arrive through
          // member injection after construction.
          return (T) singletonCImpl.injectSettingRepo(SettingRepo_Factory.newInstance());

          case 176:
          // As with SettingRepo, InviteRepo gets its dependencies only through member injection
          // after newInstance() returns.
          return (T) singletonCImpl.injectInviteRepo(InviteRepo_Factory.newInstance());

          case 178: // com.jalnoria.android.startup.prompt.StartupPromptStore
          return (T) new StartupPromptStore(singletonCImpl.provideAppStateDataStoreProvider.get(), singletonCImpl.provideGsonProvider.get());

          case 180: // com.jalnoria.android.base.notification.NotificationReadinessProvider
          return (T) new NotificationReadinessProvider(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 181: // com.jalnoria.android.startup.prompt.StartupUpdateChecker
          return (T) new StartupUpdateChecker(singletonCImpl.settingRepoProvider.get(), EnvironmentHelperModule_ProvideHelperFactory.provideHelper(singletonCImpl.environmentHelperModule), singletonCImpl.storageBoundUserManagerImplProvider.get());

          case 182: // com.jalnoria.android.startup.prompt.StartupSecurityChecks
          return (T) new StartupSecurityChecks(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 184: // com.jalnoria.android.base.notification.NotificationTestRuns
          return (T) new NotificationTestRuns();

          case 185: // com.jalnoria.android.base.notification.NotificationTestRepository
          // The clock is created with new here, not taken from a binding. Each repository built
          // gets its own NotificationTestClock.
          return (T) new NotificationTestRepository(singletonCImpl.notificationReadinessProvider.get(), singletonCImpl.notificationTestStoreProvider.get(), new NotificationTestClock());

          case 186: // com.jalnoria.android.base.notification.NotificationTestStore
          return (T) new NotificationTestStore(singletonCImpl.provideAppStateDataStoreProvider.get());

          case 194: // com.jalnoria.android.migration.v2.export.LiveReadSource
          return (T) new LiveReadSource(singletonCImpl.wCDBProvider.get());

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
          case 212: {
            return (T) new DraftRepository(singletonCImpl.provideGsonProvider.get());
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

          case 227: {
            return (T) new CredentialInstaller(singletonCImpl.storageBoundUserManagerImplProvider.get());
          }

          case 228: {
            return (T) new BackupSnapshotterImpl(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.wCDBProvider.get());
          }

          case 229: {
            return (T) new MigrationTransferNotificationHelper(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
          }

          default: {
            throw new AssertionError(id);
          }
        }
      }
    }




    Provider<IncomingMessageWakeLock> incomingMessageWakeLockProvider;

    Provider<LateDeliveryTracker> lateDeliveryTrackerProvider;

    Provider<MigrationVerdictRecheck> migrationVerdictRecheckProvider;

    Provider<NotificationTestRepository> notificationTestRepositoryProvider;

    Provider<MigrationStatusClient> migrationStatusClientProvider;

    Provider<ConversationOpenTracker> conversationOpenTrackerProvider;

    Provider<NotificationReadinessProvider> notificationReadinessProvider;


    Provider<ForegroundServiceFailureRecorder> foregroundServiceFailureRecorderProvider;

    Provider<KeepAliveHealthReporter> keepAliveHealthReporterProvider;

    Provider<NotificationTestStore> notificationTestStoreProvider;





    Provider<FocusGroupDirectory> focusGroupDirectoryProvider;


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
     * Each call builds a new MentionStatsRepository. Only the WCDB instance it receives comes from
     * the singleton provider.
     */
    MentionStatsRepository mentionStatsRepository() {
      return new MentionStatsRepository(singletonCImpl.wCDBProvider.get());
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
    public void injectAboutFragment(AboutFragment aboutFragment) {
      injectAboutFragment2(aboutFragment);
    }

    @Override
    public void injectChatSettingsFragment(ChatSettingsFragment chatSettingsFragment) {
      injectChatSettingsFragment2(chatSettingsFragment);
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

    private SearchMessageFragment injectSearchMessageFragment2(SearchMessageFragment instance) {
      SearchMessageFragment_MembersInjector.injectWcdb(instance, singletonCImpl.wCDBProvider.get());
      return instance;
    }

    private ChatArchiveSettingsFragment injectChatArchiveSettingsFragment2(
        ChatArchiveSettingsFragment instance) {
      return instance;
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
      return instance33;
    }

    private ChatSettingsFragment injectChatSettingsFragment2(ChatSettingsFragment instance36) {
      ChatSettingsFragment_MembersInjector.injectUserManager(instance36, singletonCImpl.storageBoundUserManagerImplProvider.get());
      return instance36;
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
    public void injectSetPasscodeTimeoutFragment(SetPasscodeTimeoutFragment arg0) {
    }

    @Override
    public void injectSetCustomIdFragment(SetCustomIdFragment arg0) {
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
     * Like LoginRepo, this is constructed empty and then filled in by member injection.
     */
    BindRepo bindRepo() {
      return injectBindRepo(BindRepo_Factory.newInstance());
    }

    /**
     * Keys are class-name strings rather than Class objects. The size hint of 33 equals the number
     * of entries below, so adding or removing a view model should keep the two in step. build()
     * throws IllegalArgumentException on a duplicate key. The map is rebuilt on every call.
     */
    ImmutableMap<String, Boolean> keySetMapOfClassOfAndBooleanBuilder() {
      return ImmutableMap.<String, Boolean>builderWithExpectedSize(33).put(ChatForwardMessageViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ChatForwardMessageViewModel_HiltModules.KeyModule.provide()).put(ChatSettingViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ChatSettingViewModel_HiltModules.KeyModule.provide()).put(DeleteAccountViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, DeleteAccountViewModel_HiltModules.KeyModule.provide()).put(DraftViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, DraftViewModel_HiltModules.KeyModule.provide()).put(FocusGroupPickerViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, FocusGroupPickerViewModel_HiltModules.KeyModule.provide()).put(FocusOthersNotifyViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, FocusOthersNotifyViewModel_HiltModules.KeyModule.provide()).put(LCallServerNodeModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, LCallServerNodeModel_HiltModules.KeyModule.provide()).put(LCallViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, LCallViewModel_HiltModules.KeyModule.provide()).put(LocalPreferenceViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, LocalPreferenceViewModel_HiltModules.KeyModule.provide()).put(MuteExceptionsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, MuteExceptionsViewModel_HiltModules.KeyModule.provide()).put(PasscodeTimeoutViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, PasscodeTimeoutViewModel_HiltModules.KeyModule.provide()).put(PrivacySettingViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, PrivacySettingViewModel_HiltModules.KeyModule.provide()).put(ProxySettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ProxySettingsViewModel_HiltModules.KeyModule.provide()).put(ScreenLockSettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ScreenLockSettingsViewModel_HiltModules.KeyModule.provide()).put(SetCustomIdViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SetCustomIdViewModel_HiltModules.KeyModule.provide()).build();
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
      return instance;
    }

    /**
     * Sets the chat client on a BindRepo. bindRepo() hands that repo to BindAccountActivity.
     */
    private BindRepo injectBindRepo(BindRepo instance) {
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
    public void injectBaseActivity(BaseActivity baseActivity) {
    }

    @Override
    public void injectChatArchiveSettingsActivity(
        ChatArchiveSettingsActivity chatArchiveSettingsActivity) {
    }

    @Override
    public void injectChatSettingsActivity(ChatSettingsActivity chatSettingsActivity) {
    }

    @Override
    public void injectCountryPickerActivity(CountryPickerActivity countryPickerActivity) {
    }

    @Override
    public void injectFocusOthersNotifyActivity(
        FocusOthersNotifyActivity focusOthersNotifyActivity) {
    }

    @Override
    public void injectLCallServerNodeActivity(LCallServerNodeActivity lCallServerNodeActivity) {
    }

    @Override
    public void injectLanguageActivity(LanguageActivity languageActivity) {
    }

    @Override
    public void injectNotificationContentDisplaySettingsActivity(
        NotificationContentDisplaySettingsActivity notificationContentDisplaySettingsActivity) {
    }

    @Override
    public void injectSearchMessageActivity(SearchMessageActivity searchMessageActivity) {
    }

    @Override
    public void injectSetCustomIdActivity(SetCustomIdActivity setCustomIdActivity) {
    }

    @Override
    public void injectSetPasscodeTimeoutActivity(
        SetPasscodeTimeoutActivity setPasscodeTimeoutActivity) {
    }

    @Override
    public void injectThemeActivity(ThemeActivity themeActivity) {
    }

    @Override
    public void injectVoiceChangerSettingsActivity(
        VoiceChangerSettingsActivity voiceChangerSettingsActivity) {
    }

    @Override
    public void injectVoicePlaybackSpeedSettingsActivity(
        VoicePlaybackSpeedSettingsActivity voicePlaybackSpeedSettingsActivity) {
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
