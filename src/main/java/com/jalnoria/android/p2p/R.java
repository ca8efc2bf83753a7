package com.jalnoria.android.p2p;

public final class R {
    private R() {}
}
