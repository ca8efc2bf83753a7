package com.jalnoria.android.call;

/**
 * The component implements this to fill LIncomingCallActivity's injected members.
 */
public interface LIncomingCallActivity_GeneratedInjector {
  void injectLIncomingCallActivity(LIncomingCallActivity lIncomingCallActivity);
}
