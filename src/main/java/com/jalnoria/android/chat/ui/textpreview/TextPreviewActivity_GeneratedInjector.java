/*
 * Declares the one method a Hilt component uses to inject a TextPreviewActivity.
 */
package com.jalnoria.android.chat.ui.textpreview;

public interface TextPreviewActivity_GeneratedInjector {
  void injectTextPreviewActivity(TextPreviewActivity textPreviewActivity);
}
