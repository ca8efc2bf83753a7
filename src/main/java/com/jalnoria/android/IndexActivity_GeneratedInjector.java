package com.jalnoria.android;

/**
 * The component implements this. One call fills every injected field of IndexActivity.
 */
public interface IndexActivity_GeneratedInjector {
  void injectIndexActivity(IndexActivity indexActivity);
}
