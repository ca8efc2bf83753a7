package com.jalnoria.android.call.ui.barrage

import androidx.compose.runtime.Composable
import com.jalnoria.android.call.LCallViewModel

/** Hosts the rising reaction bubbles over the whole call window. */
@Composable
fun BubbleOverlayWindowHost(viewModel: LCallViewModel) = BubbleOverlayLayer(viewModel)
