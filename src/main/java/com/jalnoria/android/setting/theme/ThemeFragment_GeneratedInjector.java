/*
 * Declares the single hook through which the dependency graph injects a ThemeFragment.
 */
package com.jalnoria.android.setting.theme;

public interface ThemeFragment_GeneratedInjector {
  void injectThemeFragment(ThemeFragment themeFragment);
}
