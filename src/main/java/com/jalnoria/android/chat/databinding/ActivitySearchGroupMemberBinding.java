/*
 * Gives the group member search screen typed access to four views under a LinearLayout root: a
 * back button, a search input, a result list and a tip text. Obtain it from inflate, which builds
 * the layout and binds it, or from bind on a root inflated elsewhere; bind resolves the children
 * in order and throws, naming the first missing one.
 */
package com.jalnoria.android.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.jalnoria.android.base.widget.JalnoriaSearchInputView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoria.android.chat.R;

/**
 * Binding for the group member search page: back, the search field, the results and the tip shown without results.
 */
public final class ActivitySearchGroupMemberBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ibBack;

  @NonNull
  public final JalnoriaSearchInputView searchInput;

  @NonNull
  public final RecyclerView recyclerviewChatHistory;

  @NonNull
  public final TextView tvTips;

  private ActivitySearchGroupMemberBinding(@NonNull LinearLayout rootView, @NonNull ImageView ibBack, @NonNull JalnoriaSearchInputView searchInput, @NonNull RecyclerView recyclerviewChatHistory, @NonNull TextView tvTips) {
    this.rootView = rootView;
    this.ibBack = ibBack;
    this.searchInput = searchInput;
    this.recyclerviewChatHistory = recyclerviewChatHistory;
    this.tvTips = tvTips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchGroupMemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchGroupMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and only then added to parent, so bind always gets the layout's own
    // root; with attachToParent true a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_search_group_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchGroupMemberBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first gap: with search_input absent, id still
    // holds R.id.search_input at the throw and the result list and tip are never searched for.
    missingId: {
      id = R.id.ib_back;
      ImageView ibBack = ViewBindings.findChildViewById(rootView, id);
      if (ibBack == null) {
        break missingId;
      }

      id = R.id.search_input;
      JalnoriaSearchInputView searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.recyclerview_chat_history;
      RecyclerView recyclerviewChatHistory = ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewChatHistory == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      // Every child was found; casting the root to LinearLayout fails with a ClassCastException if
      // the layout's root is another type.
      return new ActivitySearchGroupMemberBinding((LinearLayout) rootView, ibBack, searchInput, recyclerviewChatHistory, tvTips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
