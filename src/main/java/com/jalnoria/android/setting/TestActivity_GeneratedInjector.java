package com.jalnoria.android.setting;

/**
 * Contract for filling a TestActivity's injected members in one call.
 */
public interface TestActivity_GeneratedInjector {
  void injectTestActivity(TestActivity testActivity);
}
