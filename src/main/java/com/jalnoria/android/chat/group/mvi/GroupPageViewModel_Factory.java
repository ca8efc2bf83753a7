/*
 * Builds GroupPageViewModel from a SavedStateHandle, GroupUtil, GroupMutationRepository,
 * GroupPageStore and CredentialChangeSignal. create() stores the providers, get() resolves them in
 * constructor order, and newInstance() invokes the constructor directly.
 */
package com.jalnoria.android.chat.group.mvi;

import androidx.lifecycle.SavedStateHandle;

import com.jalnoria.android.base.storage.user.CredentialChangeSignal;
import com.jalnoria.android.chat.group.GroupUtil;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GroupPageViewModel_Factory implements Factory<GroupPageViewModel> {
  /**
   * Supplies the SavedStateHandle for this view model. Each get() asks for it again rather than
   * keeping one from an earlier call.
   */
  private final Provider<SavedStateHandle> savedStateProvider;

  private final Provider<GroupUtil> groupUtilProvider;

  private final Provider<GroupMutationRepository> mutationsProvider;

  private final Provider<GroupPageStore> storeProvider;

  /**
   * The field is named for credentials, but newInstance() receives this value as
   * credentialsInvalidated and forwards it unchanged as the constructor's last argument.
   */
  private final Provider<CredentialChangeSignal> credentialsProvider;

  private GroupPageViewModel_Factory(Provider<SavedStateHandle> savedStateProvider,
      Provider<GroupUtil> groupUtilProvider, Provider<GroupMutationRepository> mutationsProvider,
      Provider<GroupPageStore> storeProvider,
      Provider<CredentialChangeSignal> credentialsProvider) {
    this.savedStateProvider = savedStateProvider;
    this.groupUtilProvider = groupUtilProvider;
    this.mutationsProvider = mutationsProvider;
    this.storeProvider = storeProvider;
    this.credentialsProvider = credentialsProvider;
  }

  @Override
  public GroupPageViewModel get() {
    // Every call returns a new view model built from freshly resolved dependencies, and no
    // instance is cached here.
    return newInstance(savedStateProvider.get(), groupUtilProvider.get(), mutationsProvider.get(), storeProvider.get(), credentialsProvider.get());
  }

  public static GroupPageViewModel_Factory create(Provider<SavedStateHandle> savedStateProvider,
      Provider<GroupUtil> groupUtilProvider, Provider<GroupMutationRepository> mutationsProvider,
      Provider<GroupPageStore> storeProvider,
      Provider<CredentialChangeSignal> credentialsProvider) {
    return new GroupPageViewModel_Factory(savedStateProvider, groupUtilProvider, mutationsProvider, storeProvider, credentialsProvider);
  }

  public static GroupPageViewModel newInstance(SavedStateHandle savedState, GroupUtil groupUtil,
      GroupMutationRepository mutations, GroupPageStore store,
      CredentialChangeSignal credentialsInvalidated) {
    return new GroupPageViewModel(savedState, groupUtil, mutations, store, credentialsInvalidated);
  }
}
