package com.jalnoria.android.app;
import androidx.fragment.app.Fragment;
import com.jalnoria.android.chat.contacts.contactsdetail.ContactDetailBottomSheetDialogFragment;
import com.jalnoria.android.chat.gif.GifSearchDialogFragment;
import com.jalnoria.android.chat.group.GroupChatPopupHeaderFragment;
import com.jalnoria.android.chat.group.GroupManagementFragment;
import com.jalnoria.android.chat.group.GroupModeratorsFragment;
import com.jalnoria.android.chat.group.GroupSelectMemberFragment;
import com.jalnoria.android.chat.ui.ChatFragment;
import com.jalnoria.android.chat.ui.ChatFragment_MembersInjector;
import com.jalnoria.android.chat.ui.ChatHeaderCallFragment;
import com.jalnoria.android.chat.ui.ChatHeaderCallFragment_MembersInjector;
import com.jalnoria.android.chat.ui.ChatHeaderFragment;
import com.jalnoria.android.chat.ui.ChatMessageInputFragment;
import com.jalnoria.android.chat.ui.ChatMessageInputFragment_MembersInjector;
import com.jalnoria.android.chat.ui.ChatMessageListFragment;
import com.jalnoria.android.chat.ui.ChatMessageListFragment_MembersInjector;
import com.jalnoria.android.chat.ui.ChatPopupHeaderFragment;
import com.jalnoria.android.chat.ui.ChatSelectBottomSheetFragment;
import com.jalnoria.android.chat.ui.ChatSelectBottomSheetFragment_MembersInjector;
import com.jalnoria.android.chat.ui.EmojiReactionFragment;
import com.jalnoria.android.chat.ui.EmojiReactionTabFragment;
import com.jalnoria.android.chat.ui.EmojiReactionTabFragment_MembersInjector;
import com.jalnoria.android.chat.ui.GroupInCommonFragment;
import com.jalnoria.android.chat.ui.GroupInCommonFragment_MembersInjector;
import com.jalnoria.android.chat.ui.SingleChatSettingFragment;
import com.jalnoria.android.chat.ui.SingleChatSettingFragment_MembersInjector;
import com.jalnoria.android.chat.ui.textpreview.TranslateBottomSheetFragment;
import com.jalnoria.android.chat.ui.textpreview.TranslateBottomSheetFragment_MembersInjector;
import com.jalnoria.android.di.EnvironmentHelperModule;
import com.jalnoria.android.di.EnvironmentHelperModule_ProvideHelperFactory;
import com.jalnoria.android.linkeddevices.LinkedDevicesFragment;
import com.jalnoria.android.login.ContactProfileSettingFragment;
import com.jalnoria.android.login.ContactProfileSettingFragment_MembersInjector;
import com.jalnoria.android.login.ui.LoginFragment;
import com.jalnoria.android.login.ui.LoginFragment_MembersInjector;
import com.jalnoria.android.login.ui.SignUpFragment;
import com.jalnoria.android.me.MeFragment;
import com.jalnoria.android.me.MeFragment_MembersInjector;
import com.jalnoria.android.messageserialization.db.store.di.MessageSerializationDbModule;
import com.jalnoria.android.messageserialization.db.store.di.RoomSerializationDbModule;
import com.jalnoria.android.search.GlobalSearchFragment;
import com.jalnoria.android.search.SearchMoreFragment;
import com.jalnoria.android.search.SearchMoreFragment_MembersInjector;
import com.jalnoria.android.setting.AboutFragment;
import com.jalnoria.android.setting.AboutFragment_MembersInjector;
import com.jalnoria.android.setting.AccountFragment;
import com.jalnoria.android.setting.BackgroundConnectionSettingsFragment;
import com.jalnoria.android.setting.BackgroundConnectionSettingsFragment_MembersInjector;
import com.jalnoria.android.setting.CallNotificationSettingsFragment;
import com.jalnoria.android.setting.CallNotificationSettingsFragment_MembersInjector;
import com.jalnoria.android.setting.ChatSettingsFragment;
import com.jalnoria.android.setting.ChatSettingsFragment_MembersInjector;
import com.jalnoria.android.setting.CriticalAlertSettingsFragment;
import com.jalnoria.android.setting.CriticalAlertSettingsFragment_MembersInjector;
import com.jalnoria.android.setting.DeleteAccountFragment;
import com.jalnoria.android.setting.NotificationContentDisplaySettingsFragment;
import com.jalnoria.android.setting.NotificationSettingsFragment;
import com.jalnoria.android.setting.NotificationSettingsFragment_MembersInjector;
import com.jalnoria.android.setting.PrivacySettingFragment;
import com.jalnoria.android.setting.PrivacySettingFragment_MembersInjector;
import com.jalnoria.android.setting.ProxySettingsFragment;
import com.jalnoria.android.setting.ScreenLockSettingFragment;
import com.jalnoria.android.setting.SetCustomIdFragment;
import com.jalnoria.android.setting.SetPasscodeTimeoutFragment;
import com.jalnoria.android.setting.VoiceChangerSettingsFragment;
import com.jalnoria.android.setting.VoicePlaybackSpeedSettingsFragment;
import com.jalnoria.android.setting.language.LanguageFragment;
import com.jalnoria.android.setting.notificationtest.NotificationTestFragment;
import com.jalnoria.android.setting.theme.ThemeFragment;
import com.jalnoria.android.setting.theme.ThemeFragment_MembersInjector;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Root component for the application. Everything a fragment receives here comes from one of three
 * places: a provider field on SingletonCImpl, a method on ActivityCImpl, or a method on
 * FragmentCImpl.
 */
public final class DaggerTempTalkApplication_HiltComponents_SingletonC {
  /**
   * Component for one fragment instance. It holds the singleton and activity components it was
   * built from, so every dependency it hands out comes from one of those two or from its own
   * helper methods.
   */
  private static final class FragmentCImpl extends TempTalkApplication_HiltComponents.FragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityCImpl activityCImpl;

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
   */
  private static final class ActivityRetainedCImpl extends TempTalkApplication_HiltComponents.ActivityRetainedC {
    private final SingletonCImpl singletonCImpl;

    /**
     * The component keeps a reference to itself so it can be passed to child components the same
     * way as the other parent references.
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
  }

}
