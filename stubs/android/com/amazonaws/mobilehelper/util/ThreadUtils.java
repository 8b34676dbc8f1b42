// Stand-in for the AWS mobile helper library (no registry serves it): its ThreadUtils, with just
// the member the app calls.
package com.amazonaws.mobilehelper.util;

import android.os.Handler;
import android.os.Looper;

public final class ThreadUtils {

    private ThreadUtils() {
    }

    /**
     * Posts the runnable to the main looper, where views and adapters may be changed.
     */
    public static void runOnUiThread(final Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
