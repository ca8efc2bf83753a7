/*
 * Builds SetCustomIdViewModel objects from providers for the setting repository, the user manager
 * and a SavedStateHandle. The graph calls create once with the providers, and each get resolves
 * all three and passes them to newInstance, which runs the constructor. Unlike
 * PrivacySettingViewModel, this view model gets its repository as a constructor argument rather
 * than through a field.
 */
package com.jalnoria.android.setting.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.jalnoria.android.base.user.UserManager;
import com.jalnoria.android.setting.repo.SettingRepo;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SetCustomIdViewModel_Factory implements Factory<SetCustomIdViewModel> {
  private final Provider<SettingRepo> settingsProvider;

  private final Provider<UserManager> usersProvider;

  /**
   * Resolved on every get, so each new view model receives whatever handle this provider supplies
   * at that moment.
   */
  private final Provider<SavedStateHandle> savedProvider;

  private SetCustomIdViewModel_Factory(Provider<SettingRepo> settingsProvider,
      Provider<UserManager> usersProvider, Provider<SavedStateHandle> savedProvider) {
    this.settingsProvider = settingsProvider;
    this.usersProvider = usersProvider;
    this.savedProvider = savedProvider;
  }

  @Override
  public SetCustomIdViewModel get() {
    // The values are read in the order repository, user manager and saved state, which must match
    // the constructor's parameter order.
    return newInstance(settingsProvider.get(), usersProvider.get(), savedProvider.get());
  }

  public static SetCustomIdViewModel_Factory create(
      Provider<SettingRepo> settingsProvider, Provider<UserManager> usersProvider,
      Provider<SavedStateHandle> savedProvider) {
    return new SetCustomIdViewModel_Factory(settingsProvider, usersProvider, savedProvider);
  }

  /**
   * The arguments are passed on unchanged, with no null checks, and a new view model results on
   * every call.
   */
  public static SetCustomIdViewModel newInstance(SettingRepo settingRepo, UserManager userManager,
      SavedStateHandle savedState) {
    return new SetCustomIdViewModel(settingRepo, userManager, savedState);
  }
}
