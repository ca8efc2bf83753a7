/*
 * Supplies the module's Connector: create() returns one shared factory held by InstanceHolder, and
 * each get() calls RTCModule.INSTANCE.ttsignalConnector() again, throwing if it returns null.
 */
package io.livekit.android.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import org.jalnoria.android.smp.Connector;

public final class RTCModule_TtsignalConnectorFactory implements Factory<Connector> {
  @Override
  public Connector get() {
    return ttsignalConnector();
  }

  public static RTCModule_TtsignalConnectorFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Connector ttsignalConnector() {
    return Preconditions.checkNotNullFromProvides(RTCModule.INSTANCE.ttsignalConnector());
  }

  private static final class InstanceHolder {
    private static final RTCModule_TtsignalConnectorFactory INSTANCE = new RTCModule_TtsignalConnectorFactory();
  }
}
