package com.jalnoria.android.call.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource

import com.jalnoria.android.call.R

/**
 * Shared composable lambdas used by ShowParticipantsListView.
 */
internal object ComposableSingletonsShowParticipantsListViewKt {

    /**
     * White "add user" icon.
     */
    val addUserIcon: @Composable () -> Unit = {
        androidx.compose.material3.Icon(painterResource(R.drawable.tabler_user_plus),
            "ADD_USER", tint = Color.White)
    }

    /**
     * White close icon.
     */
    val closeIcon: @Composable () -> Unit = {
        androidx.compose.material3.Icon(painterResource(R.drawable.close),
            "Close_View", tint = Color.White)
    }
}
