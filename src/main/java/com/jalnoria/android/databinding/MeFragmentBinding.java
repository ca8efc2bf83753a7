/*
 * Holds typed references to the views of the me_fragment layout, found once by id so callers need
 * no repeated lookups. inflate builds the view tree and passes its root to bind. bind looks up
 * each required child in a fixed order and throws if any is absent, so a built instance has every
 * field non-null. getRoot returns the LinearLayout at the top of the layout, under which the
 * scroll view and the rows are found.
 */
package com.jalnoria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoria.android.R;

/**
 * Binds R.layout.me_fragment: the profile header and the Me tab's rows inside scrollView2.
 */
public final class MeFragmentBinding implements ViewBinding {
  /**
   * Top of the inflated layout. bind casts the root view to LinearLayout, so a layout whose root
   * is another type fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ScrollView scrollView2;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final AppCompatTextView tvProfile;

  @NonNull
  public final LinearLayout llProfile;

  @NonNull
  public final LinearLayout clAccount;

  @NonNull
  public final LinearLayout clPrivacy;

  @NonNull
  public final LinearLayout clNotification;

  @NonNull
  public final LinearLayout clChat;

  @NonNull
  public final LinearLayout clLinkedDevices;

  @NonNull
  public final AppCompatTextView tvLinkedDevicesCount;

  @NonNull
  public final LinearLayout clLanguage;

  @NonNull
  public final LinearLayout clTheme;

  @NonNull
  public final LinearLayout clTextSize;

  @NonNull
  public final AppCompatTextView tvTextSize;

  @NonNull
  public final LinearLayout clAbout;

  @NonNull
  public final LinearLayout clTest;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so no argument is null.
   */
  private MeFragmentBinding(@NonNull LinearLayout rootView, @NonNull ScrollView scrollView2, @NonNull AppCompatTextView tvName, @NonNull AppCompatTextView tvProfile, @NonNull LinearLayout llProfile, @NonNull LinearLayout clAccount, @NonNull LinearLayout clPrivacy, @NonNull LinearLayout clNotification, @NonNull LinearLayout clChat, @NonNull LinearLayout clLinkedDevices, @NonNull AppCompatTextView tvLinkedDevicesCount, @NonNull LinearLayout clLanguage, @NonNull LinearLayout clTheme, @NonNull LinearLayout clTextSize, @NonNull AppCompatTextView tvTextSize, @NonNull LinearLayout clAbout, @NonNull LinearLayout clTest) {
    this.rootView = rootView;
    this.scrollView2 = scrollView2;
    this.tvName = tvName;
    this.tvProfile = tvProfile;
    this.llProfile = llProfile;
    this.clAccount = clAccount;
    this.clPrivacy = clPrivacy;
    this.clNotification = clNotification;
    this.clChat = clChat;
    this.clLinkedDevices = clLinkedDevices;
    this.tvLinkedDevicesCount = tvLinkedDevicesCount;
    this.clLanguage = clLanguage;
    this.clTheme = clTheme;
    this.clTextSize = clTextSize;
    this.tvTextSize = tvTextSize;
    this.clAbout = clAbout;
    this.clTest = clTest;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater cannot build the root's LayoutParams, so layout_* attributes on
    // the root tag are dropped until the view is added to some parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. The parent only supplies LayoutParams, and attaching is
    // done by hand below so the binding's root is the inflated view rather than the parent, which
    // inflate would return with attachToRoot true.
    View root = inflater.inflate(R.layout.me_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeFragmentBinding bind(@NonNull View rootView) {
    // Each lookup stores its id here before searching, so when the block is left early this holds
    // the id that was not found.
    int id;
    // Breaking out of this labeled block skips the constructor and falls through to the exception
    // below. Returning from inside the block is the only way to succeed.
    missingId: {
      id = R.id.scrollView2;
      // findChildViewById searches the root's descendants, not the root itself. The order of the
      // lookups only decides which id is reported when several are missing: the first absent one
      // in this sequence is named.
      ScrollView scrollView2 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView2 == null) {
        break missingId;
      }

      id = R.id.tv_name;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_profile;
      AppCompatTextView tvProfile = ViewBindings.findChildViewById(rootView, id);
      if (tvProfile == null) {
        break missingId;
      }

      id = R.id.ll_profile;
      LinearLayout llProfile = ViewBindings.findChildViewById(rootView, id);
      if (llProfile == null) {
        break missingId;
      }

      id = R.id.cl_account;
      LinearLayout clAccount = ViewBindings.findChildViewById(rootView, id);
      if (clAccount == null) {
        break missingId;
      }

      id = R.id.cl_privacy;
      LinearLayout clPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (clPrivacy == null) {
        break missingId;
      }

      id = R.id.cl_notification;
      LinearLayout clNotification = ViewBindings.findChildViewById(rootView, id);
      if (clNotification == null) {
        break missingId;
      }

      id = R.id.cl_chat;
      LinearLayout clChat = ViewBindings.findChildViewById(rootView, id);
      if (clChat == null) {
        break missingId;
      }

      id = R.id.cl_linked_devices;
      LinearLayout clLinkedDevices = ViewBindings.findChildViewById(rootView, id);
      if (clLinkedDevices == null) {
        break missingId;
      }

      id = R.id.tv_linked_devices_count;
      AppCompatTextView tvLinkedDevicesCount = ViewBindings.findChildViewById(rootView, id);
      if (tvLinkedDevicesCount == null) {
        break missingId;
      }

      id = R.id.cl_language;
      LinearLayout clLanguage = ViewBindings.findChildViewById(rootView, id);
      if (clLanguage == null) {
        break missingId;
      }

      id = R.id.cl_theme;
      LinearLayout clTheme = ViewBindings.findChildViewById(rootView, id);
      if (clTheme == null) {
        break missingId;
      }

      id = R.id.cl_text_size;
      LinearLayout clTextSize = ViewBindings.findChildViewById(rootView, id);
      if (clTextSize == null) {
        break missingId;
      }

      id = R.id.tv_text_size;
      AppCompatTextView tvTextSize = ViewBindings.findChildViewById(rootView, id);
      if (tvTextSize == null) {
        break missingId;
      }

      id = R.id.cl_about;
      LinearLayout clAbout = ViewBindings.findChildViewById(rootView, id);
      if (clAbout == null) {
        break missingId;
      }

      id = R.id.cl_test;
      LinearLayout clTest = ViewBindings.findChildViewById(rootView, id);
      if (clTest == null) {
        break missingId;
      }

      return new MeFragmentBinding((LinearLayout) rootView, scrollView2, tvName, tvProfile, llProfile, clAccount, clPrivacy, clNotification, clChat, clLinkedDevices, tvLinkedDevicesCount, clLanguage, clTheme, clTextSize, tvTextSize, clAbout, clTest);
    }
    // getResourceName gives the full package:id/entry name. For example, if tv_profile and cl_test
    // are both absent, the break after tv_profile fires first and the message names tv_profile.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
