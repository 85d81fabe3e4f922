/*
 * Turns an HTTP response body into an object of the given class with Gson, for use as an OkGo
 * callback whose subclasses handle onSuccess and onError. A response without a body converts to
 * null, which callers then receive as the response body.
 */
package top.talletro.bombmod.mods;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.lzy.okgo.callback.AbsCallback;

import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * JSON数据回调的模板类
 *
 * @param <T> Gson数据类型
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {

    private Type type;
    private Class<T> modelClass;

    public JsonCallback(Class<T> cls) {
        modelClass = cls;
    }


    @Override
    public T convertResponse(Response response) {
        ResponseBody rawBody = response.body();
        if (rawBody == null) return null;
        Gson gson = new Gson();

        JsonReader reader = new JsonReader(rawBody.charStream());
        T result = null;
        if (type != null)
            result = gson.fromJson(reader, type);

        if (modelClass != null) {
            result = gson.fromJson(reader, modelClass);
        }

        return result;
    }
}
