package com.jalnoria.android.setting.language;

/**
 * Contract for filling a LanguageActivity's injected members in one call.
 */
public interface LanguageActivity_GeneratedInjector {
  void injectLanguageActivity(LanguageActivity languageActivity);
}
