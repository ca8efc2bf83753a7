/*
 * Builds ProxySettingsViewModel objects from three providers: the proxy configuration source, the
 * end-to-end proxy probe and the ongoing call state manager. The graph calls create once to store
 * the providers. Each get resolves all three and constructs a new view model through newInstance,
 * so this factory holds no state beyond the providers.
 */
package com.jalnoria.android.setting.viewmodel;

import com.jalnoria.android.call.state.OnGoingCallStateManager;
import com.jalnoria.android.network.proxy.ProxyConfigProvider;
import com.jalnoria.android.setting.proxy.ProxyE2eProbe;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ProxySettingsViewModel_Factory implements Factory<ProxySettingsViewModel> {
  private final Provider<ProxyConfigProvider> proxyConfigProvider;

  /**
   * This is typed to the ProxyE2eProbe interface, so the concrete probe class comes from whatever
   * binding the graph supplies.
   */
  private final Provider<ProxyE2eProbe> e2eProbeProvider;

  private final Provider<OnGoingCallStateManager> callStateProvider;

  private ProxySettingsViewModel_Factory(Provider<ProxyConfigProvider> proxyConfigProvider,
      Provider<ProxyE2eProbe> e2eProbeProvider,
      Provider<OnGoingCallStateManager> callStateProvider) {
    this.proxyConfigProvider = proxyConfigProvider;
    this.e2eProbeProvider = e2eProbeProvider;
    this.callStateProvider = callStateProvider;
  }

  @Override
  public ProxySettingsViewModel get() {
    // The providers are read in the order configuration, probe and call state, which matches the
    // constructor. A probe built by ProxyE2eProbeImpl_Factory receives its own client and
    // configuration manager at this point.
    return newInstance(proxyConfigProvider.get(), e2eProbeProvider.get(), callStateProvider.get());
  }

  public static ProxySettingsViewModel_Factory create(
      Provider<ProxyConfigProvider> proxyConfigProvider,
      Provider<ProxyE2eProbe> e2eProbeProvider,
      Provider<OnGoingCallStateManager> callStateProvider) {
    return new ProxySettingsViewModel_Factory(proxyConfigProvider, e2eProbeProvider, callStateProvider);
  }

  /**
   * Arguments go straight to the constructor, and a new view model results on every call, with no
   * caching.
   */
  public static ProxySettingsViewModel newInstance(ProxyConfigProvider proxyConfigProvider,
      ProxyE2eProbe e2eProbe, OnGoingCallStateManager callState) {
    return new ProxySettingsViewModel(proxyConfigProvider, e2eProbe, callState);
  }
}
