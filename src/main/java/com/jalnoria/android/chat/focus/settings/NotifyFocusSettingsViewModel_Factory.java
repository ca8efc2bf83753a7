/*
 * Builds a NotifyFocusSettingsViewModel from a GroupFocusRepository, a FocusGroupDirectory and a
 * GroupNotifySettingsReader. Each of these comes from its own Provider. create captures the three
 * providers in a new factory. Each call to get asks every provider again and passes the results to
 * newInstance. newInstance calls the constructor directly when the objects are already at hand.
 */
package com.jalnoria.android.chat.focus.settings;

import com.jalnoria.android.chat.focus.FocusGroupDirectory;
import com.jalnoria.android.chat.focus.GroupFocusRepository;
import com.jalnoria.android.chat.focus.GroupNotifySettingsReader;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class NotifyFocusSettingsViewModel_Factory implements Factory<NotifyFocusSettingsViewModel> {
  // Providers are stored instead of values, so each get resolves its dependencies at call time
  // under whatever scope each binding has.
  private final Provider<GroupFocusRepository> repositoryProvider;

  private final Provider<FocusGroupDirectory> groupsProvider;

  private final Provider<GroupNotifySettingsReader> readerProvider;

  private NotifyFocusSettingsViewModel_Factory(Provider<GroupFocusRepository> repositoryProvider,
      Provider<FocusGroupDirectory> groupsProvider,
      Provider<GroupNotifySettingsReader> readerProvider) {
    this.repositoryProvider = repositoryProvider;
    this.groupsProvider = groupsProvider;
    this.readerProvider = readerProvider;
  }

  @Override
  public NotifyFocusSettingsViewModel get() {
    // Arguments go in constructor order (repository, groups, reader); any change to
    // NotifyFocusSettingsViewModel's parameter order must be mirrored here and in newInstance.
    return newInstance(repositoryProvider.get(), groupsProvider.get(), readerProvider.get());
  }

  public static NotifyFocusSettingsViewModel_Factory create(
      Provider<GroupFocusRepository> repositoryProvider,
      Provider<FocusGroupDirectory> groupsProvider,
      Provider<GroupNotifySettingsReader> readerProvider) {
    // Unlike the parameterless factories, this returns a new factory on each call, because each
    // factory holds its own providers.
    return new NotifyFocusSettingsViewModel_Factory(repositoryProvider, groupsProvider, readerProvider);
  }

  public static NotifyFocusSettingsViewModel newInstance(GroupFocusRepository repository,
      FocusGroupDirectory groups, GroupNotifySettingsReader reader) {
    return new NotifyFocusSettingsViewModel(repository, groups, reader);
  }
}
