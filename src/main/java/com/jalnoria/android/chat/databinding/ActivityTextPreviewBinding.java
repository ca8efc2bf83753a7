/*
 * Wraps the text-preview screen's layout. inflate turns the layout resource into a view tree and
 * hands it to bind. bind finds the close button, the content wrapper, the scroll view and the
 * selectable text view among the root's descendants and keeps them in final fields, so callers use
 * these fields instead of calling findViewById. getRoot returns the top FrameLayout. The
 * constructor is private, so instances come only from inflate or bind.
 */
package com.jalnoria.android.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoria.android.base.widget.DetailCloseButtonView;
import com.jalnoria.android.chat.R;
import com.jalnoria.android.chat.ui.textpreview.SelectableTextView;

public final class ActivityTextPreviewBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to FrameLayout; a root of any other type fails with
   * ClassCastException at that cast.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final DetailCloseButtonView btnClose;

  @NonNull
  public final FrameLayout contentWrapper;

  @NonNull
  public final NestedScrollView rootLayout;

  @NonNull
  public final SelectableTextView textContent;

  private ActivityTextPreviewBinding(@NonNull FrameLayout rootView,
      @NonNull DetailCloseButtonView btnClose, @NonNull FrameLayout contentWrapper,
      @NonNull NestedScrollView rootLayout, @NonNull SelectableTextView textContent) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.contentWrapper = contentWrapper;
    this.rootLayout = rootLayout;
    this.textContent = textContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTextPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTextPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater build layout params from it
    // without adding the view; attaching happens just below when asked. If attachToParent is true
    // and parent is null, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_text_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTextPreviewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup assigns id before searching, so when one returns null and breaks out of this
    // block, id still holds the id of the missing view.
    missingId: {
      id = R.id.btn_close;
      DetailCloseButtonView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.contentWrapper;
      FrameLayout contentWrapper = ViewBindings.findChildViewById(rootView, id);
      if (contentWrapper == null) {
        break missingId;
      }

      id = R.id.rootLayout;
      NestedScrollView rootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.textContent;
      SelectableTextView textContent = ViewBindings.findChildViewById(rootView, id);
      if (textContent == null) {
        break missingId;
      }

      return new ActivityTextPreviewBinding((FrameLayout) rootView, btnClose, contentWrapper,
          rootLayout, textContent);
    }
    // getResourceName turns the int id into its "package:id/entry" name; for example, an absent
    // close button gives a message ending in ":id/btn_close".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
