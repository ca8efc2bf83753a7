/*
 * Dagger factory that supplies the user agent string by calling
 * ConfigModule.INSTANCE.provideUserAgentString on every get, with nothing cached; create returns a
 * new, stateless factory each time.
 */
package com.jalnoria.android.network.di;


import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class ConfigModule_ProvideUserAgentStringFactory implements Factory<String> {
  private ConfigModule_ProvideUserAgentStringFactory() {
  }

  @Override
  public String get() {
    return provideUserAgentString();
  }

  public static ConfigModule_ProvideUserAgentStringFactory create() {
    return new ConfigModule_ProvideUserAgentStringFactory();
  }

  public static String provideUserAgentString() {
    // A null from the module method throws here rather than being injected.
    return Preconditions.checkNotNullFromProvides(ConfigModule.INSTANCE.provideUserAgentString());
  }
}
