/*
 * Declares one method through which a component injects a LanguageFragment.
 */
package com.jalnoria.android.setting.language;

public interface LanguageFragment_GeneratedInjector {
  void injectLanguageFragment(LanguageFragment languageFragment);
}
