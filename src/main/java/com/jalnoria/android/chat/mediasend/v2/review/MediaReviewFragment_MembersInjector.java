/*
 * Injects the confidential-mode sync coordinator into a MediaReviewFragment by assigning its
 * confidentialSync field directly. The value comes from a Dagger provider that is held since
 * create and asked again on each injectMembers call.
 */
package com.jalnoria.android.chat.mediasend.v2.review;

import com.jalnoria.android.chat.setting.sync.ConfidentialModeSyncCoordinator;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class MediaReviewFragment_MembersInjector implements MembersInjector<MediaReviewFragment> {
  private final Provider<ConfidentialModeSyncCoordinator> confidentialSyncProvider;

  private MediaReviewFragment_MembersInjector(
      Provider<ConfidentialModeSyncCoordinator> confidentialSyncProvider) {
    this.confidentialSyncProvider = confidentialSyncProvider;
  }

  @Override
  public void injectMembers(MediaReviewFragment instance) {
    // Asks the provider on every injection, so whether fragments share one coordinator depends on
    // how the provider is bound.
    injectConfidentialSync(instance, confidentialSyncProvider.get());
  }

  public static MembersInjector<MediaReviewFragment> create(
      Provider<ConfidentialModeSyncCoordinator> confidentialSyncProvider) {
    return new MediaReviewFragment_MembersInjector(confidentialSyncProvider);
  }

  /**
   * Static, so callers can set the field without an injector; the field needs at least package
   * access for this assignment to compile.
   */
  public static void injectConfidentialSync(MediaReviewFragment instance,
      ConfidentialModeSyncCoordinator confidentialSync) {
    instance.confidentialSync = confidentialSync;
  }
}
