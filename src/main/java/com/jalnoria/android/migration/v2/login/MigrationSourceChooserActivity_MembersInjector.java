/*
 * Fills the injected fields of MigrationSourceChooserActivity, which here means only its
 * pendingLoginStore. injectMembers takes one value from the provider on each call and writes it
 * through the static setter. Other code can also call that setter with a store it already holds.
 */
package com.jalnoria.android.migration.v2.login;

import com.jalnoria.android.login.entry.PendingLoginStore;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class MigrationSourceChooserActivity_MembersInjector implements MembersInjector<MigrationSourceChooserActivity> {
  private final Provider<PendingLoginStore> pendingLoginStoreProvider;

  private MigrationSourceChooserActivity_MembersInjector(
      Provider<PendingLoginStore> pendingLoginStoreProvider) {
    this.pendingLoginStoreProvider = pendingLoginStoreProvider;
  }

  @Override
  public void injectMembers(MigrationSourceChooserActivity instance) {
    injectPendingLoginStore(instance, pendingLoginStoreProvider.get());
  }

  public static MembersInjector<MigrationSourceChooserActivity> create(
      Provider<PendingLoginStore> pendingLoginStoreProvider) {
    return new MigrationSourceChooserActivity_MembersInjector(pendingLoginStoreProvider);
  }

  public static void injectPendingLoginStore(MigrationSourceChooserActivity instance,
      PendingLoginStore pendingLoginStore) {
    // This is a plain field write with no null check, so pendingLoginStore must be visible from
    // this package.
    instance.pendingLoginStore = pendingLoginStore;
  }
}
