/*
 * Supplies FocusGroupPickerViewModel instances from a group directory provider and the focus
 * repository provider. get() reads both providers on each call and builds a new view model through
 * newInstance(), which takes the directory first and then the repository. create() is the public
 * entry point because the constructor is private.
 */
package com.jalnoria.android.chat.focus.settings;

import com.jalnoria.android.chat.focus.FocusGroupDirectory;
import com.jalnoria.android.chat.focus.GroupFocusRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FocusGroupPickerViewModel_Factory implements Factory<FocusGroupPickerViewModel> {
  private final Provider<FocusGroupDirectory> directoryProvider;

  private final Provider<GroupFocusRepository> repositoryProvider;

  private FocusGroupPickerViewModel_Factory(Provider<FocusGroupDirectory> directoryProvider,
      Provider<GroupFocusRepository> repositoryProvider) {
    this.directoryProvider = directoryProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public FocusGroupPickerViewModel get() {
    // Every call returns a separate view model, so keeping one per screen is up to the caller.
    return newInstance(directoryProvider.get(), repositoryProvider.get());
  }

  public static FocusGroupPickerViewModel_Factory create(
      Provider<FocusGroupDirectory> directoryProvider,
      Provider<GroupFocusRepository> repositoryProvider) {
    return new FocusGroupPickerViewModel_Factory(directoryProvider, repositoryProvider);
  }

  public static FocusGroupPickerViewModel newInstance(FocusGroupDirectory directory,
      GroupFocusRepository repository) {
    return new FocusGroupPickerViewModel(directory, repository);
  }
}
