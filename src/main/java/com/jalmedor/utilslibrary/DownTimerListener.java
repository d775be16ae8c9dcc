/*
 * Receives the remaining milliseconds on each tick and one call when the countdown ends.
 */
package com.jalmedor.utilslibrary;

public interface DownTimerListener {
    void onTick(long millisUntilFinished);

    void onFinish();
}
