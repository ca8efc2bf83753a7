/*
 * Binds the v2_media_add_message_dialog_fragment_content layout, a ConstraintLayout holding a
 * clearable message input and a confirm image button. It is used on its own through inflate, or
 * nested inside V2MediaAddMessageDialogFragmentBinding, which hands the found content view to
 * bind. bind looks up the input first and then the button, and throws naming the first id it
 * cannot find, so it never returns a binding with a missing view.
 */
package com.jalnoria.android.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoria.android.base.widget.JalnoriaClearableInputView;
import com.jalnoria.android.chat.R;

public final class V2MediaAddMessageDialogFragmentContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final JalnoriaClearableInputView addAMessageInput;

  @NonNull
  public final AppCompatImageView confirmButton;

  private V2MediaAddMessageDialogFragmentContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull JalnoriaClearableInputView addAMessageInput,
      @NonNull AppCompatImageView confirmButton) {
    this.rootView = rootView;
    this.addAMessageInput = addAMessageInput;
    this.confirmButton = confirmButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static V2MediaAddMessageDialogFragmentContentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static V2MediaAddMessageDialogFragmentContentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; the view is added by hand below so that bind always
    // receives the inflated root.
    View root = inflater.inflate(R.layout.v2_media_add_message_dialog_fragment_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static V2MediaAddMessageDialogFragmentContentBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with the id of that view for the error message.
    int id;
    // Example: if add_a_message_input is present but confirm_button is not, id holds
    // confirm_button when the break happens, and the exception names that resource.
    missingId: {
      id = R.id.add_a_message_input;
      JalnoriaClearableInputView addAMessageInput = ViewBindings.findChildViewById(rootView, id);
      if (addAMessageInput == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      AppCompatImageView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout, because the cast throws ClassCastException otherwise.
      return new V2MediaAddMessageDialogFragmentContentBinding((ConstraintLayout) rootView,
          addAMessageInput, confirmButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
