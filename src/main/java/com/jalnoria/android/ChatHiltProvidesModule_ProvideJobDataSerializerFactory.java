/*
 * Hands the component the job data serializer from ChatHiltProvidesModule, a Data.JsonSerializer,
 * through a stateless factory that exists as one shared instance.
 */
package com.jalnoria.android;

import com.jalnoria.android.chat.jobmanager.Data;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ChatHiltProvidesModule_ProvideJobDataSerializerFactory implements Factory<Data.Serializer> {
  @Override
  public Data.Serializer get() {
    return provideJobDataSerializer();
  }

  public static ChatHiltProvidesModule_ProvideJobDataSerializerFactory create() {
    // The holder class loads on first use, so the factory is created lazily without locking.
    return InstanceHolder.INSTANCE;
  }

  public static Data.Serializer provideJobDataSerializer() {
    // Each call builds a new JsonSerializer, and a null result throws NullPointerException; one
    // shared serializer relies on the component caching this @Singleton binding.
    return Preconditions.checkNotNullFromProvides(ChatHiltProvidesModule.INSTANCE.provideJobDataSerializer());
  }

  private static final class InstanceHolder {
    static final ChatHiltProvidesModule_ProvideJobDataSerializerFactory INSTANCE = new ChatHiltProvidesModule_ProvideJobDataSerializerFactory();
  }
}
