// Stand-in for the Polyv SDK: the callback of one request to the Polyv cloud.
package com.easefun.polyv.foundationsdk.net;

public abstract class PolyvrResponseCallback<T> {

    public abstract void onSuccess(T t);

    /** The cloud refused the request. */
    public void onFailure(PolyvResponseBean<T> resp) {
    }

    /** The request could not be made or answered. */
    public void onError(Throwable e) {
    }
}
