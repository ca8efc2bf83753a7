/*
 * Declares the method a component uses to inject LCallServerNodeActivity.
 */
package com.jalnoria.android.call.node;

public interface LCallServerNodeActivity_GeneratedInjector {
  void injectLCallServerNodeActivity(LCallServerNodeActivity lCallServerNodeActivity);
}
