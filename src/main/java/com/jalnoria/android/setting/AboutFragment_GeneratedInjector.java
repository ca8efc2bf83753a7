/*
 * Declares the one call that fills an AboutFragment's injected fields.
 */
package com.jalnoria.android.setting;

public interface AboutFragment_GeneratedInjector {
  void injectAboutFragment(AboutFragment aboutFragment);
}
