package com.jalnoria.android.setting.theme;

/**
 * Contract for filling a ThemeActivity's injected members in one call.
 */
public interface ThemeActivity_GeneratedInjector {
  void injectThemeActivity(ThemeActivity themeActivity);
}
