/*
 * Binds the activity_country_picker layout: a LinearLayout root with a back button, a country
 * RecyclerView, a search input and a title. inflate creates the tree from the resource, may add it
 * to a parent, and then calls bind. bind finds all four children by ID and fails naming the first
 * one that is absent.
 */
package com.jalnoria.android.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoria.android.base.widget.JalnoriaSearchInputView;
import com.jalnoria.android.login.R;

public final class ActivityCountryPickerBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageButton ibBack;

  @NonNull
  public final RecyclerView rvCountry;

  @NonNull
  public final JalnoriaSearchInputView searchInput;

  @NonNull
  public final AppCompatTextView tvTitle;

  private ActivityCountryPickerBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageButton ibBack, @NonNull RecyclerView rvCountry,
      @NonNull JalnoriaSearchInputView searchInput, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.ibBack = ibBack;
    this.rvCountry = rvCountry;
    this.searchInput = searchInput;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCountryPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned root is not attached to anything yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCountryPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done here by addView rather than by the inflater, so root stays the layout's
    // top view. attachToParent true with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.activity_country_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCountryPickerBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    // Breaking out of this block skips the return and leads to the throw below.
    missingId: {
      id = R.id.ib_back;
      // Lookups stop at the first null. If ib_back and rv_country are found but search_input is
      // not, tv_title is never searched and search_input is the ID reported.
      AppCompatImageButton ibBack = ViewBindings.findChildViewById(rootView, id);
      if (ibBack == null) {
        break missingId;
      }

      id = R.id.rv_country;
      RecyclerView rvCountry = ViewBindings.findChildViewById(rootView, id);
      if (rvCountry == null) {
        break missingId;
      }

      id = R.id.search_input;
      JalnoriaSearchInputView searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityCountryPickerBinding((LinearLayout) rootView, ibBack, rvCountry,
          searchInput, tvTitle);
    }
    // id holds the failed lookup's ID, which becomes the resource name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
