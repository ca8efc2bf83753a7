/*
 * Declares the single method through which ProxySettingsFragment receives its dependencies.
 */
package com.jalnoria.android.setting;

public interface ProxySettingsFragment_GeneratedInjector {
  void injectProxySettingsFragment(ProxySettingsFragment proxySettingsFragment);
}
