/*
 * Binds the activity_notification_settings layout: a LinearLayout root holding a ComposeView, an
 * image button and a text view. inflate creates the tree and delegates to bind, which resolves all
 * three views by id and throws if any is missing, so every field of a returned binding is
 * non-null.
 */
package com.jalnoria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoria.android.R;

public final class ActivityNotificationSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ComposeView cvContent;

  @NonNull
  public final AppCompatImageButton ibBack;

  @NonNull
  public final AppCompatTextView tvTitle;

  private ActivityNotificationSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull ComposeView cvContent, @NonNull AppCompatImageButton ibBack,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.cvContent = cvContent;
    this.ibBack = ibBack;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the view handed to bind, which is the inflated layout root rather than any parent.
    return rootView;
  }

  @NonNull
  public static ActivityNotificationSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotificationSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, with parent only supplying layout params, then adds the root to
    // parent when asked. parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.activity_notification_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNotificationSettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing required view.
    int id;
    // The lookups run cv_content, ib_back, tv_title in that order. The first null result breaks
    // out with id still set to that view. For example, a missing ib_back is reported even when
    // tv_title is missing too.
    missingId: {
      id = R.id.cv_content;
      ComposeView cvContent = ViewBindings.findChildViewById(rootView, id);
      if (cvContent == null) {
        break missingId;
      }

      id = R.id.ib_back;
      AppCompatImageButton ibBack = ViewBindings.findChildViewById(rootView, id);
      if (ibBack == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView must be a LinearLayout for this cast to succeed; otherwise ClassCastException is
      // thrown instead of the NullPointerException below.
      return new ActivityNotificationSettingsBinding((LinearLayout) rootView, cvContent, ibBack,
          tvTitle);
    }
    // The int id is turned into its resource name, so the exception message identifies the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
