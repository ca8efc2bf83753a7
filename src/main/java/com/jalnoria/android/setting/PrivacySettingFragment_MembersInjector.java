/*
 * Sets the proxyConfigProvider field of a PrivacySettingFragment. injectMembers reads a
 * ProxyConfigProvider from the stored provider and assigns it through injectProxyConfigProvider.
 */
package com.jalnoria.android.setting;

import com.jalnoria.android.network.proxy.ProxyConfigProvider;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class PrivacySettingFragment_MembersInjector implements MembersInjector<PrivacySettingFragment> {
  /**
   * Despite its name, this field is a Provider that wraps a ProxyConfigProvider. get returns the
   * ProxyConfigProvider itself, which is what the fragment receives.
   */
  private final Provider<ProxyConfigProvider> proxyConfigProvider;

  private PrivacySettingFragment_MembersInjector(Provider<ProxyConfigProvider> proxyConfigProvider) {
    this.proxyConfigProvider = proxyConfigProvider;
  }

  @Override
  public void injectMembers(PrivacySettingFragment instance) {
    injectProxyConfigProvider(instance, proxyConfigProvider.get());
  }

  public static MembersInjector<PrivacySettingFragment> create(
      Provider<ProxyConfigProvider> proxyConfigProvider) {
    return new PrivacySettingFragment_MembersInjector(proxyConfigProvider);
  }

  public static void injectProxyConfigProvider(PrivacySettingFragment instance,
      ProxyConfigProvider proxyConfigProvider) {
    instance.proxyConfigProvider = proxyConfigProvider;
  }
}
