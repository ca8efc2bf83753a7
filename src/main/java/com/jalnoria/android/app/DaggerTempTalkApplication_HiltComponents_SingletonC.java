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
   */
  private static final class ViewModelCImpl extends TempTalkApplication_HiltComponents.ViewModelC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final SavedStateHandle savedStateHandle;

    private final ViewModelCImpl viewModelCImpl = this;

    /**
     * The provider fields are not final because they are set in initialize, not where they are
     * declared. Only the view model providers become map entries. The Factory providers, such as
     * autoTranslateCoordinatorFactoryProvider and chatMessageViewModelFactoryProvider, have no key
     * in the map. That gives 35 fields but 29 entries.
     */
    Provider<AccountSettingsViewModel> accountSettingsViewModelProvider;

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
  }
}
