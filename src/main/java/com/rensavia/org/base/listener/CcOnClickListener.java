/*
 * Click listener that forwards to onclick only if at least 500 ms of uptime have passed since the
 * last forwarded click on this instance.
 */
package com.rensavia.org.base.listener;

import android.os.SystemClock;
import android.view.View;

public abstract class CcOnClickListener implements View.OnClickListener {
    private static final long MIN_INTERVAL = 500;
    /**
     * Starts at minus the interval so the very first click always passes.
     */
    private long lastClick = -MIN_INTERVAL;

    @Override
    public void onClick(View v) {
        long now = SystemClock.uptimeMillis();
        if (now - lastClick < MIN_INTERVAL) return;
        lastClick = now;
        onclick(v);
    }

    public abstract void onclick(View v);
}
