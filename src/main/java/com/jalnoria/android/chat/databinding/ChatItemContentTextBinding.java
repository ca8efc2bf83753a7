/*
 * Binds the chat_item_content_text layout: a ConstraintLayout root whose message text is a
 * SelectableTextView under the id textView, alongside a ConstraintLayout ll_content container and
 * the v_cover view. Inflation always goes through bind, which checks the three children in order
 * and builds the instance only when all are present.
 */
package com.jalnoria.android.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoria.android.chat.R;
import com.jalnoria.android.chat.ui.textpreview.SelectableTextView;

public final class ChatItemContentTextBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout llContent;

    /**
     * Typed as SelectableTextView, so a layout that puts another view class under textView makes
     * the assignment in bind fail with ClassCastException.
     */
    @NonNull
    public final SelectableTextView textView;

    @NonNull
    public final View vCover;

    private ChatItemContentTextBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout llContent, @NonNull SelectableTextView textView,
            @NonNull View vCover) {
        this.rootView = rootView;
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
    public static ChatItemContentTextBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the inflated root is returned standalone.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChatItemContentTextBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached and attaches separately, so this call returns the layout root rather
        // than the parent.
        View root = inflater.inflate(R.layout.chat_item_content_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChatItemContentTextBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing child view.
        int id;
        // For example, with ll_content and textView present but v_cover absent, id ends as v_cover
        // and the exception names it.
        missingId: {
            id = R.id.ll_content;
            ConstraintLayout llContent = ViewBindings.findChildViewById(rootView, id);
            if (llContent == null) {
                break missingId;
            }

            id = R.id.textView;
            SelectableTextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            id = R.id.v_cover;
            View vCover = ViewBindings.findChildViewById(rootView, id);
            if (vCover == null) {
                break missingId;
            }

            return new ChatItemContentTextBinding((ConstraintLayout) rootView, llContent, textView,
                    vCover);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
