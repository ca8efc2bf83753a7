/*
 * Sets the confidentialSync field of a FilePreSendActivity to a ConfidentialModeSyncCoordinator
 * taken from the held provider. injectMembers fetches one object per call and hands it to the
 * static setter. The setter writes the field directly, so the field must be reachable from this
 * package.
 */
package com.jalnoria.android.chat.presend;

import com.jalnoria.android.chat.setting.sync.ConfidentialModeSyncCoordinator;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class FilePreSendActivity_MembersInjector implements MembersInjector<FilePreSendActivity> {
  private final Provider<ConfidentialModeSyncCoordinator> confidentialSyncProvider;

  private FilePreSendActivity_MembersInjector(
      Provider<ConfidentialModeSyncCoordinator> confidentialSyncProvider) {
    this.confidentialSyncProvider = confidentialSyncProvider;
  }

  @Override
  public void injectMembers(FilePreSendActivity instance) {
    // Calling injectMembers again replaces the field with whatever the provider returns at that
    // moment.
    injectConfidentialSync(instance, confidentialSyncProvider.get());
  }

  public static MembersInjector<FilePreSendActivity> create(
      Provider<ConfidentialModeSyncCoordinator> confidentialSyncProvider) {
    return new FilePreSendActivity_MembersInjector(confidentialSyncProvider);
  }

  public static void injectConfidentialSync(FilePreSendActivity instance,
      ConfidentialModeSyncCoordinator confidentialSync) {
    instance.confidentialSync = confidentialSync;
  }
}
