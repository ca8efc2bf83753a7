/*
 * Builds FocusOthersNotifyViewModel instances from the focus repository provider alone. get()
 * reads that provider on each call and passes the value to newInstance(), so every call yields a
 * new view model. create() wraps the provider because the constructor is private.
 */
package com.jalnoria.android.chat.focus.settings;

import com.jalnoria.android.chat.focus.GroupFocusRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FocusOthersNotifyViewModel_Factory implements Factory<FocusOthersNotifyViewModel> {
  private final Provider<GroupFocusRepository> repositoryProvider;

  private FocusOthersNotifyViewModel_Factory(Provider<GroupFocusRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public FocusOthersNotifyViewModel get() {
    return newInstance(repositoryProvider.get());
  }

  public static FocusOthersNotifyViewModel_Factory create(
      Provider<GroupFocusRepository> repositoryProvider) {
    return new FocusOthersNotifyViewModel_Factory(repositoryProvider);
  }

  public static FocusOthersNotifyViewModel newInstance(GroupFocusRepository repository) {
    return new FocusOthersNotifyViewModel(repository);
  }
}
