/*
 * Handles uncaught exceptions for the whole process. It logs the throwable, shows a long toast
 * from a new thread and waits three seconds so the toast can appear. It then clears the
 * application's notification and exits the process with status 10. getInstance creates the single
 * instance lazily, without synchronization.
 */
package jallerex.app.fox008.context;

import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import jallerex.app.fox008.LotteryApplication;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,由该类来接管程序.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private final String TAG = getClass().getSimpleName();

    private static CrashHandler INSTANCE;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new CrashHandler();
        }
        return INSTANCE;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            Log.e(TAG, "UncaughtException : ", ex);
            new Thread() {
                @Override
                public void run() {
                    // A Toast needs a Looper on the thread that shows it, and loop() keeps this
                    // thread alive while the toast is displayed.
                    Looper.prepare();
                    Toast.makeText(LotteryApplication.getContext(), "程序出错，即将强制关闭", Toast.LENGTH_LONG).show();
                    Looper.loop();
                }
            }.start();
        } catch (Throwable e) {
            Log.e(TAG, "ERROR : ", e);
        } finally {
            // This runs even if starting the toast thread failed, so the process still exits.
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                Log.e(TAG, "ERROR : ", e);
            }
            LotteryApplication.clearNotification();
            System.exit(10);
        }
    }
}
