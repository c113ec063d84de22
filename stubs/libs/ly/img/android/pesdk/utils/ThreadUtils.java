// Stand-in for img.ly's thread helper (ly.img.android.pesdk, not served here): runs a task on the
// main thread, at once when already there.
package ly.img.android.pesdk.utils;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {
    public abstract static class MainThreadRunnable implements Runnable {}

    public static void runOnMainThread(MainThreadRunnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) runnable.run();
        else new Handler(Looper.getMainLooper()).post(runnable);
    }
}
