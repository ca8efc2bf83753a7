package com.jalnoria.android.chat.invite;

/**
 * Implemented by the injecting component to fill a ScanActivity's injected fields.
 */
public interface ScanActivity_GeneratedInjector {
  void injectScanActivity(ScanActivity scanActivity);
}
