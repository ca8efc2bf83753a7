package com.jalnoria.android;

/**
 * The component implements this. One call fills every injected field of MainActivity.
 */
public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
