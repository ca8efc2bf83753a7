/*
 * Holds typed references to the views of the emoji reaction screen: a back button, a horizontally
 * scrolling tab area holding a TabLayout, and a ViewPager2, all under a LinearLayout root. Callers
 * get an instance through inflate, which builds the layout and hands its root to bind, or call
 * bind directly on a root inflated elsewhere. bind looks up each required child in turn and either
 * returns a filled binding or throws, naming the first child it could not find.
 */
package com.jalnoria.android.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;
import com.jalnoria.android.chat.R;

public final class ActivityEmojiReactionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ibBack;

  @NonNull
  public final HorizontalScrollView scrollTab;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewpager;

  private ActivityEmojiReactionBinding(@NonNull LinearLayout rootView, @NonNull ImageView ibBack, @NonNull HorizontalScrollView scrollTab, @NonNull TabLayout tabLayout, @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.ibBack = ibBack;
    this.scrollTab = scrollTab;
    this.tabLayout = tabLayout;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEmojiReactionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEmojiReactionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated unattached so that bind receives the layout's own root in both
    // cases; when attachToParent is true it is added to parent afterwards, so parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.activity_emoji_reaction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEmojiReactionBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup, so breaking out of this block leaves id holding the
    // first view that was missing, which the message below names.
    missingId: {
      id = R.id.ib_back;
      ImageView ibBack = ViewBindings.findChildViewById(rootView, id);
      if (ibBack == null) {
        break missingId;
      }

      id = R.id.scroll_tab;
      HorizontalScrollView scrollTab = ViewBindings.findChildViewById(rootView, id);
      if (scrollTab == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager2 viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so binding a root of any other type fails here with a
      // ClassCastException.
      return new ActivityEmojiReactionBinding((LinearLayout) rootView, ibBack, scrollTab, tabLayout, viewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
