package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Process;

/**
 * The UI thread's id and a Handler on it. mainThreadId is known when this class is first used on
 * the UI thread; otherwise it stays -1 and callers post to the handler.
 */
public class MainThreadHolder {
    public static int mainThreadId = Looper.myLooper() == Looper.getMainLooper() ? Process.myTid() : -1;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static Handler getMainHandler() {
        return mainHandler;
    }
}
