/*
 * Binds a popup header layout: a back button, a maximize button and two text views, for a nickname
 * and a timer, under a ConstraintLayout root. Its fields and lookup order match
 * ChatFragmentHeaderPopupBinding; it differs only in the layout resource it inflates, so a change
 * to the shared ids affects both. bind returns a binding only when all four children exist.
 */
package com.jalnoria.android.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.jalnoria.android.chat.R;

public final class ChatFragmentHeaderGroupPopupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton ibBack;

  @NonNull
  public final ImageButton ibMaximize;

  @NonNull
  public final TextView textviewNickname;

  @NonNull
  public final TextView textviewTimer;

  private ChatFragmentHeaderGroupPopupBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton ibBack, @NonNull ImageButton ibMaximize, @NonNull TextView textviewNickname, @NonNull TextView textviewTimer) {
    this.rootView = rootView;
    this.ibBack = ibBack;
    this.ibMaximize = ibMaximize;
    this.textviewNickname = textviewNickname;
    this.textviewTimer = textviewTimer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatFragmentHeaderGroupPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatFragmentHeaderGroupPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added to parent afterwards, so bind always sees the
    // layout's own root; parent must then be non-null.
    View root = inflater.inflate(R.layout.chat_fragment_header_group_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatFragmentHeaderGroupPopupBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so on a missing view control leaves the block with id naming
    // it: if ib_maximize is absent, the text views are never searched for and the message names
    // ib_maximize.
    missingId: {
      id = R.id.ib_back;
      ImageButton ibBack = ViewBindings.findChildViewById(rootView, id);
      if (ibBack == null) {
        break missingId;
      }

      id = R.id.ib_maximize;
      ImageButton ibMaximize = ViewBindings.findChildViewById(rootView, id);
      if (ibMaximize == null) {
        break missingId;
      }

      id = R.id.textview_nickname;
      TextView textviewNickname = ViewBindings.findChildViewById(rootView, id);
      if (textviewNickname == null) {
        break missingId;
      }

      id = R.id.textview_timer;
      TextView textviewTimer = ViewBindings.findChildViewById(rootView, id);
      if (textviewTimer == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed; the cast requires the layout's root to be a
      // ConstraintLayout.
      return new ChatFragmentHeaderGroupPopupBinding((ConstraintLayout) rootView, ibBack, ibMaximize, textviewNickname, textviewTimer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
