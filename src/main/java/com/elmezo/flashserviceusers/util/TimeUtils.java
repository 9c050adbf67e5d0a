/*
 * Runs a one-second-step countdown on a Button. A background thread posts a decrement through the
 * handler of the constructing thread every second. The button shows 59s first and stops after
 * showing 1s, and then CountDown.finish is called.
 */
package com.elmezo.flashserviceusers.util;

import android.os.Handler;
import android.view.View;
import android.widget.Button;

public class TimeUtils {
    private int mCount = 60;
    private boolean mFlag;
    private CountDown mCountDown;
    private Button button;
    private Handler handler = new Handler();

    public void showTime(View view, CountDown countDown) {
        if (view instanceof Button) {
            button = (Button) view;
        }
        mCountDown = countDown;
        if (button != null) {
            // If the view is not a Button and none was set earlier, the thread never starts and
            // finish is never called.
            mThread.start();
        }
    }

    private Thread mThread = new Thread(new Runnable() {
        @Override
        public void run() {
            while (!mFlag) {
                handler.post(new Runnable() {
                    public void run() {
                        mCount--;
                        button.setText(mCount + "s");
                        if (mCount == 1) {
                            mFlag = true;
                        }
                    }
                });
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // finish runs on the background thread, not through the handler, so any UI work inside
            // it must be posted by the implementer.
            mCountDown.finish();
        }
    });

    public interface CountDown {
        public void finish();
    }

}
