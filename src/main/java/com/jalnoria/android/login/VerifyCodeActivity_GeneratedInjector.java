package com.jalnoria.android.login;

/**
 * The component implements this. One call fills every injected field of VerifyCodeActivity.
 */
public interface VerifyCodeActivity_GeneratedInjector {
  void injectVerifyCodeActivity(VerifyCodeActivity verifyCodeActivity);
}
