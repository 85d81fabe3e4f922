/*
 * Wraps the server's mod list and sorts it in place using ModInfo's ordering by check result.
 */
package top.talletro.bombmod.mods;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

/**
 * ModList类，对应服务器返回的Mod列表
 */
public class ModList {
    @SerializedName("mods")
    public List<ModInfo> mods;

    public void sort() {
        Collections.sort(mods);
    }
}
