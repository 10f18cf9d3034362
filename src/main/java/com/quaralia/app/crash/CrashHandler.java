/*
 * Installs itself as the default uncaught exception handler and keeps the handler it replaces. On
 * a crash it writes the thread name and stack trace to SharedPreferences, then passes the
 * exception on to the kept handler so the usual crash handling still runs. init has to run before
 * any crash for anything to be logged.
 */
package com.quaralia.app.crash;

import android.content.Context;

import com.quaralia.core.application.ImageOptions;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 全局异常捕获：崩溃日志以时间为键存入 frm_crash_log（CacheUtil.getCrashLogs 读取），启动时上传
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Created eagerly, so getInstance always returns the same object.
     */
    private static final CrashHandler instance = new CrashHandler();

    private Thread.UncaughtExceptionHandler defaultHandler;

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init() {
        // The handler in place before init is kept so crashes still reach it afterwards.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * The time key has the form the upload parses, yyyy-MM-dd HH:mm:ss. The log is committed
     * synchronously because the process ends right after, in the default handler.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            StringWriter log = new StringWriter();
            log.append("Thread: ").append(thread.getName()).append('\n');
            ex.printStackTrace(new PrintWriter(log));
            // Two crashes within the same second get the same key, and the later log overwrites
            // the earlier one.
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
            ImageOptions.getApplication().getSharedPreferences("frm_crash_log", Context.MODE_PRIVATE)
                    .edit().putString(time, log.toString()).commit();
        } finally {
            // Null when no default handler was set before init; the crash then ends here after
            // logging.
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(thread, ex);
            }
        }
    }
}
