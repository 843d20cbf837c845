package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

/**
 * Stand-in only (the Google Mobile Ads SDK has no such class): the plain in-memory ad service
 * behind every load of the stand-in SDK. Rule: a request fills unless its ad unit id contains
 * "fail", which gets a no-fill error. Answers are posted to the main Looper, never given
 * synchronously, so a caller that reloads on failure does not recurse.
 */
public final class AdService {

    private AdService() {
    }

    /** Answers a request for unitId on the main Looper: onFilled if it fills, else onFailed. */
    public static void request(String unitId, Runnable onFilled, Consumer<LoadAdError> onFailed) {
        post(() -> {
            if (unitId.contains("fail")) {
                onFailed.accept(new LoadAdError("No fill."));
            } else {
                onFilled.run();
            }
        });
    }

    /** Runs the task on the main Looper, later, from any thread. */
    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
