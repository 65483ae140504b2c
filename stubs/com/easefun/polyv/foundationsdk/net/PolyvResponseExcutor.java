// Stand-in for the Polyv SDK: runs a request and answers its callback later on the main thread.
package com.easefun.polyv.foundationsdk.net;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class PolyvResponseExcutor {

    /** Posts to the main Looper; a disposed request is never answered. */
    public static final Scheduler MAIN = Schedulers.from(new Handler(Looper.getMainLooper())::post);

    public static <T> Disposable excuteUndefinData(Observable<T> observable, final PolyvrResponseCallback<T> callback) {
        return observable.observeOn(MAIN).subscribe(callback::onSuccess, callback::onError);
    }
}
