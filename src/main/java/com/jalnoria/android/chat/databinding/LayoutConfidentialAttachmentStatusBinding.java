/*
 * Gives typed access to the views of layout_confidential_attachment_status, whose root is a
 * ConfidentialAttachmentStatusView holding a LinearLayout, two ImageViews and a TextView. Both
 * inflate overloads route through bind. bind finds the four children by resource ID, in the order
 * the fields are declared, and builds the binding only when all of them are present. The first
 * absent child ends the search with an exception that names it.
 */
package com.jalnoria.android.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.jalnoria.android.chat.R;
import com.jalnoria.android.chat.widget.ConfidentialAttachmentStatusView;

public final class LayoutConfidentialAttachmentStatusBinding implements ViewBinding {
  @NonNull
  private final ConfidentialAttachmentStatusView rootView;

  @NonNull
  public final LinearLayout confidentialStatusExpired;

  @NonNull
  public final ImageView confidentialStatusIcon;

  @NonNull
  public final ImageView confidentialStatusRetry;

  @NonNull
  public final TextView confidentialStatusText;

  private LayoutConfidentialAttachmentStatusBinding(@NonNull ConfidentialAttachmentStatusView rootView, @NonNull LinearLayout confidentialStatusExpired, @NonNull ImageView confidentialStatusIcon, @NonNull ImageView confidentialStatusRetry, @NonNull TextView confidentialStatusText) {
    this.rootView = rootView;
    this.confidentialStatusExpired = confidentialStatusExpired;
    this.confidentialStatusIcon = confidentialStatusIcon;
    this.confidentialStatusRetry = confidentialStatusRetry;
    this.confidentialStatusText = confidentialStatusText;
  }

  /**
   * Returns the custom root type rather than View, so callers reach
   * ConfidentialAttachmentStatusView members without a cast.
   */
  @Override
  @NonNull
  public ConfidentialAttachmentStatusView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutConfidentialAttachmentStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutConfidentialAttachmentStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against the parent without being attached, so it gets LayoutParams of
    // the parent's type; attaching, when asked for, is the separate addView below and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.layout_confidential_attachment_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must itself be a ConfidentialAttachmentStatusView, or the cast in the return throws
   * ClassCastException once all four lookups have succeeded.
   */
  @NonNull
  public static LayoutConfidentialAttachmentStatusBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in a fixed order, so when several children are absent the message names the
      // earliest of them, starting with confidential_status_expired.
      id = R.id.confidential_status_expired;
      LinearLayout confidentialStatusExpired = ViewBindings.findChildViewById(rootView, id);
      if (confidentialStatusExpired == null) {
        break missingId;
      }

      id = R.id.confidential_status_icon;
      ImageView confidentialStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (confidentialStatusIcon == null) {
        break missingId;
      }

      id = R.id.confidential_status_retry;
      ImageView confidentialStatusRetry = ViewBindings.findChildViewById(rootView, id);
      if (confidentialStatusRetry == null) {
        break missingId;
      }

      id = R.id.confidential_status_text;
      TextView confidentialStatusText = ViewBindings.findChildViewById(rootView, id);
      if (confidentialStatusText == null) {
        break missingId;
      }

      return new LayoutConfidentialAttachmentStatusBinding((ConfidentialAttachmentStatusView) rootView, confidentialStatusExpired, confidentialStatusIcon, confidentialStatusRetry, confidentialStatusText);
    }
    // The ID left in id at the break is turned into its resource name, so the message names the
    // view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
