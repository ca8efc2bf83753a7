/*
 * Binds the chat_item_content_notify layout: a ConstraintLayout root and two required text views,
 * tv_action and tv_content. Unlike the content bindings beside it, this one has no ll_content or
 * v_cover child. inflate builds the tree, and bind looks up both views, throwing a
 * NullPointerException that names the first missing id.
 */
package com.jalnoria.android.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoria.android.chat.R;

public final class ChatItemContentNotifyBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatTextView tvAction;

    @NonNull
    public final AppCompatTextView tvContent;

    /**
     * Private, so instances come only from bind, after both lookups succeed.
     */
    private ChatItemContentNotifyBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatTextView tvAction, @NonNull AppCompatTextView tvContent) {
        this.rootView = rootView;
        this.tvAction = tvAction;
        this.tvContent = tvContent;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChatItemContentNotifyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChatItemContentNotifyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.chat_item_content_notify, parent, false);
        // A true attachToParent adds the root to parent after inflation, so parent must then be
        // non-null.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChatItemContentNotifyBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing child view.
        int id;
        // tv_action is checked before tv_content, so a layout lacking both reports tv_action.
        missingId: {
            id = R.id.tv_action;
            AppCompatTextView tvAction = ViewBindings.findChildViewById(rootView, id);
            if (tvAction == null) {
                break missingId;
            }

            id = R.id.tv_content;
            AppCompatTextView tvContent = ViewBindings.findChildViewById(rootView, id);
            if (tvContent == null) {
                break missingId;
            }

            return new ChatItemContentNotifyBinding((ConstraintLayout) rootView, tvAction,
                    tvContent);
        }
        // The resource name replaces the raw integer in the message; an id that cannot be resolved
        // makes getResourceName throw Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
