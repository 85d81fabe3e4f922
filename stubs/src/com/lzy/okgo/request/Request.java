/*
 * Stand-in for OkGo's request base (not served): sends the request with okhttp3 and delivers
 * the converted body, or the failure, to the callback on the main thread.
 */
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;

public abstract class Request<T, R extends Request> {
    protected final String url;
    protected Object tag;

    protected Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    protected abstract okhttp3.Request.Builder generateRequest();

    /**
     * Unlike OkGo, which calls the callback's onStart before sending and onFinish after the
     * result, this stub calls only onSuccess or onError.
     */
    public void execute(final AbsCallback<T> callback) {
        final Handler mainThread = new Handler(Looper.getMainLooper());
        okhttp3.Request request = generateRequest().url(url).build();
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mainThread.post(() -> callback.onError(Response.<T>error(e)));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + url);
                    }
                    final T body = callback.convertResponse(response);
                    mainThread.post(() -> callback.onSuccess(Response.success(body)));
                } catch (final Throwable e) {
                    mainThread.post(() -> callback.onError(Response.<T>error(e)));
                } finally {
                    response.close();
                }
            }
        });
    }
}
