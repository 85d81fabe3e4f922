/* Stand-in for OkGo's callback base (not served). */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.utils.OkLogger;

public abstract class AbsCallback<T> {
    /** Runs on the network thread: turns the HTTP response into the body handed to onSuccess. */
    public abstract T convertResponse(okhttp3.Response response) throws Throwable;

    public abstract void onSuccess(Response<T> response);

    public void onError(Response<T> response) {
        OkLogger.printStackTrace(response.getException());
    }
}
