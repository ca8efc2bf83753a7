/*
 * Supplies a SignalTransport.Factory to the Dagger graph. get() takes an OkHttpClient and a
 * Connector from the two providers and passes them to RTCModule.INSTANCE.signalTransportFactory,
 * so the module decides how the two are combined.
 */
package io.livekit.android.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.livekit.android.room.transport.SignalTransport;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import org.jalnoria.android.smp.Connector;

public final class RTCModule_SignalTransportFactoryFactory implements Factory<SignalTransport.Factory> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Connector> ttsignalConnectorProvider;

  public RTCModule_SignalTransportFactoryFactory(Provider<OkHttpClient> okHttpClientProvider,
      Provider<Connector> ttsignalConnectorProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.ttsignalConnectorProvider = ttsignalConnectorProvider;
  }

  @Override
  public SignalTransport.Factory get() {
    // Both providers are asked again on each call, so whether the same client and connector are
    // reused depends on how those providers are scoped.
    return signalTransportFactory(okHttpClientProvider.get(), ttsignalConnectorProvider.get());
  }

  public static RTCModule_SignalTransportFactoryFactory create(
      Provider<OkHttpClient> okHttpClientProvider, Provider<Connector> ttsignalConnectorProvider) {
    return new RTCModule_SignalTransportFactoryFactory(okHttpClientProvider, ttsignalConnectorProvider);
  }

  public static SignalTransport.Factory signalTransportFactory(OkHttpClient okHttpClient,
      Connector ttsignalConnector) {
    // checkNotNullFromProvides throws if the module method returns null.
    return Preconditions.checkNotNullFromProvides(RTCModule.INSTANCE.signalTransportFactory(okHttpClient, ttsignalConnector));
  }
}
