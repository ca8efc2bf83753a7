package com.jalnoria.android.chat.common

import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.utils.pane.PageWait
import com.jalnoria.android.base.utils.pane.withTaskWait
import com.jalnoria.android.base.widget.ToastUtil
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.contacts.data.ContactorUtil
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request

/** Shows an account's avatar picture at full size, fetched from the file server and decrypted. */
object AvatarPreviewLauncher {

    /**
     * Downloads the avatar at [url] (AESGCM256 under the base64 [key]: a 12-byte IV, then the
     * ciphertext and tag, as the avatar uploader writes it) while [wait] shows, then shows it full
     * screen; a tap closes it. A failed download or a picture that does not decode is told by a toast.
     */
    suspend fun previewContact(host: FragmentActivity, url: String, key: String, wait: PageWait) {
        val picture = try {
            withTaskWait(host, wait) { withContext(Dispatchers.IO) { decode(download(host, url), key) } }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            L.w { "[AvatarPreview] fetch failed: ${e.javaClass.simpleName}" }
            null
        }
        if (picture == null) {
            ToastUtil.show(R.string.chat_net_error)
            return
        }
        if (host.isFinishing || host.isDestroyed) return
        val dialog = Dialog(host, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        dialog.setContentView(ImageView(host).apply {
            scaleType = ImageView.ScaleType.FIT_CENTER
            setImageBitmap(picture)
            setOnClickListener { dialog.dismiss() }
        })
        dialog.show()
    }

    private fun download(host: FragmentActivity, url: String): ByteArray =
        ContactorUtil.getEntryPoint(host).fileClient().okHttpClient.newCall(Request.Builder().url(url).get().build()).execute().use { response ->
            check(response.isSuccessful) { "http ${response.code}" }
            checkNotNull(response.body).bytes()
        }

    private fun decode(encrypted: ByteArray, key: String): Bitmap? {
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(Base64.decode(key, Base64.NO_WRAP), "AES"), GCMParameterSpec(128, encrypted, 0, 12))
        val plain = cipher.doFinal(encrypted, 12, encrypted.size - 12)
        return BitmapFactory.decodeByteArray(plain, 0, plain.size)
    }
}
