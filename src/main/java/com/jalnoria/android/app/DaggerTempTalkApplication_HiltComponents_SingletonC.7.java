package com.jalnoria.android.app;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;
import com.jalnoria.android.base.migration.pause.MigrationMessagePause;
import com.jalnoria.android.base.migration.pause.MigrationPauseLoginScope;
import com.jalnoria.android.base.monitor.ProcessExitProbe;
import com.jalnoria.android.base.storage.PendingLastUseTime;
import com.jalnoria.android.base.storage.StoragePreloader;
import com.jalnoria.android.base.storage.user.StorageBoundUserManagerImpl;
import com.jalnoria.android.call.manager.CriticalAlertManager;
import com.jalnoria.android.call.state.CriticalAlertStateManager;
import com.jalnoria.android.call.state.InComingCallStateManager;
import com.jalnoria.android.call.state.OnGoingCallStateManager;
import com.jalnoria.android.chat.fileshare.FileShareRepo;
import com.jalnoria.android.chat.fileshare.FileShareRepo_MembersInjector;
import com.jalnoria.android.chat.focus.GroupFocusRepository;
import com.jalnoria.android.chat.focus.invalid.FocusGroupNameCache;
import com.jalnoria.android.chat.focus.invalid.FocusInvalidDialogPresenter;
import com.jalnoria.android.chat.invite.InviteRepo;
import com.jalnoria.android.chat.invite.InviteRepo_MembersInjector;
import com.jalnoria.android.chat.messages.FailedMessageProcessor;
import com.jalnoria.android.chat.messages.FailedMessageProcessor_MembersInjector;
import com.jalnoria.android.chat.messages.MessagingPauseReceiveCoordinator;
import com.jalnoria.android.chat.messages.PendingMessageProcessor;
import com.jalnoria.android.chat.messages.PendingMessageProcessor_MembersInjector;
import com.jalnoria.android.chat.setting.ConversationSettingsManager;
import com.jalnoria.android.chat.setting.archive.MessageArchiveManager;
import com.jalnoria.android.chat.speech2text.SpeechToTextManager;
import com.jalnoria.android.chat.speech2text.SpeechToTextManager_MembersInjector;
import com.jalnoria.android.chat.translate.TranslateEngine;
import com.jalnoria.android.chat.translate.model.TranslateModelStore;
import com.jalnoria.android.chat.util.MessageNotificationUtil;
import com.jalnoria.android.chat.websocket.MigrationPauseAuthProbe;
import com.jalnoria.android.di.EnvironmentHelperModule;
import com.jalnoria.android.di.EnvironmentHelperModule_ProvideHelperFactory;
import com.jalnoria.android.login.repo.LoginRepo;
import com.jalnoria.android.login.repo.LoginRepo_MembersInjector;
import com.jalnoria.android.migration.v2.handoff.MigrationHandoffReconciler;
import com.jalnoria.android.migration.v2.pause.MigrationPauseRecovery;
import com.jalnoria.android.migration.v2.restore.RestoreColdStartRecovery;
import com.jalnoria.android.network.ChativeHttpClient;
import com.jalnoria.android.network.auth.AuthTokenManager;
import com.jalnoria.android.network.config.GlobalConfigsManager;
import com.jalnoria.android.network.speedtest.DomainSpeedTestCoordinator;
import com.jalnoria.android.setting.repo.SettingRepo;
import com.jalnoria.android.setting.repo.SettingRepo_MembersInjector;
import com.jalnoria.android.startup.prompt.PromptSessionTracker;
import com.google.common.collect.ImmutableSet;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;
import java.util.Set;

/**
 * Container for the application-wide singletons. Every binding that lives as long as the process
 * is reached through SingletonCImpl, and child components are built from it.
 */
public final class DaggerTempTalkApplication_HiltComponents_SingletonC {
  private static final class SingletonCImpl extends TempTalkApplication_HiltComponents.SingletonC {

    /**
     * This reference to itself is handed to the activity-retained and service builders. Their
     * components then resolve singleton bindings from this same instance and never create a second
     * copy.
     */
    private final SingletonCImpl singletonCImpl = this;

    private final EnvironmentHelperModule environmentHelperModule;

    Provider<AuthTokenManager> authTokenManagerProvider;

    Provider<CriticalAlertManager> criticalAlertManagerProvider;

    Provider<CriticalAlertStateManager> criticalAlertStateManagerProvider;

    Provider<DomainSpeedTestCoordinator> domainSpeedTestCoordinatorProvider;

    Provider<FocusGroupNameCache> focusGroupNameCacheProvider;

    Provider<FocusInvalidDialogPresenter> focusInvalidDialogPresenterProvider;

    Provider<GlobalConfigsManager> globalConfigsManagerProvider;

    Provider<InComingCallStateManager> inComingCallStateManagerProvider;

    Provider<InactiveDeviceDialogPresenter> inactiveDeviceDialogPresenterProvider;

    Provider<MessageArchiveManager> messageArchiveManagerProvider;

    Provider<MessageNotificationUtil> messageNotificationUtilProvider;

    Provider<MessagingPauseReceiveCoordinator> messagingPauseReceiveCoordinatorProvider;

    Provider<MigrationHandoffReconciler> migrationHandoffReconcilerProvider;

    Provider<MigrationMessagePause> migrationMessagePauseProvider;

    Provider<MigrationPauseAuthProbe> migrationPauseAuthProbeProvider;

    Provider<MigrationPauseLoginScope> migrationPauseLoginScopeProvider;

    Provider<MigrationPauseRecovery> migrationPauseRecoveryProvider;

    Provider<OnGoingCallStateManager> onGoingCallStateManagerProvider;

    Provider<PendingLastUseTime> pendingLastUseTimeProvider;

    Provider<ProcessExitProbe> processExitProbeProvider;

    Provider<PromptSessionTracker> promptSessionTrackerProvider;

    /**
     * The three ChativeHttpClient providers have the same type but are separate bindings. Each
     * repository's requests go through whichever one its injector passes in, so swapping them
     * reroutes that traffic.
     */
    Provider<ChativeHttpClient> provideChatClientProvider;

    Provider<ChativeHttpClient> provideDefaultClientProvider;

    Provider<ChativeHttpClient> provideFileShareClientProvider;

    Provider<RestoreColdStartRecovery> restoreColdStartRecoveryProvider;

    Provider<StorageBoundUserManagerImpl> storageBoundUserManagerImplProvider;

    Provider<StoragePreloader> storagePreloaderProvider;

    Provider<TranslateEngine> translateEngineProvider;

    Provider<TranslateModelStore> translateModelStoreProvider;

    Provider<WarmProcessResync> warmProcessResyncProvider;

    Provider<ConversationSettingsManager> conversationSettingsManagerProvider;

    Provider<GroupFocusRepository> groupFocusRepositoryProvider;

    Provider<DataStore<Preferences>> provideAppStateDataStoreProvider;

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
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        throw new AssertionError(id);
      }
    }
  }
}
