package com.jalnoria.android.app;
import android.view.View;
import androidx.lifecycle.SavedStateHandle;
import com.jalnoria.android.ChatMessageViewModelFactory;
import com.jalnoria.android.ChatNormalPaginationControllerFactory;
import com.jalnoria.android.ChatPaginationControllerFactory;
import com.jalnoria.android.ChatSettingViewModelFactory;
import com.jalnoria.android.TranslateSettingsViewModelFactory;
import com.jalnoria.android.activity.ActivityProviderImpl;
import com.jalnoria.android.base.monitor.BackgroundPowerSampler;
import com.jalnoria.android.base.notification.NotificationTestClock;
import com.jalnoria.android.call.CallJoinStarter;
import com.jalnoria.android.call.LCallViewModel;
import com.jalnoria.android.call.LCallViewModelFactory;
import com.jalnoria.android.call.manager.CallDataManager;
import com.jalnoria.android.call.manager.CallFeedbackManager;
import com.jalnoria.android.call.node.LCallServerNodeModel;
import com.jalnoria.android.call.session.CallSession;
import com.jalnoria.android.chat.ChatNormalPaginationController;
import com.jalnoria.android.chat.ChatPaginationController;
import com.jalnoria.android.chat.contacts.contactsdetail.mvi.ContactRemarkEditViewModel;
import com.jalnoria.android.chat.focus.settings.FocusGroupPickerViewModel;
import com.jalnoria.android.chat.focus.settings.FocusOthersNotifyViewModel;
import com.jalnoria.android.chat.focus.settings.GroupFocusSettingsViewModel;
import com.jalnoria.android.chat.focus.settings.MuteExceptionsViewModel;
import com.jalnoria.android.chat.focus.settings.NotifyFocusSettingsViewModel;
import com.jalnoria.android.chat.gif.GifPanelViewModel;
import com.jalnoria.android.chat.gif.favorite.AttachmentUploadHelper;
import com.jalnoria.android.chat.gif.favorite.FavoriteViewModel;
import com.jalnoria.android.chat.group.mvi.GroupInfoHeaderViewModel;
import com.jalnoria.android.chat.group.mvi.GroupPageStore;
import com.jalnoria.android.chat.group.mvi.GroupPageViewModel;
import com.jalnoria.android.chat.message.ActivityNoticeDispatcher;
import com.jalnoria.android.chat.messages.AsyncMessageJobsManager;
import com.jalnoria.android.chat.pagination.ChatMessageWindowSource;
import com.jalnoria.android.chat.recent.RecentChatViewModel_Factory;
import com.jalnoria.android.chat.setting.translate.mvi.TranslateSettingsViewModel;
import com.jalnoria.android.chat.setting.viewmodel.ChatSettingViewModel;
import com.jalnoria.android.chat.translate.AutoTranslateCoordinator;
import com.jalnoria.android.chat.translate.AutoTranslateCoordinatorFactory;
import com.jalnoria.android.chat.translate.backend.TranslateBackend;
import com.jalnoria.android.chat.ui.ChatMessageViewModel;
import com.jalnoria.android.chat.ui.ChatMessageViewModel_Factory;
import com.jalnoria.android.chat.ui.DraftViewModel;
import com.jalnoria.android.chat.ui.mvi.ChatForwardMessageViewModel;
import com.jalnoria.android.chat.util.AppIconBadgeManager;
import com.jalnoria.android.linkeddevices.LinkedDevicesViewModel;
import com.jalnoria.android.login.mvi.ProfileEditViewModel;
import com.jalnoria.android.login.viewmodel.ContactProfileSettingViewModel;
import com.jalnoria.android.login.viewmodel.LoginViewModel_Factory;
import com.jalnoria.android.migration.crypto.BackupCryptoImpl;
import com.jalnoria.android.migration.snapshot.BackupSnapshotterImpl;
import com.jalnoria.android.migration.v2.export.MigrationReadSource;
import com.jalnoria.android.migration.v2.handoff.MigrationHandoffEntryViewModel;
import com.jalnoria.android.network.auth.AuthTokenManager;
import com.jalnoria.android.search.mvi.GlobalSearchViewModel;
import com.jalnoria.android.setting.AppExiterImpl;
import com.jalnoria.android.setting.mvi.AccountSettingsViewModel;
import com.jalnoria.android.setting.mvi.DeleteAccountViewModel;
import com.jalnoria.android.setting.mvi.LocalPreferenceViewModel;
import com.jalnoria.android.setting.mvi.PasscodeTimeoutViewModel;
import com.jalnoria.android.setting.mvi.ScreenLockSettingsViewModel;
import com.jalnoria.android.setting.notificationtest.mvi.NotificationTestViewModel;
import com.jalnoria.android.setting.repo.AccountMutationRepository;
import com.jalnoria.android.setting.viewmodel.PrivacySettingViewModel_Factory;
import com.jalnoria.android.setting.viewmodel.ProxySettingsViewModel;
import com.jalnoria.android.setting.viewmodel.SetCustomIdViewModel;
import com.jalnoria.android.websocket.api.AppWebSocketHelper;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import jalnoria.android.messageserialization.For;
import jalnoria.android.messageserialization.MessageStore;
import jalnoria.android.messageserialization.PublicKeyInfoStore;

