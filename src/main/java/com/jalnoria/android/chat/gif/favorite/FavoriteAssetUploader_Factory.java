/*
 * Supplies FavoriteAssetUploader instances whose only dependency is an AttachmentUploadHelper,
 * taken from the stored provider on each get() and handed to newInstance.
 */
package com.jalnoria.android.chat.gif.favorite;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FavoriteAssetUploader_Factory implements Factory<FavoriteAssetUploader> {
  private final Provider<AttachmentUploadHelper> uploadHelperProvider;

  private FavoriteAssetUploader_Factory(Provider<AttachmentUploadHelper> uploadHelperProvider) {
    this.uploadHelperProvider = uploadHelperProvider;
  }

  @Override
  public FavoriteAssetUploader get() {
    // The factory keeps no instance, so each call builds a new uploader and requests the helper
    // from the provider again.
    return newInstance(uploadHelperProvider.get());
  }

  public static FavoriteAssetUploader_Factory create(
      Provider<AttachmentUploadHelper> uploadHelperProvider) {
    return new FavoriteAssetUploader_Factory(uploadHelperProvider);
  }

  public static FavoriteAssetUploader newInstance(AttachmentUploadHelper uploadHelper) {
    return new FavoriteAssetUploader(uploadHelper);
  }
}
