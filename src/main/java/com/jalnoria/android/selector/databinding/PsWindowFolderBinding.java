/*
 * Binds the ps_window_folder layout: inflate builds the view tree and passes it to bind, which
 * finds the folder list, background view and rounded container by ID and holds them with the root.
 * A missing child throws a NullPointerException naming its ID, so a returned binding never has
 * null views.
 */
package com.jalnoria.android.selector.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoria.android.selector.R;
import com.jalnoria.android.selector.widget.RoundCornerRelativeLayout;

public final class PsWindowFolderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView_;

  @NonNull
  public final RecyclerView folderList;

  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final View rootViewBg;

  @NonNull
  public final RoundCornerRelativeLayout roundGroup;

  private PsWindowFolderBinding(@NonNull RelativeLayout rootView, @NonNull RecyclerView folderList,
      @NonNull RelativeLayout rootView_, @NonNull View rootViewBg,
      @NonNull RoundCornerRelativeLayout roundGroup) {
    // getRoot returns the first argument; bind passes the same root view as first and third
    // argument, so both root fields hold one object.
    this.rootView_ = rootView;
    this.folderList = folderList;
    this.rootView = rootView_;
    this.rootViewBg = rootViewBg;
    this.roundGroup = roundGroup;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static PsWindowFolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PsWindowFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; attaching happens below, and that step
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.ps_window_folder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PsWindowFolderBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it naming the first view not found; if
    // rootViewBg is absent, the message names it and round_group is never searched.
    missingId: {
      id = R.id.folder_list;
      RecyclerView folderList = ViewBindings.findChildViewById(rootView, id);
      if (folderList == null) {
        break missingId;
      }

      RelativeLayout rootView_ = (RelativeLayout) rootView;

      id = R.id.rootViewBg;
      View rootViewBg = ViewBindings.findChildViewById(rootView, id);
      if (rootViewBg == null) {
        break missingId;
      }

      id = R.id.round_group;
      RoundCornerRelativeLayout roundGroup = ViewBindings.findChildViewById(rootView, id);
      if (roundGroup == null) {
        break missingId;
      }

      return new PsWindowFolderBinding((RelativeLayout) rootView, folderList, rootView_, rootViewBg,
          roundGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
