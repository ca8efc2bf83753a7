// Stand-in for the device camera that the QR scanner reads (a device: not rebuilt here). It opens at
// once and hands each frame fed to it, as a bitmap, to whoever opened it; a test feeds a frame that
// shows a QR code. On a device without frames nothing is scanned.
package com.jalnoria.device.camera

import android.graphics.Bitmap

object ScanCamera {
    private var onFrame: ((Bitmap) -> Unit)? = null

    /** Starts the preview; [onFrame] gets each frame until [close]. */
    fun open(onFrame: (Bitmap) -> Unit): Boolean {
        this.onFrame = onFrame
        return true
    }

    fun close() {
        onFrame = null
    }

    /** Delivers one frame to the open preview; false when none is open. */
    fun feed(frame: Bitmap): Boolean = onFrame?.let { it(frame); true } ?: false
}
