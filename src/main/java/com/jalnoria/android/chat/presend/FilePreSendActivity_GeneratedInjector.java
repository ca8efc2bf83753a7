/*
 * Declares the method through which the activity's component, cast to this type in
 * Hilt_FilePreSendActivity, injects a FilePreSendActivity.
 */
package com.jalnoria.android.chat.presend;

public interface FilePreSendActivity_GeneratedInjector {
  void injectFilePreSendActivity(FilePreSendActivity filePreSendActivity);
}
