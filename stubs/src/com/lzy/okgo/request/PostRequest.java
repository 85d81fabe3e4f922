/* Stand-in for OkGo's POST request (not served): files go in a multipart form. */
package com.lzy.okgo.request;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PostRequest<T> extends Request<T, PostRequest<T>> {
    private final List<MultipartBody.Part> parts = new ArrayList<>();

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest<T> addFileParams(String key, List<File> files) {
        for (File file : files) {
            RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), file);
            parts.add(MultipartBody.Part.createFormData(key, file.getName(), body));
        }
        return this;
    }

    @Override
    protected okhttp3.Request.Builder generateRequest() {
        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (MultipartBody.Part part : parts) {
            form.addPart(part);
        }
        return new okhttp3.Request.Builder().post(form.build());
    }
}
