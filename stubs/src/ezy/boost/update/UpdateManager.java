/*
 * Stand-in for the update checker library (not served): GETs the update URL with okhttp3, hands
 * the body to the app's parser on the main thread, prompts when there is a newer version, and
 * reports failures (and, in manual mode, "no newer version") to the failure listener.
 */
package ezy.boost.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class UpdateManager {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Context context;
    private OnFailureListener failureListener;
    private IUpdateParser parser;
    private String url;
    private boolean wifiOnly;
    private boolean manual;

    private UpdateManager(Context context) {
        this.context = context;
    }

    public static UpdateManager create(Context context) {
        return new UpdateManager(context);
    }

    public UpdateManager setOnFailureListener(OnFailureListener listener) {
        failureListener = listener;
        return this;
    }

    public UpdateManager setWifiOnly(boolean wifiOnly) {
        this.wifiOnly = wifiOnly;
        return this;
    }

    public UpdateManager setUrl(String url) {
        this.url = url;
        return this;
    }

    public UpdateManager setManual(boolean manual) {
        this.manual = manual;
        return this;
    }

    public UpdateManager setParser(IUpdateParser parser) {
        this.parser = parser;
        return this;
    }

    public void check() {
        if (wifiOnly && !onWifi()) {
            return;
        }
        final Handler mainThread = new Handler(Looper.getMainLooper());
        CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainThread.post(() -> fail(UpdateError.CHECK_NETWORK));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String body = response.isSuccessful() ? response.body().string() : null;
                response.close();
                mainThread.post(() -> onChecked(body));
            }
        });
    }

    private boolean onWifi() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private void onChecked(String body) {
        if (body == null) {
            fail(UpdateError.CHECK_HTTP_STATUS);
            return;
        }
        UpdateInfo info;
        try {
            info = parser.parse(body);
        } catch (Exception e) {
            fail(UpdateError.CHECK_PARSE);
            return;
        }
        if (info.hasUpdate) {
            prompt(info);
        } else if (manual) {
            fail(UpdateError.UPDATE_NO_NEWER);
        }
    }

    /**
     * Unlike the library, which downloads the package itself and installs it, the update button
     * here only opens info.url with ACTION_VIEW; isSilent, isAutoInstall, isIgnorable, md5 and
     * size go unused.
     */
    private void prompt(final UpdateInfo info) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + info.versionName)
                .setMessage(info.updateContent)
                .setPositiveButton("更新", (dialog, which) ->
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.url))));
        if (!info.isForce) {
            builder.setNegativeButton("以后再说", null);
        }
        builder.setCancelable(!info.isForce).show();
    }

    private void fail(int code) {
        if (failureListener != null) {
            failureListener.onFailure(new UpdateError(code));
        }
    }
}
