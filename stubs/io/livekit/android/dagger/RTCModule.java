// LiveKit replacement (stubs/): the SDK module whose provider methods the project's generated factories call.
package io.livekit.android.dagger;

import io.livekit.android.room.transport.SignalTransport;
import io.livekit.android.room.transport.SignalTransports;
import okhttp3.OkHttpClient;
import org.jalnoria.android.smp.Connector;

public final class RTCModule {
  public static final RTCModule INSTANCE = new RTCModule();

  private RTCModule() {
  }

  public SignalTransport.Factory signalTransportFactory(OkHttpClient okHttpClient, Connector ttsignalConnector) {
    return SignalTransports.INSTANCE.factory(okHttpClient, ttsignalConnector);
  }

  public Connector ttsignalConnector() {
    return new Connector();
  }
}
