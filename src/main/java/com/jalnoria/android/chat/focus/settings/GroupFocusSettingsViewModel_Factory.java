/*
 * Builds GroupFocusSettingsViewModel instances from a SavedStateHandle, the focus repository, the
 * group directory and a notify-settings reader. get() reads all four providers on every call and
 * passes them to newInstance() in that order, so each call yields a new view model holding
 * whatever handle the provider returns at that moment. create() is the only route to a factory,
 * since the constructor is private.
 */
package com.jalnoria.android.chat.focus.settings;

import androidx.lifecycle.SavedStateHandle;

import com.jalnoria.android.chat.focus.FocusGroupDirectory;
import com.jalnoria.android.chat.focus.GroupFocusRepository;
import com.jalnoria.android.chat.focus.GroupNotifySettingsReader;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GroupFocusSettingsViewModel_Factory implements Factory<GroupFocusSettingsViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<GroupFocusRepository> repositoryProvider;

  private final Provider<FocusGroupDirectory> groupsProvider;

  private final Provider<GroupNotifySettingsReader> readerProvider;

  private GroupFocusSettingsViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<GroupFocusRepository> repositoryProvider,
      Provider<FocusGroupDirectory> groupsProvider,
      Provider<GroupNotifySettingsReader> readerProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.repositoryProvider = repositoryProvider;
    this.groupsProvider = groupsProvider;
    this.readerProvider = readerProvider;
  }

  @Override
  public GroupFocusSettingsViewModel get() {
    // Argument order must match newInstance() and the view model's constructor. All four parameter
    // types differ, so a reordering here fails to compile rather than silently swapping values.
    return newInstance(savedStateHandleProvider.get(), repositoryProvider.get(), groupsProvider.get(), readerProvider.get());
  }

  public static GroupFocusSettingsViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<GroupFocusRepository> repositoryProvider,
      Provider<FocusGroupDirectory> groupsProvider,
      Provider<GroupNotifySettingsReader> readerProvider) {
    return new GroupFocusSettingsViewModel_Factory(savedStateHandleProvider, repositoryProvider, groupsProvider, readerProvider);
  }

  public static GroupFocusSettingsViewModel newInstance(SavedStateHandle savedStateHandle,
      GroupFocusRepository repository, FocusGroupDirectory groups,
      GroupNotifySettingsReader reader) {
    return new GroupFocusSettingsViewModel(savedStateHandle, repository, groups, reader);
  }
}
