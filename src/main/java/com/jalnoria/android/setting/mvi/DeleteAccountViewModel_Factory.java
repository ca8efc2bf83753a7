/*
 * Builds DeleteAccountViewModel from a repository provider and a SavedStateHandle provider. create
 * only stores the two providers. Each get takes one value from each provider and passes them to
 * newInstance, which calls the constructor.
 */
package com.jalnoria.android.setting.mvi;

import androidx.lifecycle.SavedStateHandle;

import com.jalnoria.android.setting.repo.AccountMutationRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DeleteAccountViewModel_Factory implements Factory<DeleteAccountViewModel> {
  private final Provider<AccountMutationRepository> repositoryProvider;

  private final Provider<SavedStateHandle> savedProvider;

  private DeleteAccountViewModel_Factory(
      Provider<AccountMutationRepository> repositoryProvider,
      Provider<SavedStateHandle> savedProvider) {
    this.repositoryProvider = repositoryProvider;
    this.savedProvider = savedProvider;
  }

  @Override
  public DeleteAccountViewModel get() {
    // The repository is read before the saved-state handle, matching the constructor's parameter
    // order.
    return newInstance(repositoryProvider.get(), savedProvider.get());
  }

  public static DeleteAccountViewModel_Factory create(
      Provider<AccountMutationRepository> repositoryProvider,
      Provider<SavedStateHandle> savedProvider) {
    return new DeleteAccountViewModel_Factory(repositoryProvider, savedProvider);
  }

  public static DeleteAccountViewModel newInstance(AccountMutationRepository repository,
      SavedStateHandle saved) {
    return new DeleteAccountViewModel(repository, saved);
  }
}
