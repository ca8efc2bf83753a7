/*
 * Declares the component call Hilt_LinkLoginActivity uses to inject a LinkLoginActivity.
 */
package com.jalnoria.android.migration.v2.transfer.link;

public interface LinkLoginActivity_GeneratedInjector {
  void injectLinkLoginActivity(LinkLoginActivity linkLoginActivity);
}
