/*
 * Binds the groups tab layout, whose root is itself a SmartRefreshLayout holding a RecyclerView of
 * groups. inflate builds the layout and passes its root to bind, which looks up only the list as a
 * child and returns the binding, or throws naming the list's id when it is absent.
 */
package com.jalnoria.android.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoria.android.chat.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Binding for the groups tab: a pull-to-refresh root holding the group list.
 */
public final class ChatFragmentGroupBinding implements ViewBinding {
  @NonNull
  private final SmartRefreshLayout rootView;

  @NonNull
  public final RecyclerView recyclerviewGroup;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  private ChatFragmentGroupBinding(@NonNull SmartRefreshLayout rootView,
      @NonNull RecyclerView recyclerviewGroup, @NonNull SmartRefreshLayout smartRefreshLayout) {
    this.rootView = rootView;
    this.recyclerviewGroup = recyclerviewGroup;
    this.smartRefreshLayout = smartRefreshLayout;
  }

  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatFragmentGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatFragmentGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so root is the layout's own root; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.chat_fragment_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatFragmentGroupBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.recyclerview_group;
      RecyclerView recyclerviewGroup = ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewGroup == null) {
        break missingId;
      }

      // The refresh layout is not looked up as a child: it is the root view cast, so rootView and
      // smartRefreshLayout refer to the same object, and a root of any other type throws
      // ClassCastException here.
      SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) rootView;

      return new ChatFragmentGroupBinding((SmartRefreshLayout) rootView, recyclerviewGroup,
          smartRefreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
