/*
 * Builds ForwardAttachmentMigration objects around a Preferences DataStore, the single dependency,
 * which get fetches from its provider on every call.
 */
package com.jalnoria.android.chat.attachment.migration;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ForwardAttachmentMigration_Factory implements Factory<ForwardAttachmentMigration> {
  /**
   * Supplies the DataStore that the migration receives as appState; it is read anew on each get
   * rather than stored once.
   */
  private final Provider<DataStore<Preferences>> appStateProvider;

  private ForwardAttachmentMigration_Factory(Provider<DataStore<Preferences>> appStateProvider) {
    this.appStateProvider = appStateProvider;
  }

  @Override
  public ForwardAttachmentMigration get() {
    return newInstance(appStateProvider.get());
  }

  public static ForwardAttachmentMigration_Factory create(
      Provider<DataStore<Preferences>> appStateProvider) {
    return new ForwardAttachmentMigration_Factory(appStateProvider);
  }

  /**
   * Wraps the given DataStore directly, without a provider.
   */
  public static ForwardAttachmentMigration newInstance(DataStore<Preferences> appState) {
    return new ForwardAttachmentMigration(appState);
  }
}
