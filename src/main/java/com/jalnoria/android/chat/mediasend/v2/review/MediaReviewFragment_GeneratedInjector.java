/*
 * Declares the one method a Dagger component uses to inject MediaReviewFragment.
 */
package com.jalnoria.android.chat.mediasend.v2.review;

public interface MediaReviewFragment_GeneratedInjector {
  void injectMediaReviewFragment(MediaReviewFragment mediaReviewFragment);
}
