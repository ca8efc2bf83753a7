/*
 * The component implements this one method to fill the dependencies of a GifSearchDialogFragment.
 */
package com.jalnoria.android.chat.gif;

public interface GifSearchDialogFragment_GeneratedInjector {
  void injectGifSearchDialogFragment(GifSearchDialogFragment gifSearchDialogFragment);
}
