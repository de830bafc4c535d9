// Replaces the library com.blm.ken_util, which is not available; written from the app's calls.
package com.blm.ken_util.thread;

import android.os.Handler;
import android.os.SystemClock;

/** Sends the handler the seconds left as msg.what, from seconds down to 0, one a second on the handler's clock. */
public class BackCountThread extends Thread {
    private final Handler handler;
    private final int seconds;
    private volatile boolean running = true;

    public BackCountThread(Handler handler, int seconds) {
        this.handler = handler;
        this.seconds = seconds;
    }

    @Override
    public void run() {
        long start = SystemClock.uptimeMillis();
        for (int left = seconds; left >= 0 && running; left--) {
            handler.sendEmptyMessageAtTime(left, start + (seconds - left) * 1000L);
        }
    }

    /** Stops the count; nothing more is sent. */
    public void endThread() {
        running = false;
        for (int left = seconds; left >= 0; left--) {
            handler.removeMessages(left);
        }
    }
}
