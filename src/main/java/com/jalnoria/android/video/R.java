package com.jalnoria.android.video;

public final class R {
    private R() {
    }
}
