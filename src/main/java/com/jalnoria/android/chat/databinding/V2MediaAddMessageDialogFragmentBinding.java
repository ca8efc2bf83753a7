/*
 * Binds the v2_media_add_message_dialog_fragment layout, whose root is an InputAwareLayout holding
 * a nested content layout. bind finds the child with id content, binds it through
 * V2MediaAddMessageDialogFragmentContentBinding.bind, and exposes the root twice, as getRoot() and
 * as hud. inflate builds the layout and passes its root to bind.
 */
package com.jalnoria.android.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoria.android.chat.R;
import com.jalnoria.android.chat.components.InputAwareLayout;

public final class V2MediaAddMessageDialogFragmentBinding implements ViewBinding {
  @NonNull
  private final InputAwareLayout rootView;

  @NonNull
  public final V2MediaAddMessageDialogFragmentContentBinding content;

  /**
   * This is the same object as the root view, the cast rootView, not a separate child.
   */
  @NonNull
  public final InputAwareLayout hud;

  private V2MediaAddMessageDialogFragmentBinding(@NonNull InputAwareLayout rootView,
                                                 @NonNull V2MediaAddMessageDialogFragmentContentBinding content,
                                                 @NonNull InputAwareLayout hud) {
    this.rootView = rootView;
    this.content = content;
    this.hud = hud;
  }

  @Override
  @NonNull
  public InputAwareLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static V2MediaAddMessageDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static V2MediaAddMessageDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
                                                               @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching, so root is the layout itself. parent must be
    // non-null when attachToParent is true, or addView throws.
    View root = inflater.inflate(R.layout.v2_media_add_message_dialog_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static V2MediaAddMessageDialogFragmentBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with the id of that view for the error message.
    int id;
    missingId: {
      id = R.id.content;
      View content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }
      // The nested bind checks its own children and throws with their id if one is missing, so a
      // content view without its input or button fails here rather than later.
      V2MediaAddMessageDialogFragmentContentBinding binding_content = V2MediaAddMessageDialogFragmentContentBinding.bind(content);

      InputAwareLayout hud = (InputAwareLayout) rootView;

      return new V2MediaAddMessageDialogFragmentBinding((InputAwareLayout) rootView, binding_content,
          hud);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
