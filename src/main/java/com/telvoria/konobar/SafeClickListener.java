package com.telvoria.konobar;

import android.os.SystemClock;
import android.view.View;

// „Click guard“ utility: ponovljeni klikovi unutar intervala se ignoriraju

public abstract class SafeClickListener implements View.OnClickListener {
    /**
     * Starting at 0 lets the first click through.
     */
    private long lastClickTime = 0L;
    private final long interval;

    public SafeClickListener() { this(400L); } // default 400ms
    public SafeClickListener(long ms) { this.interval = ms; }

    @Override
    public void onClick(View v) {
        // elapsedRealtime is monotonic, so changing the wall clock cannot block or release clicks.
        long now = SystemClock.elapsedRealtime();
        // The timer belongs to this listener instance; buttons guard against each other only when
        // they share one instance.
        if (now - lastClickTime < interval) return; // ignoriraj brze klikove
        lastClickTime = now;
        onSafeClick(v);
    }

    public abstract void onSafeClick(View v);
}
