package com.jalnoria.android.p2p.android.qr

import android.graphics.Bitmap
import android.graphics.Color
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.migration.Base45
import com.jalnoria.android.base.migration.MigrationQrWire
import com.jalnoria.android.base.migration.PeerApps
import com.jalnoria.android.p2p.engine.model.QrPayload
import com.jalnoria.android.p2p.engine.qr.QrPayloadV2Codec
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel

/**
 * Encodes a [QrPayload] into a compact QR [Bitmap], and decodes QR text back into a
 * [QrPayload].
 *
 * The P2P payload uses the binary v2 envelope and Base45 text. On decode it also accepts
 * migration envelopes.
 */
object QrPayloadCodec {

    /**
     * @param sizePx target bitmap edge length in pixels. The QR module count is fixed by the
     * content, so each module is scaled up by an integer factor (≥1) to reach ~[sizePx].
     */
    fun encode(payload: QrPayload, sizePx: Int = 600): Bitmap? = runCatching {
        val text = encodeText(payload)
        // Width and height 0 let ZXing pick the smallest matrix. Margin 0 means no quiet zone is
        // added here.
        val matrix = MultiFormatWriter().encode(
            text,
            BarcodeFormat.QR_CODE,
            0,
            0,
            mapOf(
                EncodeHintType.ERROR_CORRECTION to ErrorCorrectionLevel.M,
                EncodeHintType.MARGIN to 0,
            ),
        )
        val modules = matrix.width
        // An integer scale keeps every module the same size. 600px with 29 modules gives scale 20
        // and edge 580. With more modules than sizePx, scale 1 makes the bitmap larger than
        // sizePx.
        val scale = (sizePx / modules).coerceAtLeast(1)
        val edge = modules * scale
        val pixels = IntArray(edge * edge)
        for (y in 0 until edge) {
            val row = y * edge
            val mY = y / scale
            for (x in 0 until edge) {
                // BitMatrix is indexed (x, y), column first.
                pixels[row + x] = if (matrix[x / scale, mY]) Color.BLACK else Color.WHITE
            }
        }
        val bitmap = Bitmap.createBitmap(edge, edge, Bitmap.Config.ARGB_8888)
        bitmap.setPixels(pixels, 0, edge, 0, 0, edge, edge)
        bitmap
    }.onFailure { L.e { "[P2P][QR] encode failed: ${it.message}" } }.getOrNull()

    /** The exact text that would be rendered as a QR. */
    fun encodeText(payload: QrPayload): String =
        Base45.encode(QrPayloadV2Codec.encode(payload))

    /** Parses raw QR text into a [QrPayload], or null if it isn't a supported pairing QR. */
    fun decode(raw: String): QrPayload? {
        // Line breaks are stripped so that wrapped scan text still parses.
        val text = MigrationQrWire.stripLineBreaks(raw)
        // Migration envelopes are tried first, and their payload goes through the same v2 codec.
        unwrapCompatibleEnvelope(text)?.let { return QrPayloadV2Codec.decode(it) }

        // Any character outside the Base45 alphabet rejects the text before decoding is attempted.
        if (!Base45.isAlphabet(text)) return null
        val bytes = Base45.decode(text) ?: run {
            L.w { "[P2P][QR] bare code is not legal Base45 len=${text.length}" }
            return null
        }
        return QrPayloadV2Codec.decode(bytes)
    }

    private fun unwrapCompatibleEnvelope(raw: String): ByteArray? {
        // Text that also looks like a bare payload is left to the Base45 path below.
        if (!PeerApps.looksLikeMigrationQr(raw) || MigrationQrWire.looksLikeBarePayload(raw)) return null
        return PeerApps.envelopePayloadBytes(raw).also { payload ->
            if (payload == null) L.w { "[P2P][QR] envelope payload rejected" }
        }
    }
}
