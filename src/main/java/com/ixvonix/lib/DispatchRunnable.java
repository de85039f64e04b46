/*
 * Runnable whose kind code, fixed at construction, picks one of two static calls when run: 0 takes
 * the first, and any other value takes the default.
 */
package com.ixvonix.lib;

public final class DispatchRunnable implements Runnable {

    public final int kind;

    public DispatchRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                com.inmobi.media.cc.g();
                break;
            default:
                com.inmobi.media.ka.c();
        }
    }
}
