package com.jalnoria.android.call;

/**
 * The component implements this to fill LCallActivity's injected members.
 */
public interface LCallActivity_GeneratedInjector {
  void injectLCallActivity(LCallActivity lCallActivity);
}
