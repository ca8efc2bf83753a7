/*
 * Binds the chat_item_content_e2ee_header layout, a ConstraintLayout root with one required text
 * child, tv_e2ee_header_content. The inflate overloads inflate the layout and defer to bind, which
 * finds that child and builds the instance, or throws with the child's id if it is absent.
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

public final class ChatItemContentE2eeHeaderBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatTextView tvE2eeHeaderContent;

    private ChatItemContentE2eeHeaderBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatTextView tvE2eeHeaderContent) {
        this.rootView = rootView;
        this.tvE2eeHeaderContent = tvE2eeHeaderContent;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChatItemContentE2eeHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing a null parent means the inflater applies no container layout params to the root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChatItemContentE2eeHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is applied by addView below rather than by the inflater, so the returned
        // view is always the inflated root; a true flag needs a non-null parent.
        View root = inflater.inflate(R.layout.chat_item_content_e2ee_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChatItemContentE2eeHeaderBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing child view.
        int id;
        missingId: {
            id = R.id.tv_e2ee_header_content;
            AppCompatTextView tvE2eeHeaderContent = ViewBindings.findChildViewById(rootView, id);
            if (tvE2eeHeaderContent == null) {
                break missingId;
            }

            // The root is cast without a check, so a root of another type raises
            // ClassCastException here.
            return new ChatItemContentE2eeHeaderBinding((ConstraintLayout) rootView,
                    tvE2eeHeaderContent);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
