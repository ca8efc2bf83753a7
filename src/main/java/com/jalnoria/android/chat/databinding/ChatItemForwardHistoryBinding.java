/*
 * Binds the chat_item_forward_history layout, a ConstraintLayout root with a single required
 * TextView, textContent. The inflate overloads inflate the layout and call bind, which finds that
 * view or throws with its id, so a returned binding always holds both references.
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

public final class ChatItemForwardHistoryBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView textContent;

    private ChatItemForwardHistoryBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView textContent) {
        this.rootView = rootView;
        this.textContent = textContent;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChatItemForwardHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        // Creates a standalone root; the caller attaches it if needed.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChatItemForwardHistoryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is not passed on to the inflater, so the returned view is always the
        // layout root; the flag is applied by addView below.
        View root = inflater.inflate(R.layout.chat_item_forward_history, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChatItemForwardHistoryBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing child view.
        int id;
        missingId: {
            id = R.id.textContent;
            TextView textContent = ViewBindings.findChildViewById(rootView, id);
            if (textContent == null) {
                break missingId;
            }

            // Reached only when textContent was found; the root is cast to ConstraintLayout
            // unchecked.
            return new ChatItemForwardHistoryBinding((ConstraintLayout) rootView, textContent);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
