/*
 * Tests the scan screen's helpers without a real camera. ScanCamera is opened with a callback and
 * fed bitmaps, and each frame's decodeQr result is collected in feed order. linkLoginIntent is
 * checked to turn only a complete device-link URL into an intent for the link-login activity.
 */
package com.jalnoria.android.chat.invite

import android.graphics.Bitmap
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.jalnoria.android.base.migration.PeerApps
import com.jalnoria.device.camera.ScanCamera
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
// A plain application: the app's own needs the generated component, which these tests do not use.
@Config(application = android.app.Application::class)
class ScanTest {
    /**
     * Renders [text] as a 240×240 QR matrix. Each set module is painted opaque black (0xFF000000)
     * and each clear one white (-1, all ARGB bits set).
     */
    private fun qrFrame(text: String): Bitmap {
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240)
        return Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888).apply {
            for (x in 0 until 240) for (y in 0 until 240) setPixel(x, y, if (matrix[x, y]) 0xFF000000.toInt() else -1)
        }
    }

    @Test
    fun aCameraFrameShowingAQrCodeIsReadAndABlankOneIsNot() {
        val read = mutableListOf<String?>()
        ScanCamera.open { frame -> read += ScanActivity.decodeQr(frame) }
        ScanCamera.feed(qrFrame("https://h/invite?code=Ab12Cd34"))
        // A freshly created ARGB_8888 bitmap has all pixels zero, so it shows no code and its
        // result is expected to be null.
        ScanCamera.feed(Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888))
        ScanCamera.close()
        assertEquals("https://h/invite?code=Ab12Cd34", read[0])
        assertNull(read[1])
    }

    @Test
    fun aDeviceLinkCodeOpensLinkLoginWithItsKeyAndAnInviteLinkDoesNot() {
        val intent = ScanActivity.linkLoginIntent("app", "https://h/linkdevice?uuid=e1&pub_key=K%2Bey&dataMigrationState=unavailable")!!
        assertEquals(PeerApps.LINK_LOGIN_ACTIVITY, intent.component!!.className)
        // The percent-encoded %2B in pub_key arrives decoded as '+', and no QR payload extra is
        // set.
        assertEquals(listOf("e1", "K+ey", "unavailable", null), listOf("extra_link_ephemeral_id", "extra_link_public_key", "extra_link_migration_state", "extra_qr_payload").map(intent::getStringExtra))
        // A link with no pub_key, or a non-linkdevice URL, gives null instead of an intent.
        assertNull(ScanActivity.linkLoginIntent("app", "https://h/linkdevice?uuid=e1"))
        assertNull(ScanActivity.linkLoginIntent("app", "https://h/invite?code=Ab12Cd34"))
    }
}
