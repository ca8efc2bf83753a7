package com.jalnoria.android.chat.focus.invalid
