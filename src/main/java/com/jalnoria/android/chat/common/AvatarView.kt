package com.jalnoria.android.chat.common

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import java.io.File

/**
 * A round avatar: the picture at a local path when there is one, else the first letter of the name
 * on a colour picked from the id, so the same person always gets the same colour.
 */
open class AvatarView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
) : View(context, attrs) {

    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val letterPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0xFFFFFFFF.toInt()
        textAlign = Paint.Align.CENTER
    }
    private val clip = Path()
    private var bitmap: Bitmap? = null
    private var letter: String = ""
    private var fixedSizePx = 0

    /**
     * [uri] is a local file path of the picture; [avatarContent] is the encoded avatar record,
     * kept for callers that carry it; [name] gives the letter and [id] the colour.
     */
    fun setAvatar(
        uri: String?,
        avatarContent: String? = null,
        name: String? = null,
        id: String? = null,
        textSizeDp: Int = DEFAULT_TEXT_SIZE_DP,
        size: Int = 0,
    ) {
        bitmap = uri?.takeIf { File(it).isFile }?.let { BitmapFactory.decodeFile(it) }
        letter = (name?.trim()?.firstOrNull() ?: id?.firstOrNull())?.uppercase() ?: ""
        fillPaint.color = colorFor(id ?: name ?: "")
        letterPaint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, textSizeDp.toFloat(), resources.displayMetrics)
        if (size > 0 && size != fixedSizePx) {
            fixedSizePx = size
            requestLayout()
        }
        invalidate()
    }

    /** A contact's avatar: its picture, else the initial of its name on the colour of its id. */
    fun setAvatar(contact: org.jalnoria.app.database.models.ContactorModel, textSizeDp: Int = DEFAULT_TEXT_SIZE_DP) =
        setAvatar(contact.avatar, null, contact.name, contact.id, textSizeDp)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (fixedSizePx > 0) setMeasuredDimension(fixedSizePx, fixedSizePx)
        else super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val r = minOf(width, height) / 2f
        if (r <= 0f) return
        val cx = width / 2f
        val cy = height / 2f
        val b = bitmap
        if (b != null) {
            clip.reset()
            clip.addCircle(cx, cy, r, Path.Direction.CW)
            canvas.save()
            canvas.clipPath(clip)
            canvas.drawBitmap(b, null, android.graphics.RectF(cx - r, cy - r, cx + r, cy + r), null)
            canvas.restore()
            return
        }
        canvas.drawCircle(cx, cy, r, fillPaint)
        val baseline = cy - (letterPaint.descent() + letterPaint.ascent()) / 2
        canvas.drawText(letter, cx, baseline, letterPaint)
    }

    companion object {
        const val DEFAULT_TEXT_SIZE_DP = 18
        private val PALETTE = intArrayOf(
            0xFF4C8DF6.toInt(), 0xFF30A46C.toInt(), 0xFFF76B15.toInt(), 0xFF6E56CF.toInt(),
            0xFFE5484D.toInt(), 0xFF12A594.toInt(), 0xFFD6409F.toInt(), 0xFF8E9AAF.toInt(),
        )

        /** The same id always maps to the same colour. */
        fun colorFor(id: String): Int = PALETTE[Math.floorMod(id.hashCode(), PALETTE.size)]
    }
}

/** A group's avatar: the group picture when there is one, else its initial on the group's colour. */
class GroupAvatarView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
) : AvatarView(context, attrs) {
    fun setName(name: String?, gid: String, avatarPath: String? = null) = setAvatar(avatarPath, null, name, gid)
}
