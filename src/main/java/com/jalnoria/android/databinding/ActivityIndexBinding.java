/*
 * Wraps the activity_index layout in typed view references. inflate builds the view tree,
 * optionally under a parent, and hands its root to bind. bind looks up each child by id, fails
 * fast on the first missing required view, and passes every view it found to the private
 * constructor. Seven views are required and non-null; four may be absent and then stay null. A
 * binding holds only these final references, so it stays valid for as long as the inflated tree
 * does.
 */
package com.jalnoria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.jalnoria.android.R;
import com.jalnoria.android.views.DraggableDividerView;

public final class ActivityIndexBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout detailPane;

  /**
   * dividerListDetail, dividerPane, emptyDetailView and listPane are looked up without a null
   * check, so the inflated layout may lack them and these fields can be null; test them before
   * use.
   */
  @Nullable
  public final View dividerListDetail;

  @Nullable
  public final DraggableDividerView dividerPane;

  @Nullable
  public final AppCompatImageView emptyDetailView;

  @NonNull
  public final FragmentContainerView fragmentContainerDetail;

  @NonNull
  public final FrameLayout homeTabBar;

  @NonNull
  public final ComposeView homeTabCapsule;

  @NonNull
  public final ViewPager2 indexViewpager;

  @NonNull
  public final FrameLayout listContent;

  @NonNull
  public final FragmentContainerView listLayer;

  @Nullable
  public final FrameLayout listPane;

  private ActivityIndexBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout detailPane, @Nullable View dividerListDetail,
      @Nullable DraggableDividerView dividerPane, @Nullable AppCompatImageView emptyDetailView,
      @NonNull FragmentContainerView fragmentContainerDetail, @NonNull FrameLayout homeTabBar,
      @NonNull ComposeView homeTabCapsule, @NonNull ViewPager2 indexViewpager,
      @NonNull FrameLayout listContent, @NonNull FragmentContainerView listLayer,
      @Nullable FrameLayout listPane) {
    this.rootView = rootView;
    this.detailPane = detailPane;
    this.dividerListDetail = dividerListDetail;
    this.dividerPane = dividerPane;
    this.emptyDetailView = emptyDetailView;
    this.fragmentContainerDetail = fragmentContainerDetail;
    this.homeTabBar = homeTabBar;
    this.homeTabCapsule = homeTabCapsule;
    this.indexViewpager = indexViewpager;
    this.listContent = listContent;
    this.listLayer = listLayer;
    this.listPane = listPane;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // This is the view given to bind, so it is the inflated layout root and not the parent passed
    // to inflate.
    return rootView;
  }

  @NonNull
  public static ActivityIndexBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent: the root gets no layout params from a parent and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIndexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, so the returned root is the layout root that bind
    // needs, not the parent. The parent is still passed so the root gets layout params built for
    // it. If attachToParent is true, parent must be non-null, because addView is then called on
    // it.
    View root = inflater.inflate(R.layout.activity_index, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIndexBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing required view.
    int id;
    // Each lookup sets id before searching, so a break leaves id naming the view that was missing.
    // Example: if both home_tab_bar and list_layer are absent, only home_tab_bar is reported,
    // because it is checked first.
    missingId: {
      id = R.id.detail_pane;
      FrameLayout detailPane = ViewBindings.findChildViewById(rootView, id);
      if (detailPane == null) {
        break missingId;
      }

      // Optional view: a null result does not break out, and the value goes to the constructor as
      // null.
      id = R.id.divider_list_detail;
      View dividerListDetail = ViewBindings.findChildViewById(rootView, id);

      id = R.id.divider_pane;
      DraggableDividerView dividerPane = ViewBindings.findChildViewById(rootView, id);

      id = R.id.empty_detail_view;
      AppCompatImageView emptyDetailView = ViewBindings.findChildViewById(rootView, id);

      id = R.id.fragment_container_detail;
      FragmentContainerView fragmentContainerDetail = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerDetail == null) {
        break missingId;
      }

      id = R.id.home_tab_bar;
      FrameLayout homeTabBar = ViewBindings.findChildViewById(rootView, id);
      if (homeTabBar == null) {
        break missingId;
      }

      id = R.id.home_tab_capsule;
      ComposeView homeTabCapsule = ViewBindings.findChildViewById(rootView, id);
      if (homeTabCapsule == null) {
        break missingId;
      }

      id = R.id.index_viewpager;
      ViewPager2 indexViewpager = ViewBindings.findChildViewById(rootView, id);
      if (indexViewpager == null) {
        break missingId;
      }

      id = R.id.list_content;
      FrameLayout listContent = ViewBindings.findChildViewById(rootView, id);
      if (listContent == null) {
        break missingId;
      }

      id = R.id.list_layer;
      FragmentContainerView listLayer = ViewBindings.findChildViewById(rootView, id);
      if (listLayer == null) {
        break missingId;
      }

      id = R.id.list_pane;
      FrameLayout listPane = ViewBindings.findChildViewById(rootView, id);

      // Reached only when every required view was found. rootView must be a ConstraintLayout, or
      // this cast throws ClassCastException.
      return new ActivityIndexBinding((ConstraintLayout) rootView, detailPane, dividerListDetail,
          dividerPane, emptyDetailView, fragmentContainerDetail, homeTabBar, homeTabCapsule,
          indexViewpager, listContent, listLayer, listPane);
    }
    // Reached only through a break. The int id becomes a resource name of the form
    // package:id/entry, such as one ending in id/detail_pane, so the message says which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
