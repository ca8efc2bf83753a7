/*
 * Holds typed references to the child views of the chat_item_content_contact layout, whose root is
 * a ConstraintLayout. Both inflate overloads build the view tree and pass its root to bind. bind
 * looks up eight children by id and hands them to the private constructor, so an instance exists
 * only when every child was found. Callers that already hold an inflated root can call bind
 * directly, and getRoot returns the same root that bind received.
 */
package com.jalnoria.android.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoria.android.chat.R;
import com.jalnoria.android.chat.common.AvatarView;

public final class ChatItemContentContactBinding implements ViewBinding {
    /**
     * Kept private and reached only through getRoot, which returns the view bind was given.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout clCardTitle;

    @NonNull
    public final AvatarView imageviewAvatar;

    @NonNull
    public final AppCompatImageView ivContactCard;

    @NonNull
    public final LinearLayout llContent;

    @NonNull
    public final AppCompatTextView tvContactCard;

    @NonNull
    public final AppCompatTextView tvName;

    @NonNull
    public final View vCover;

    @NonNull
    public final View vLine;

    private ChatItemContentContactBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout clCardTitle, @NonNull AvatarView imageviewAvatar,
            @NonNull AppCompatImageView ivContactCard, @NonNull LinearLayout llContent,
            @NonNull AppCompatTextView tvContactCard, @NonNull AppCompatTextView tvName, @NonNull View vCover,
            @NonNull View vLine) {
        this.rootView = rootView;
        this.clCardTitle = clCardTitle;
        this.imageviewAvatar = imageviewAvatar;
        this.ivContactCard = ivContactCard;
        this.llContent = llContent;
        this.tvContactCard = tvContactCard;
        this.tvName = tvName;
        this.vCover = vCover;
        this.vLine = vLine;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChatItemContentContactBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater applies no layout params from a container to the root, and
        // the root is not attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChatItemContentContactBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach, so it returns the layout root rather than the
        // parent; passing parent still lets it create matching layout params. The flag is applied
        // by addView below, which needs a non-null parent when it is true.
        View root = inflater.inflate(R.layout.chat_item_content_contact, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChatItemContentContactBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing child view.
        int id;
        // Each lookup stores its id first, so when a break leaves the block, id names exactly the
        // child that was null; for example, if the first five succeed and tv_name is absent, the
        // message reports tv_name.
        missingId: {
            id = R.id.cl_card_title;
            ConstraintLayout clCardTitle = ViewBindings.findChildViewById(rootView, id);
            if (clCardTitle == null) {
                break missingId;
            }

            id = R.id.imageview_avatar;
            AvatarView imageviewAvatar = ViewBindings.findChildViewById(rootView, id);
            if (imageviewAvatar == null) {
                break missingId;
            }

            id = R.id.iv_contact_card;
            AppCompatImageView ivContactCard = ViewBindings.findChildViewById(rootView, id);
            if (ivContactCard == null) {
                break missingId;
            }

            id = R.id.ll_content;
            LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
            if (llContent == null) {
                break missingId;
            }

            id = R.id.tv_contact_card;
            AppCompatTextView tvContactCard = ViewBindings.findChildViewById(rootView, id);
            if (tvContactCard == null) {
                break missingId;
            }

            id = R.id.tv_name;
            AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.v_cover;
            View vCover = ViewBindings.findChildViewById(rootView, id);
            if (vCover == null) {
                break missingId;
            }

            id = R.id.v_line;
            View vLine = ViewBindings.findChildViewById(rootView, id);
            if (vLine == null) {
                break missingId;
            }

            // Reached only when all eight lookups succeeded; the unchecked cast throws
            // ClassCastException if the layout root is not a ConstraintLayout.
            return new ChatItemContentContactBinding((ConstraintLayout) rootView, clCardTitle,
                    imageviewAvatar, ivContactCard, llContent, tvContactCard, tvName, vCover, vLine);
        }
        // Turns the numeric id into its full resource name so the exception text is readable;
        // getResourceName throws Resources.NotFoundException if the id cannot be resolved.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
