package com.jalnoria.android.call.ui.video
