package com.jalnoria.android.login;

/**
 * The component implements this. One call fills every injected field of BindAccountActivity.
 */
public interface BindAccountActivity_GeneratedInjector {
  void injectBindAccountActivity(BindAccountActivity bindAccountActivity);
}
