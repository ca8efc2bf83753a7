/*
 * Binds the chat_item_content_image layout: a ConstraintLayout root holding an
 * ImageAndVideoMessageView, a TextView, an ll_content container, the v_cover view and an included
 * confidential_status_scrim section. bind resolves the five children in declaration order. For the
 * included section it builds a nested LayoutConfidentialAttachmentStatusBinding from that
 * section's root view, so the section's children are reached through confidentialStatusScrim
 * rather than as fields here. Both inflate overloads end in bind.
 */
package com.jalnoria.android.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoria.android.chat.R;
import com.jalnoria.android.chat.widget.ImageAndVideoMessageView;

public final class ChatItemContentImageBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A nested binding, not a View; its root is the view found under confidential_status_scrim.
     */
    @NonNull
    public final LayoutConfidentialAttachmentStatusBinding confidentialStatusScrim;

    @NonNull
    public final ImageAndVideoMessageView imageMessageView;

    @NonNull
    public final ConstraintLayout llContent;

    @NonNull
    public final TextView textView;

    @NonNull
    public final View vCover;

    private ChatItemContentImageBinding(@NonNull ConstraintLayout rootView,
            @NonNull LayoutConfidentialAttachmentStatusBinding confidentialStatusScrim,
            @NonNull ImageAndVideoMessageView imageMessageView, @NonNull ConstraintLayout llContent,
            @NonNull TextView textView, @NonNull View vCover) {
        this.rootView = rootView;
        this.confidentialStatusScrim = confidentialStatusScrim;
        this.imageMessageView = imageMessageView;
        this.llContent = llContent;
        this.textView = textView;
        this.vCover = vCover;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChatItemContentImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChatItemContentImageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated detached and added manually afterward, so bind always receives the
        // layout root whatever attachToParent is.
        View root = inflater.inflate(R.layout.chat_item_content_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChatItemContentImageBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing child view.
        int id;
        missingId: {
            id = R.id.confidential_status_scrim;
            // Looked up as a plain View first, so the null check runs before the nested binding is
            // built from it.
            View confidentialStatusScrim = ViewBindings.findChildViewById(rootView, id);
            if (confidentialStatusScrim == null) {
                break missingId;
            }
            // Built before the remaining lookups, so it is discarded if a later child such as
            // textView turns out to be missing.
            LayoutConfidentialAttachmentStatusBinding binding_confidentialStatusScrim = LayoutConfidentialAttachmentStatusBinding.bind(confidentialStatusScrim);

            id = R.id.imageMessageView;
            ImageAndVideoMessageView imageMessageView = ViewBindings.findChildViewById(rootView, id);
            if (imageMessageView == null) {
                break missingId;
            }

            id = R.id.ll_content;
            ConstraintLayout llContent = ViewBindings.findChildViewById(rootView, id);
            if (llContent == null) {
                break missingId;
            }

            id = R.id.textView;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            id = R.id.v_cover;
            View vCover = ViewBindings.findChildViewById(rootView, id);
            if (vCover == null) {
                break missingId;
            }

            return new ChatItemContentImageBinding((ConstraintLayout) rootView,
                    binding_confidentialStatusScrim, imageMessageView, llContent, textView, vCover);
        }
        // id holds the last id assigned before the break, for example v_cover when only that child
        // is missing, and getResourceName expands it to its package:type/name form for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
