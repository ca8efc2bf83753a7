package org.jalnoria.android.smp;

public final class R {
    private R() {}
}
