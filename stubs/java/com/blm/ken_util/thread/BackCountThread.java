// Replaces the library com.blm.ken_util, which is not available; written from the app's calls.
package com.blm.ken_util.thread;

import android.os.Handler;

/** Sends the handler the seconds left as msg.what, from seconds down to 0, one a second. */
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
        for (int left = seconds; left >= 0 && running; left--) {
            handler.sendEmptyMessage(left);
            if (left > 0) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    /** Stops the count; nothing more is sent. */
    public void endThread() {
        running = false;
        interrupt();
    }
}
