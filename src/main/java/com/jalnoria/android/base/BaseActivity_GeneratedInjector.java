package com.jalnoria.android.base;

/**
 * Implemented by the component that fills BaseActivity's injected fields.
 */
public interface BaseActivity_GeneratedInjector {
  void injectBaseActivity(BaseActivity baseActivity);
}
