/*
 * Builds PasscodeTimeoutViewModel from a screen-lock settings repository provider. create only
 * stores the provider. Each get reads the provider once and passes the repository to newInstance,
 * which calls the constructor, so every call returns a new ViewModel.
 */
package com.jalnoria.android.setting.mvi;

import com.jalnoria.android.setting.repo.ScreenLockSettingsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PasscodeTimeoutViewModel_Factory implements Factory<PasscodeTimeoutViewModel> {
  private final Provider<ScreenLockSettingsRepository> repositoryProvider;

  private PasscodeTimeoutViewModel_Factory(
      Provider<ScreenLockSettingsRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public PasscodeTimeoutViewModel get() {
    return newInstance(repositoryProvider.get());
  }

  public static PasscodeTimeoutViewModel_Factory create(
      Provider<ScreenLockSettingsRepository> repositoryProvider) {
    return new PasscodeTimeoutViewModel_Factory(repositoryProvider);
  }

  public static PasscodeTimeoutViewModel newInstance(ScreenLockSettingsRepository repository) {
    return new PasscodeTimeoutViewModel(repository);
  }
}
