package com.jalnoria.android.setting;

/**
 * Contract for filling a AboutActivity's injected members in one call.
 */
public interface AboutActivity_GeneratedInjector {
  void injectAboutActivity(AboutActivity aboutActivity);
}
