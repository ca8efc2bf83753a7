/*
 * Gives typed access to the views of the layout_chat_full_input layout: a root ConstraintLayout
 * holding two inner ConstraintLayouts, a RichContentEditText and two ImageViews. Both inflate
 * overloads end in bind. bind looks up each child by its resource ID and either builds the binding
 * with all five views or throws, naming the first ID it could not find. The fields are final, so a
 * holder may keep the binding for as long as it keeps the view tree.
 */
package com.jalnoria.android.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.jalnoria.android.chat.R;
import com.jalnoria.android.chat.widget.RichContentEditText;

public final class LayoutChatFullInputBinding implements ViewBinding {
  /**
   * Held privately and exposed through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clFullInput;

  @NonNull
  public final ConstraintLayout clFullInputHeader;

  @NonNull
  public final RichContentEditText edittextFullInput;

  @NonNull
  public final ImageView ivFullInputClose;

  @NonNull
  public final ImageView ivFullInputConfidential;

  private LayoutChatFullInputBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clFullInput, @NonNull ConstraintLayout clFullInputHeader, @NonNull RichContentEditText edittextFullInput, @NonNull ImageView ivFullInputClose, @NonNull ImageView ivFullInputConfidential) {
    this.rootView = rootView;
    this.clFullInput = clFullInput;
    this.clFullInputHeader = clFullInputHeader;
    this.edittextFullInput = edittextFullInput;
    this.ivFullInputClose = ivFullInputClose;
    this.ivFullInputConfidential = ivFullInputConfidential;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChatFullInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChatFullInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets the parent build LayoutParams from the
    // root's XML attributes; attaching is then done by hand below.
    View root = inflater.inflate(R.layout.layout_chat_full_input, parent, false);
    // Passing attachToParent as true requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be this layout's root ConstraintLayout; any other root type fails the cast in
   * the return, after every lookup has succeeded.
   */
  @NonNull
  public static LayoutChatFullInputBinding bind(@NonNull View rootView) {
    // id keeps the last ID tried, so after a break it names the view that was missing.
    int id;
    // Any break leaves the labelled block and falls through to the throw; reaching the return
    // means every lookup found its view.
    missingId: {
      id = R.id.cl_full_input;
      ConstraintLayout clFullInput = ViewBindings.findChildViewById(rootView, id);
      if (clFullInput == null) {
        break missingId;
      }

      id = R.id.cl_full_input_header;
      ConstraintLayout clFullInputHeader = ViewBindings.findChildViewById(rootView, id);
      if (clFullInputHeader == null) {
        break missingId;
      }

      id = R.id.edittext_full_input;
      RichContentEditText edittextFullInput = ViewBindings.findChildViewById(rootView, id);
      if (edittextFullInput == null) {
        break missingId;
      }

      id = R.id.iv_full_input_close;
      ImageView ivFullInputClose = ViewBindings.findChildViewById(rootView, id);
      if (ivFullInputClose == null) {
        break missingId;
      }

      id = R.id.iv_full_input_confidential;
      ImageView ivFullInputConfidential = ViewBindings.findChildViewById(rootView, id);
      if (ivFullInputConfidential == null) {
        break missingId;
      }

      return new LayoutChatFullInputBinding((ConstraintLayout) rootView, clFullInput, clFullInputHeader, edittextFullInput, ivFullInputClose, ivFullInputConfidential);
    }
    // getResourceName turns the int ID into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
