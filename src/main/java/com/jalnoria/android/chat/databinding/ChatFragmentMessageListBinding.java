/*
 * Gives the message list screen typed, non-null references to the views of the
 * chat_fragment_message_list layout, including the message RecyclerView, a Lottie loading
 * animation and several card badges. The inflate overloads build the tree and pass its root to
 * bind. bind resolves each child by id in a fixed order and calls the private constructor only
 * after all of them are found. The first absent id is reported by resource name in a
 * NullPointerException.
 */
package com.jalnoria.android.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.jalnoria.android.chat.R;

public final class ChatFragmentMessageListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clAt;

  @NonNull
  public final ConstraintLayout clToBottom;

  @NonNull
  public final CardView cvAt;

  @NonNull
  public final CardView cvDayTime;

  @NonNull
  public final CardView cvToBottom;

  @NonNull
  public final AppCompatImageView ivToBottom;

  /**
   * The binding only holds this LottieAnimationView; starting, stopping or loading an animation is
   * left to callers.
   */
  @NonNull
  public final LottieAnimationView lottieViewLoading;

  @NonNull
  public final RecyclerView recyclerViewMessage;

  /**
   * tvAtCount and tvUnreadCount are CardView, not text views, so text calls go to the separate
   * AppCompatTextView fields tvAtCountText and tvUnreadCountText.
   */
  @NonNull
  public final CardView tvAtCount;

  @NonNull
  public final AppCompatTextView tvAtCountText;

  @NonNull
  public final AppCompatTextView tvDayTime;

  @NonNull
  public final CardView tvUnreadCount;

  @NonNull
  public final AppCompatTextView tvUnreadCountText;

  /**
   * Private, so bind is the only way to create a binding, and each field is set once from a view
   * that bind has already found.
   */
  private ChatFragmentMessageListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clAt, @NonNull ConstraintLayout clToBottom,
      @NonNull CardView cvAt, @NonNull CardView cvDayTime, @NonNull CardView cvToBottom,
      @NonNull AppCompatImageView ivToBottom, @NonNull LottieAnimationView lottieViewLoading,
      @NonNull RecyclerView recyclerViewMessage, @NonNull CardView tvAtCount,
      @NonNull AppCompatTextView tvAtCountText, @NonNull AppCompatTextView tvDayTime,
      @NonNull CardView tvUnreadCount, @NonNull AppCompatTextView tvUnreadCountText) {
    this.rootView = rootView;
    this.clAt = clAt;
    this.clToBottom = clToBottom;
    this.cvAt = cvAt;
    this.cvDayTime = cvDayTime;
    this.cvToBottom = cvToBottom;
    this.ivToBottom = ivToBottom;
    this.lottieViewLoading = lottieViewLoading;
    this.recyclerViewMessage = recyclerViewMessage;
    this.tvAtCount = tvAtCount;
    this.tvAtCountText = tvAtCountText;
    this.tvDayTime = tvDayTime;
    this.tvUnreadCount = tvUnreadCount;
    this.tvUnreadCountText = tvUnreadCountText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatFragmentMessageListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root's layout_* attributes get no LayoutParams, so the caller must supply
    // them when adding the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatFragmentMessageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind receives the layout's own root; attaching through inflate
    // would return parent instead, and the cast in bind would then apply to the wrong view.
    View root = inflater.inflate(R.layout.chat_fragment_message_list, parent, false);
    // As in the input binding, parent must be non-null whenever attachToParent is true, or addView
    // throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatFragmentMessageListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any failed lookup breaks out here with id still holding the failed value; for instance, a
    // layout without cv_to_bottom resolves cl_at through cv_day_time, then reports cv_to_bottom
    // and checks nothing after it.
    missingId: {
      id = R.id.cl_at;
      ConstraintLayout clAt = ViewBindings.findChildViewById(rootView, id);
      if (clAt == null) {
        break missingId;
      }

      id = R.id.cl_to_bottom;
      ConstraintLayout clToBottom = ViewBindings.findChildViewById(rootView, id);
      if (clToBottom == null) {
        break missingId;
      }

      id = R.id.cv_at;
      CardView cvAt = ViewBindings.findChildViewById(rootView, id);
      if (cvAt == null) {
        break missingId;
      }

      id = R.id.cv_day_time;
      CardView cvDayTime = ViewBindings.findChildViewById(rootView, id);
      if (cvDayTime == null) {
        break missingId;
      }

      id = R.id.cv_to_bottom;
      CardView cvToBottom = ViewBindings.findChildViewById(rootView, id);
      if (cvToBottom == null) {
        break missingId;
      }

      id = R.id.iv_to_bottom;
      AppCompatImageView ivToBottom = ViewBindings.findChildViewById(rootView, id);
      if (ivToBottom == null) {
        break missingId;
      }

      id = R.id.lottie_view_loading;
      LottieAnimationView lottieViewLoading = ViewBindings.findChildViewById(rootView, id);
      if (lottieViewLoading == null) {
        break missingId;
      }

      id = R.id.recyclerViewMessage;
      RecyclerView recyclerViewMessage = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewMessage == null) {
        break missingId;
      }

      id = R.id.tv_at_count;
      CardView tvAtCount = ViewBindings.findChildViewById(rootView, id);
      if (tvAtCount == null) {
        break missingId;
      }

      id = R.id.tv_at_count_text;
      AppCompatTextView tvAtCountText = ViewBindings.findChildViewById(rootView, id);
      if (tvAtCountText == null) {
        break missingId;
      }

      id = R.id.tv_day_time;
      AppCompatTextView tvDayTime = ViewBindings.findChildViewById(rootView, id);
      if (tvDayTime == null) {
        break missingId;
      }

      id = R.id.tv_unread_count;
      CardView tvUnreadCount = ViewBindings.findChildViewById(rootView, id);
      if (tvUnreadCount == null) {
        break missingId;
      }

      id = R.id.tv_unread_count_text;
      AppCompatTextView tvUnreadCountText = ViewBindings.findChildViewById(rootView, id);
      if (tvUnreadCountText == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout; a different root type throws
      // ClassCastException after every child was found.
      return new ChatFragmentMessageListBinding((ConstraintLayout) rootView, clAt, clToBottom, cvAt,
          cvDayTime, cvToBottom, ivToBottom, lottieViewLoading, recyclerViewMessage, tvAtCount,
          tvAtCountText, tvDayTime, tvUnreadCount, tvUnreadCountText);
    }
    // Converts the failed id to its package:type/entry resource name for the message, so only the
    // first missing id in lookup order is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
