/*
 * Supplies FocusActionLauncher objects for Dagger from five providers, stored in the constructor's
 * parameter order. Because the constructor is private, create is the way to obtain the factory.
 * get resolves each provider once per call, in field order, and hands the results to newInstance,
 * which is the only place the FocusActionLauncher constructor is called.
 */
package com.jalnoria.android.chat.focus;

import com.jalnoria.android.base.activity.ActivityProvider;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class FocusActionLauncher_Factory implements Factory<FocusActionLauncher> {
  private final Provider<GroupFocusRepository> repositoryProvider;

  private final Provider<FocusDeletedRowStore> deletedRowsProvider;

  private final Provider<FocusGroupDirectory> groupsProvider;

  private final Provider<ActivityProvider> activityProvider;

  private final Provider<CoroutineScope> scopeProvider;

  private FocusActionLauncher_Factory(Provider<GroupFocusRepository> repositoryProvider,
      Provider<FocusDeletedRowStore> deletedRowsProvider,
      Provider<FocusGroupDirectory> groupsProvider,
      Provider<ActivityProvider> activityProvider, Provider<CoroutineScope> scopeProvider) {
    this.repositoryProvider = repositoryProvider;
    this.deletedRowsProvider = deletedRowsProvider;
    this.groupsProvider = groupsProvider;
    this.activityProvider = activityProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public FocusActionLauncher get() {
    // No instance is cached here, so each call builds a new FocusActionLauncher from freshly
    // resolved dependencies.
    return newInstance(repositoryProvider.get(), deletedRowsProvider.get(), groupsProvider.get(), activityProvider.get(), scopeProvider.get());
  }

  public static FocusActionLauncher_Factory create(
      Provider<GroupFocusRepository> repositoryProvider,
      Provider<FocusDeletedRowStore> deletedRowsProvider,
      Provider<FocusGroupDirectory> groupsProvider, Provider<ActivityProvider> activityProvider,
      Provider<CoroutineScope> scopeProvider) {
    // Only stores the providers, so building the factory constructs none of the launcher's
    // dependencies.
    return new FocusActionLauncher_Factory(repositoryProvider, deletedRowsProvider, groupsProvider, activityProvider, scopeProvider);
  }

  public static FocusActionLauncher newInstance(GroupFocusRepository repository,
      FocusDeletedRowStore deletedRows, FocusGroupDirectory groups, ActivityProvider activity,
      CoroutineScope scope) {
    return new FocusActionLauncher(repository, deletedRows, groups, activity, scope);
  }
}
