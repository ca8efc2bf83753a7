/*
 * Binds the contact-detail layout, whose only bound view is its FrameLayout root used as a
 * container, so bind needs no child lookups and has no missing-id path.
 */
package com.jalnoria.android.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalnoria.android.chat.R;

public final class ChatActivityContactDetailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The same object as rootView, so this field and getRoot return one view.
   */
  @NonNull
  public final FrameLayout fragmentContainer;

  private ChatActivityContactDetailBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout fragmentContainer) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatActivityContactDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatActivityContactDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.chat_activity_contact_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatActivityContactDetailBinding bind(@NonNull View rootView) {
    // There is no lookup that could fail, so a null root is checked here and throws
    // NullPointerException with the message "rootView" instead of a missing-id message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the inflated root is not a FrameLayout.
    FrameLayout fragmentContainer = (FrameLayout) rootView;

    return new ChatActivityContactDetailBinding((FrameLayout) rootView, fragmentContainer);
  }
}
