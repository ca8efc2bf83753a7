/*
 * Binds the tt_progress_dialog layout's title text, message text and circular progress indicator,
 * all under a ConstraintLayout root, to typed fields. Callers either inflate the layout, which
 * passes the new view to bind, or call bind on a view they already have. bind looks up each child
 * by id and builds the binding only once all three are found; otherwise it throws, naming the
 * first missing id.
 */
package com.jalnoria.android.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoria.android.chat.R;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class TtProgressDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView progressDialogMessage;

  @NonNull
  public final CircularProgressIndicator progressDialogProgressbar;

  @NonNull
  public final TextView progressDialogTitle;

  private TtProgressDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView progressDialogMessage,
      @NonNull CircularProgressIndicator progressDialogProgressbar,
      @NonNull TextView progressDialogTitle) {
    this.rootView = rootView;
    this.progressDialogMessage = progressDialogMessage;
    this.progressDialogProgressbar = progressDialogProgressbar;
    this.progressDialogTitle = progressDialogTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TtProgressDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the root gets no layout params from a parent and the
    // caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TtProgressDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can build fitting layout params. Attaching is done
    // by hand below so that root stays the inflated layout and not the parent. If attachToParent
    // is true, parent must not be null.
    View root = inflater.inflate(R.layout.tt_progress_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TtProgressDialogBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with the id of that view for the error message.
    int id;
    missingId: {
      id = R.id.progress_dialog_message;
      TextView progressDialogMessage = ViewBindings.findChildViewById(rootView, id);
      if (progressDialogMessage == null) {
        break missingId;
      }

      id = R.id.progress_dialog_progressbar;
      CircularProgressIndicator progressDialogProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressDialogProgressbar == null) {
        break missingId;
      }

      id = R.id.progress_dialog_title;
      TextView progressDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (progressDialogTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other view type fails
      // here with ClassCastException.
      return new TtProgressDialogBinding((ConstraintLayout) rootView, progressDialogMessage,
          progressDialogProgressbar, progressDialogTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
