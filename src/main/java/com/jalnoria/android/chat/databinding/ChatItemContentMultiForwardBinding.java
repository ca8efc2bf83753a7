/*
 * Binds the chat_item_content_multi_forward layout, whose ConstraintLayout root holds a
 * LinearLayout ll_content container, a RecyclerView, a title text view and the v_cover view. The
 * inflate overloads create the tree and pass its root to bind. bind requires all four children,
 * checking them in the order ll_content, rv_forward_history, tv_multi_title, v_cover, and
 * otherwise throws with the name of the first absent one. The binding sets nothing on the
 * RecyclerView; it only holds the reference.
 */
package com.jalnoria.android.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoria.android.chat.R;

public final class ChatItemContentMultiForwardBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Typed as LinearLayout here, whereas the text and image bindings type ll_content as
     * ConstraintLayout, so code shared across these bindings cannot treat this field as one type.
     */
    @NonNull
    public final LinearLayout llContent;

    @NonNull
    public final RecyclerView rvForwardHistory;

    @NonNull
    public final AppCompatTextView tvMultiTitle;

    @NonNull
    public final View vCover;

    private ChatItemContentMultiForwardBinding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayout llContent, @NonNull RecyclerView rvForwardHistory,
            @NonNull AppCompatTextView tvMultiTitle, @NonNull View vCover) {
        this.rootView = rootView;
        this.llContent = llContent;
        this.rvForwardHistory = rvForwardHistory;
        this.tvMultiTitle = tvMultiTitle;
        this.vCover = vCover;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChatItemContentMultiForwardBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut for a standalone root with no parent and nothing attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChatItemContentMultiForwardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent together with false lets the inflater size the root for that parent
        // without adding it; the addView below attaches it only on request.
        View root = inflater.inflate(R.layout.chat_item_content_multi_forward, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChatItemContentMultiForwardBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing child view.
        int id;
        // If both rv_forward_history and v_cover are missing, only rv_forward_history is reported,
        // because the block exits at the first null.
        missingId: {
            id = R.id.ll_content;
            LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
            if (llContent == null) {
                break missingId;
            }

            id = R.id.rv_forward_history;
            RecyclerView rvForwardHistory = ViewBindings.findChildViewById(rootView, id);
            if (rvForwardHistory == null) {
                break missingId;
            }

            id = R.id.tv_multi_title;
            AppCompatTextView tvMultiTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvMultiTitle == null) {
                break missingId;
            }

            id = R.id.v_cover;
            View vCover = ViewBindings.findChildViewById(rootView, id);
            if (vCover == null) {
                break missingId;
            }

            return new ChatItemContentMultiForwardBinding((ConstraintLayout) rootView, llContent,
                    rvForwardHistory, tvMultiTitle, vCover);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
