package com.jalnoria.android.selector.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** One picked or previewed media file: where it is on disk, its type and the name it was picked under. */
@Parcelize
data class LocalMedia(
    var realPath: String = "",
    var mimeType: String = "",
    var fileName: String? = null,
) : Parcelable
