package util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeUtils {
    /** [millis] as local time, `yyyy-MM-dd HH:mm:ss`. */
    fun millis2String(millis: Long): String =
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date(millis))
}
