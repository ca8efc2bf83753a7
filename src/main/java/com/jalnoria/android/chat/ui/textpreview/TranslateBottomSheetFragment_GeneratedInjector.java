/*
 * Declares the one method a Hilt component uses to inject a TranslateBottomSheetFragment.
 */
package com.jalnoria.android.chat.ui.textpreview;

public interface TranslateBottomSheetFragment_GeneratedInjector {
  void injectTranslateBottomSheetFragment(TranslateBottomSheetFragment translateBottomSheetFragment);
}