import kotlinx.coroutines.CoroutineScope;

/**
 * Holds the component implementations: one singleton component per app, and child components per
 * view model and per view that reach back to it.
 */
public final class DaggerTempTalkApplication_HiltComponents_SingletonC {
  /**
   * Component for a single view model. It owns that view model's SavedStateHandle and builds view
   * models and their assisted factories from singleton-scoped providers.
   */
  private static final class ViewModelCImpl extends TempTalkApplication_HiltComponents.ViewModelC {
    private final SavedStateHandle savedStateHandle;

    private final SingletonCImpl singletonCImpl;

    /**
     * Held as a field so the anonymous factories below can reach this component's providers and
     * helpers without shadowing issues.
     */
    private final ViewModelCImpl viewModelCImpl = this;

    /**
     * These providers are read through get() inside each create call, not once up front. Each
     * factory call therefore receives whatever the provider returns at that moment.
     */
    Provider<AutoTranslateCoordinatorFactory> autoTranslateCoordinatorFactoryProvider;

    Provider<ChatNormalPaginationControllerFactory> chatNormalPaginationControllerFactoryProvider;

    Provider<ChatPaginationControllerFactory> chatPaginationControllerFactoryProvider;

    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ViewModelCImpl viewModelCImpl;

      private final int id;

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
              return viewModelCImpl.injectChatMessageViewModel(ChatMessageViewModel_Factory.newInstance(setGroup, jumpMessageTimeStamp, singletonCImpl.dBMessageStoreProvider.get(), singletonCImpl.dBRoomStoreProvider.get(), viewModelCImpl.chatPaginationControllerFactoryProvider.get(), DoubleCheck.lazy(singletonCImpl.lChatToCallControllerImplProvider), viewModelCImpl.autoTranslateCoordinatorFactoryProvider.get(), DoubleCheck.lazy(singletonCImpl.speechToTextManagerProvider), singletonCImpl.readReceiptDispatcherProvider.get(), singletonCImpl.activityNoticeDispatcherProvider.get(), singletonCImpl.onGoingCallStateManagerProvider.get(), singletonCImpl.callDataManagerProvider.get(), singletonCImpl.messageHydratorProvider.get(), singletonCImpl.conversationUnreadMarkerProvider.get()));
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
          // carries the bad id in the error.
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
   */
  private static final class SingletonCImpl extends TempTalkApplication_HiltComponents.SingletonC {
    Provider<AccountMutationRepository> accountMutationRepositoryProvider;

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

    Provider<MessageStore> bindMessageStoreProvider;

    Provider<MigrationReadSource> bindMigrationReadSourceProvider;

    Provider<PublicKeyInfoStore> bindPublicKeyInfoStoreProvider;

    Provider<TranslateBackend> bindTranslateBackendProvider;

    Provider<CallDataManager> callDataManagerProvider;

    Provider<CallFeedbackManager> callFeedbackManagerProvider;

    Provider<CallJoinStarter> callJoinStarterProvider;

  }
}
