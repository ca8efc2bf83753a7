/*
 * Gives typed access to the dialog_calling_end_reminder layout: its LinearLayout root and the
 * tv_message text view. Both inflate overloads build the view tree and pass it to bind. bind finds
 * the single child, casts the root and returns the holder. bind can also be called directly on a
 * view that is already inflated.
 */
package com.jalnoria.android.call.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoria.android.call.R;

public final class DialogCallingEndReminderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvMessage;

  private DialogCallingEndReminderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCallingEndReminderBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_ attributes are not turned into LayoutParams until the
    // view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCallingEndReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so layout params resolve against it, and the inflater is always
    // told not to attach. An attachToParent of true therefore needs a non-null parent, because
    // addView is called on it directly.
    View root = inflater.inflate(R.layout.dialog_calling_end_reminder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCallingEndReminderBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view ID so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      // The cast runs only after the child is found, so a root that is not a LinearLayout throws
      // ClassCastException here rather than the missing-view message.
      return new DialogCallingEndReminderBinding((LinearLayout) rootView, tvMessage);
    }
    // Reached only through break, with id still holding the ID that was not found. It is turned
    // into its package:type/entry resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
