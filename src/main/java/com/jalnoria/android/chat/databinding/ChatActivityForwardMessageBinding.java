/*
 * Binds the forward-message screen. Its CoordinatorLayout root holds a scrim, a LinearLayout
 * bottom sheet, a back button, a title and a FrameLayout container for a fragment. bind resolves
 * these children by id and keeps the root both for getRoot and in the public root field. inflate
 * builds the layout and passes it to bind.
 */
package com.jalnoria.android.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoria.android.chat.R;

public final class ChatActivityForwardMessageBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout bottomSheet;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final AppCompatImageButton ibBack;

  /**
   * The same object as rootView, exposed publicly under the root's own layout id.
   */
  @NonNull
  public final CoordinatorLayout root;

  @NonNull
  public final View scrim;

  @NonNull
  public final TextView tvTitle;

  private ChatActivityForwardMessageBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout bottomSheet, @NonNull FrameLayout fragmentContainer,
      @NonNull AppCompatImageButton ibBack, @NonNull CoordinatorLayout root, @NonNull View scrim,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.fragmentContainer = fragmentContainer;
    this.ibBack = ibBack;
    this.root = root;
    this.scrim = scrim;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatActivityForwardMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatActivityForwardMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, the inflater uses parent only for layout params; the addView below throws
    // NullPointerException if attaching is requested with a null parent.
    View root = inflater.inflate(R.layout.chat_activity_forward_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatActivityForwardMessageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so a break leaves it naming the first view that could not be
    // found.
    missingId: {
      id = R.id.bottom_sheet;
      LinearLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.ib_back;
      AppCompatImageButton ibBack = ViewBindings.findChildViewById(rootView, id);
      if (ibBack == null) {
        break missingId;
      }

      // Taken by a cast rather than a lookup, because findChildViewById does not match rootView
      // itself. The cast leaves id unchanged, so a later failure on scrim or tv_title reports that
      // view's id.
      CoordinatorLayout root = (CoordinatorLayout) rootView;

      id = R.id.scrim;
      View scrim = ViewBindings.findChildViewById(rootView, id);
      if (scrim == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ChatActivityForwardMessageBinding((CoordinatorLayout) rootView, bottomSheet,
          fragmentContainer, ibBack, root, scrim, tvTitle);
    }
    // For example, if tv_title is missing, the message ends in ":id/tv_title".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
