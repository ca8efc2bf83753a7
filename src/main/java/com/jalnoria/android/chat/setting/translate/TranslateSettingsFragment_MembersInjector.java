/*
 * Fills TranslateSettingsFragment's translateBackend field from a provider: injectMembers()
 * resolves the provider and passes the result to injectTranslateBackend(), which assigns the field
 * directly.
 */
package com.jalnoria.android.chat.setting.translate;

import com.jalnoria.android.chat.translate.backend.TranslateBackend;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class TranslateSettingsFragment_MembersInjector implements MembersInjector<TranslateSettingsFragment> {
  private final Provider<TranslateBackend> translateBackendProvider;

  private TranslateSettingsFragment_MembersInjector(
      Provider<TranslateBackend> translateBackendProvider) {
    this.translateBackendProvider = translateBackendProvider;
  }

  @Override
  public void injectMembers(TranslateSettingsFragment instance) {
    // Resolves the provider on each call, so injecting the same fragment twice overwrites the
    // field with the second result.
    injectTranslateBackend(instance, translateBackendProvider.get());
  }

  public static MembersInjector<TranslateSettingsFragment> create(
      Provider<TranslateBackend> translateBackendProvider) {
    return new TranslateSettingsFragment_MembersInjector(translateBackendProvider);
  }

  /**
   * Writes the field without a setter, so translateBackend must stay visible to this package.
   */
  public static void injectTranslateBackend(TranslateSettingsFragment instance,
      TranslateBackend translateBackend) {
    instance.translateBackend = translateBackend;
  }
}
