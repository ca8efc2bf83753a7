/*
 * Holds typed references to the views of the submit-log dialog layout: a LinearLayout root and
 * three text views, tvCancel, tvSubmitByApp and tvSubmitByEs. The inflate methods build the layout
 * and pass its root to bind. bind looks up each child by id and either returns a binding or
 * throws, naming the first id it could not find.
 */
package com.jalnoria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoria.android.R;

public final class LayoutSubmitLogDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView tvCancel;

  @NonNull
  public final AppCompatTextView tvSubmitByApp;

  @NonNull
  public final AppCompatTextView tvSubmitByEs;

  private LayoutSubmitLogDialogBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView tvCancel, @NonNull AppCompatTextView tvSubmitByApp,
      @NonNull AppCompatTextView tvSubmitByEs) {
    this.rootView = rootView;
    this.tvCancel = tvCancel;
    this.tvSubmitByApp = tvSubmitByApp;
    this.tvSubmitByEs = tvSubmitByEs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSubmitLogDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the new root gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSubmitLogDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; the view is added by hand only when asked, so a null parent
    // with attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.layout_submit_log_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSubmitLogDialogBinding bind(@NonNull View rootView) {
    // Keeps the id of the view being looked up so a missing one can be reported.
    int id;
    // Each lookup sets id first, so breaking out leaves id on the view that was missing: if
    // tv_cancel is found but tv_submit_by_app is not, the message names tv_submit_by_app.
    missingId: {
      id = R.id.tv_cancel;
      AppCompatTextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_submit_by_app;
      AppCompatTextView tvSubmitByApp = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmitByApp == null) {
        break missingId;
      }

      id = R.id.tv_submit_by_es;
      AppCompatTextView tvSubmitByEs = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmitByEs == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new LayoutSubmitLogDialogBinding((LinearLayout) rootView, tvCancel, tvSubmitByApp,
          tvSubmitByEs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
