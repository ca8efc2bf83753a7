/*
 * Builds ContactProfileSettingViewModel instances by taking a ProfileSaveRepository from a
 * provider and passing it to the constructor. create wraps the provider, and get resolves it and
 * then delegates to newInstance. newInstance can also be called directly with a repository already
 * in hand.
 */
package com.jalnoria.android.login.viewmodel;

import com.jalnoria.android.login.repo.ProfileSaveRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ContactProfileSettingViewModel_Factory implements Factory<ContactProfileSettingViewModel> {
  private final Provider<ProfileSaveRepository> repositoryProvider;

  private ContactProfileSettingViewModel_Factory(Provider<ProfileSaveRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ContactProfileSettingViewModel get() {
    // The provider is asked again on every get, so each call yields a new view model.
    return newInstance(repositoryProvider.get());
  }

  public static ContactProfileSettingViewModel_Factory create(
      Provider<ProfileSaveRepository> repositoryProvider) {
    return new ContactProfileSettingViewModel_Factory(repositoryProvider);
  }

  public static ContactProfileSettingViewModel newInstance(ProfileSaveRepository repository) {
    return new ContactProfileSettingViewModel(repository);
  }
}
