/*
 * Declares the single method through which ProxySettingsActivity receives its dependencies.
 */
package com.jalnoria.android.setting;

public interface ProxySettingsActivity_GeneratedInjector {
  void injectProxySettingsActivity(ProxySettingsActivity proxySettingsActivity);
}
