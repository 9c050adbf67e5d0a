/*
 * Process-wide uncaught exception handler. init installs the singleton and remembers the previous
 * default handler. Each crash writes its stack trace to a file named with the current time in the
 * app's files directory, then passes the exception to that earlier handler.
 */
package com.draronia.ablib.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

/**
 * 未捕获异常写入files目录下的crash-时间.log，再交给原来的处理器
 */
public final class CatchCrash implements Thread.UncaughtExceptionHandler {

    private static final CatchCrash sInstance = new CatchCrash();

    private Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CatchCrash() {
    }

    public static CatchCrash getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
        // This guard stops a second init from recording this handler as its own predecessor, which
        // would make uncaughtException call itself endlessly.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            // Uses the context saved by init, so init must run before any crash is handled.
            File file = new File(mContext.getFilesDir(), "crash-" + System.currentTimeMillis() + ".log");
            PrintWriter pw = new PrintWriter(new FileOutputStream(file));
            ex.printStackTrace(pw);
            pw.close();
        } catch (Exception e) {
            // 写文件失败也不影响后续处理
        }
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            // With no earlier handler, the trace is only printed to standard error.
            ex.printStackTrace();
        }
    }
}
