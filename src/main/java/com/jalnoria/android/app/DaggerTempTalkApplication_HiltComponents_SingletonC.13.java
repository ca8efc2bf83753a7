package com.jalnoria.android.app;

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
import com.jalnoria.android.di.EnvironmentHelperModule_ProvideHelperFactory;
import com.jalnoria.android.linkeddevices.LinkedDevicesViewModel_HiltModules;
import com.jalnoria.android.linkeddevices.LinkedDevicesViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.jalnoria.android.login.mvi.ProfileEditViewModel_HiltModules;
import com.jalnoria.android.login.mvi.ProfileEditViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.jalnoria.android.login.repo.BindRepo;
import com.jalnoria.android.login.repo.BindRepo_Factory;
import com.jalnoria.android.login.repo.LoginRepo;
import com.jalnoria.android.login.repo.LoginRepo_Factory;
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
import com.google.common.collect.ImmutableMap;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Holds the activity-retained and activity-level components that hang off SingletonCImpl; each
 * child keeps a reference to its parents so it can reach their shared providers.
 */
public final class DaggerTempTalkApplication_HiltComponents_SingletonC {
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
   * One instance per retained scope; everything it caches through DoubleCheck is shared by every
   * activity built from it.
   */
  private static final class ActivityRetainedCImpl extends TempTalkApplication_HiltComponents.ActivityRetainedC {
    private final SingletonCImpl singletonCImpl;

    /**
     * Self-reference passed to SwitchingProvider and ActivityCBuilder so children resolve bindings
     * against this exact instance.
     */
    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    private ActivityRetainedCImpl(SingletonCImpl singletonCImpl,
        SavedStateHandleHolder savedStateHandleHolderParam) {
      this.singletonCImpl = singletonCImpl;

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
   * Per-activity component; the helper methods below are unscoped, so each call builds a new
   * object while the singleton-level arguments come from the parent's shared providers.
   */
  private static final class ActivityCImpl extends TempTalkApplication_HiltComponents.ActivityC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl = this;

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
  }
}
