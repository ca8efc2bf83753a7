package com.jalnoria.android.login

import android.content.Context

/** A random display name for a new account, from the list in raw/names (one name a line). */
object RandomNameUtil {
    fun getRandomName(context: Context): String =
        context.resources.openRawResource(R.raw.names).bufferedReader().useLines { lines ->
            lines.map { it.trim() }.filter { it.isNotEmpty() }.toList()
        }.random()
}
