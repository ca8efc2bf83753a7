/*
 * Creates ProfileEditViewModel instances for Dagger from two providers, a ProfileSaveRepository
 * and a SavedStateHandle. get takes one value from each and passes them in that order to the
 * constructor through newInstance.
 */
package com.jalnoria.android.login.mvi;

import androidx.lifecycle.SavedStateHandle;

import com.jalnoria.android.login.repo.ProfileSaveRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ProfileEditViewModel_Factory implements Factory<ProfileEditViewModel> {
  private final Provider<ProfileSaveRepository> repositoryProvider;

  private final Provider<SavedStateHandle> savedProvider;

  private ProfileEditViewModel_Factory(Provider<ProfileSaveRepository> repositoryProvider,
      Provider<SavedStateHandle> savedProvider) {
    this.repositoryProvider = repositoryProvider;
    this.savedProvider = savedProvider;
  }

  @Override
  public ProfileEditViewModel get() {
    // Both providers are queried on every call, and this factory keeps neither result.
    return newInstance(repositoryProvider.get(), savedProvider.get());
  }

  public static ProfileEditViewModel_Factory create(
      Provider<ProfileSaveRepository> repositoryProvider,
      Provider<SavedStateHandle> savedProvider) {
    return new ProfileEditViewModel_Factory(repositoryProvider, savedProvider);
  }

  /**
   * Static route that skips the providers, for callers that already hold both dependencies.
   */
  public static ProfileEditViewModel newInstance(ProfileSaveRepository repository,
      SavedStateHandle saved) {
    return new ProfileEditViewModel(repository, saved);
  }
}
