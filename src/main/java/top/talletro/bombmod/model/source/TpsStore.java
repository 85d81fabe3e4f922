/*
 * Keeps the mod source list as one JSON string under a single preference key. loadServers and
 * saveServers convert through Gson, and each save replaces the whole list.
 */
package top.talletro.bombmod.model.source;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import top.talletro.bombmod.ModHelper;

/**
 * 第三方模组源列表，以JSON保存在应用的偏好设置中
 */
public class TpsStore {
    private static final String KEY = "third_party_sources";
    private Context context;

    public TpsStore(Context context) {
        this.context = context;
    }

    public List<ServerInfo> loadServers() {
        String json = ModHelper.getPreferences(context).getString(KEY, null);
        List<ServerInfo> servers = null;
        if (json != null) {
            servers = new Gson().fromJson(json, new TypeToken<List<ServerInfo>>() {}.getType());
        }
        // When nothing is stored, or Gson yields null, the caller gets a new empty list it can add
        // to.
        return servers == null ? new ArrayList<ServerInfo>() : servers;
    }

    public void saveServers(List<ServerInfo> servers) {
        // commit() writes synchronously, so a loadServers call that follows reads the new list.
        ModHelper.getPrefsEditor(context).putString(KEY, new Gson().toJson(servers)).commit();
    }
}
