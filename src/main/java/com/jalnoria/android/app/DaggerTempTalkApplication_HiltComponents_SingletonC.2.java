package com.jalnoria.android.app;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import com.jalnoria.android.ChatMessageViewModelFactory;
import com.jalnoria.android.ChatNormalPaginationControllerFactory;
import com.jalnoria.android.ChatPaginationControllerFactory;
import com.jalnoria.android.ChatSettingViewModelFactory;
import com.jalnoria.android.TranslateSettingsViewModelFactory;
import com.jalnoria.android.call.LCallViewModelFactory;
import com.jalnoria.android.call.LCallViewModel_HiltModules_BindsModule_Bind_LazyMapKey;
import com.jalnoria.android.chat.recent.RecentChatViewModel;
import com.jalnoria.android.chat.recent.RecentChatViewModel_MembersInjector;
import com.jalnoria.android.chat.setting.translate.mvi.TranslateSettingsViewModel_HiltModules_BindsModule_Bind_LazyMapKey;
import com.jalnoria.android.chat.setting.viewmodel.ChatSettingViewModel_HiltModules_BindsModule_Bind_LazyMapKey;
import com.jalnoria.android.chat.translate.AutoTranslateCoordinatorFactory;
import com.jalnoria.android.chat.ui.ChatMessageViewModel;
import com.jalnoria.android.chat.ui.ChatMessageViewModel_HiltModules_BindsModule_Bind_LazyMapKey;
import com.jalnoria.android.chat.ui.ChatMessageViewModel_MembersInjector;
import com.jalnoria.android.login.viewmodel.LoginViewModel;
import com.jalnoria.android.login.viewmodel.LoginViewModel_MembersInjector;
import com.jalnoria.android.setting.mvi.ScreenLockSettingsViewModel;
import com.jalnoria.android.setting.viewmodel.PrivacySettingViewModel;
import com.jalnoria.android.setting.viewmodel.PrivacySettingViewModel_MembersInjector;
import com.jalnoria.android.setting.viewmodel.ProxySettingsViewModel;
import com.jalnoria.android.setting.viewmodel.SetCustomIdViewModel;
import com.google.common.collect.ImmutableMap;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.Provider;
import dagger.internal.SingleCheck;
import java.util.Map;

public final class DaggerTempTalkApplication_HiltComponents_SingletonC {

  private static final class ViewModelCImpl extends TempTalkApplication_HiltComponents.ViewModelC {
    private final ViewModelCImpl viewModelCImpl = this;

    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    Provider<ProxySettingsViewModel> proxySettingsViewModelProvider;

    Provider<RecentChatViewModel> recentChatViewModelProvider;

    Provider<ScreenLockSettingsViewModel> screenLockSettingsViewModelProvider;

    Provider<SetCustomIdViewModel> setCustomIdViewModelProvider;

    Provider<ChatNormalPaginationControllerFactory> chatNormalPaginationControllerFactoryProvider;

    Provider<ChatPaginationControllerFactory> chatPaginationControllerFactoryProvider;

    Provider<AutoTranslateCoordinatorFactory> autoTranslateCoordinatorFactoryProvider;

    Provider<ChatMessageViewModelFactory> chatMessageViewModelFactoryProvider;

    Provider<ChatSettingViewModelFactory> chatSettingViewModelFactoryProvider;

    Provider<LCallViewModelFactory> lCallViewModelFactoryProvider;

    Provider<TranslateSettingsViewModelFactory> translateSettingsViewModelFactoryProvider;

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

      @Override
      public T get() {
        // Every id without a case here ends in an AssertionError carrying that id, so a provider
        // built with an unknown id fails on its first get() rather than at construction.
        switch (id) {
          default: throw new AssertionError(id);
        }
      }
    }
  }
}
