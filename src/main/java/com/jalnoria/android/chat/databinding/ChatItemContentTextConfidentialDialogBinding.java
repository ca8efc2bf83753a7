/*
 * Binds the chat_item_content_text_confidential_dialog layout, whose root is a LinearLayout rather
 * than a ConstraintLayout, so getRoot returns a LinearLayout. bind requires one child,
 * tv_line_number, and throws with its resource name if it is absent.
 */
package com.jalnoria.android.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoria.android.chat.R;

public final class ChatItemContentTextConfidentialDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvLineNumber;

    /**
     * Only reached from bind, so tvLineNumber is always non-null in a built instance.
     */
    private ChatItemContentTextConfidentialDialogBinding(@NonNull LinearLayout rootView,
            @NonNull TextView tvLineNumber) {
        this.rootView = rootView;
        this.tvLineNumber = tvLineNumber;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChatItemContentTextConfidentialDialogBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChatItemContentTextConfidentialDialogBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is attached by addView only when asked, and a true flag requires a non-null
        // parent.
        View root = inflater.inflate(R.layout.chat_item_content_text_confidential_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChatItemContentTextConfidentialDialogBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing child view.
        int id;
        missingId: {
            id = R.id.tv_line_number;
            TextView tvLineNumber = ViewBindings.findChildViewById(rootView, id);
            if (tvLineNumber == null) {
                break missingId;
            }

            // The cast to LinearLayout fails with ClassCastException if the layout root is of
            // another type.
            return new ChatItemContentTextConfidentialDialogBinding((LinearLayout) rootView,
                    tvLineNumber);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
