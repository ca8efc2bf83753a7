/*
 * Builds ScreenLockSettingsViewModel from a screen-lock settings repository provider and a
 * SavedStateHandle provider. create only stores the two providers. Each get takes one value from
 * each provider and passes them to newInstance, which calls the constructor, so every call yields
 * a new ViewModel.
 */
package com.jalnoria.android.setting.mvi;

import androidx.lifecycle.SavedStateHandle;

import com.jalnoria.android.setting.repo.ScreenLockSettingsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ScreenLockSettingsViewModel_Factory implements Factory<ScreenLockSettingsViewModel> {
  private final Provider<ScreenLockSettingsRepository> repositoryProvider;

  private final Provider<SavedStateHandle> savedProvider;

  private ScreenLockSettingsViewModel_Factory(
      Provider<ScreenLockSettingsRepository> repositoryProvider,
      Provider<SavedStateHandle> savedProvider) {
    this.repositoryProvider = repositoryProvider;
    this.savedProvider = savedProvider;
  }

  @Override
  public ScreenLockSettingsViewModel get() {
    // The repository is read before the saved-state handle, matching the constructor's parameter
    // order.
    return newInstance(repositoryProvider.get(), savedProvider.get());
  }

  public static ScreenLockSettingsViewModel_Factory create(
      Provider<ScreenLockSettingsRepository> repositoryProvider,
      Provider<SavedStateHandle> savedProvider) {
    return new ScreenLockSettingsViewModel_Factory(repositoryProvider, savedProvider);
  }

  public static ScreenLockSettingsViewModel newInstance(ScreenLockSettingsRepository repository,
      SavedStateHandle saved) {
    return new ScreenLockSettingsViewModel(repository, saved);
  }
}
