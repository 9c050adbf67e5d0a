/*
 * A button that counts down after start. It disables itself, and a background thread updates its
 * label once a second by posting to the handler. At the end it restores the prompt text and
 * enables itself again.
 */
package com.elmezo.flashserviceusers.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

/**
 * 获取验证码的button
 */
public class VerificationCodeView extends Button {
    /**
     * Created with the view, so posted runnables run on the thread that built the view;
     * handleMessage is empty because only post is used.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    private Thread mThread;
    private boolean mFlag;
    private View.OnClickListener mListener;
    /**
     * Seconds remaining; set back to 60 after each countdown.
     */
    private int time = 60;

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerificationCodeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    /**
     * Each call builds a new thread but does not start it.
     */
    public Thread getThread() {
        final Thread thread = new Thread(new Runnable() {


            @Override
            public void run() {
                    // With time starting at 60, labels run from 60s down to 2s. The loop exits
                    // once time is decremented to 1, so it shows 59 labels over about 59 seconds.
                    do {
                        // Copied because time changes before the posted runnable runs.
                        final int shown = time;
                        handler.post(new Runnable() {
                            public void run() {
                                setText(shown + "s");
                            }
                        });
                        time--;
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } while (time != 1);
                    // Reset before re-enabling, so the next start begins at 60 again.
                    time = 60;
                    handler.post(new Runnable() {
                        public void run() {
                            setEnabled(true);
                            setText("获取验证码");
                        }
                    });

            }
        });
        return thread;
    }
    public void start() {
        // Disabled first, so the button cannot be pressed again while a countdown runs.
        setEnabled(false);
        mThread = getThread();
        mThread.start();
    }


}
