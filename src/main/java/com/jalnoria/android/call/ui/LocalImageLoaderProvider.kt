/*
 * Builds a Coil image loader that decodes animated images, and remembers it per call site so
 * recomposition reuses one loader.
 */
package com.jalnoria.android.call.ui

import android.os.Build
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import coil3.ImageLoader
import coil3.gif.AnimatedImageDecoder
import coil3.gif.GifDecoder

object LocalImageLoaderProvider {
    // 自动检测API版本，优先使用 AnimatedImageDecoder，降级使用 GifDecoder
    @Composable
    fun localImageLoader(): ImageLoader {
        val context = LocalContext.current
        // Unkeyed remember keeps the loader built with the first context captured.
        return remember {
            ImageLoader.Builder(context)
                .components {
                    // API 28 and newer get the platform animated decoder; older devices fall back
                    // to the GIF decoder.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        add(AnimatedImageDecoder.Factory())
                    } else {
                        @Suppress("DEPRECATION")
                        add(GifDecoder.Factory())
                    }
                }
                .build()
        }
    }
}
