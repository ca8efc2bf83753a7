/*
 * Wraps the layout_call_wait_dialog layout, exposing its LinearLayout root and a single
 * LottieAnimationView. Both inflate overloads build the tree and call bind. bind finds the
 * animation view, casts the root and constructs the holder, or throws naming the ID when the view
 * is absent.
 */
package com.jalnoria.android.call.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.jalnoria.android.call.R;

public final class LayoutCallWaitDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The only child bound. Its type comes from the Lottie library, so that dependency must be on
   * the classpath for this holder to load.
   */
  @NonNull
  public final LottieAnimationView callLoadingProcess;

  private LayoutCallWaitDialogBinding(@NonNull LinearLayout rootView,
      @NonNull LottieAnimationView callLoadingProcess) {
    this.rootView = rootView;
    this.callLoadingProcess = callLoadingProcess;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCallWaitDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root receives no LayoutParams from a container until it is
    // added to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCallWaitDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view. attachToParent true therefore requires a non-null
    // parent for the addView below.
    View root = inflater.inflate(R.layout.layout_call_wait_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCallWaitDialogBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view ID so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.call_loading_process;
      LottieAnimationView callLoadingProcess = ViewBindings.findChildViewById(rootView, id);
      if (callLoadingProcess == null) {
        break missingId;
      }

      // Casting only after the lookup succeeds means a non-LinearLayout root yields
      // ClassCastException instead of the missing-view message.
      return new LayoutCallWaitDialogBinding((LinearLayout) rootView, callLoadingProcess);
    }
    // Reached only by the break, with id set to call_loading_process, which is converted to its
    // full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
