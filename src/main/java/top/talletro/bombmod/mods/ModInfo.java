/*
 * Holds one remote mod's name, author, description and parallel lists of relative file paths and
 * MD5 sums parsed from server JSON. checkUpdate compares local files with those sums once and
 * caches the outcome in checkResult, which sorting then uses. findNextBrokenFile walks the files
 * with a cursor that only moves forward, so repeated calls resume at the first file that has not
 * yet passed verification.
 */
package top.talletro.bombmod.mods;

import android.util.Log;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import top.talletro.bombmod.ModHelper;

/**
 * 一个远程Mod的信息，主要从服务器返回的JSON对象中提取出来的。
 */
public class ModInfo implements Comparable {
    @SerializedName("name")
    public String name;

    @SerializedName("author")
    public String author;

    @SerializedName("info")
    public String info;

    @SerializedName("files")
    public List<String> files;

    @SerializedName("md5s")
    public List<String> md5s;

    public int priority = -1;

    private int nextFileIndex = 0;

    public int checkResult = -1;

    /**
     * 检查文件更新情况。
     * 0 已更新
     * 1 有文件不存在
     * 2 有文件校验不一致
     * @return 上述情况
     */
    public int checkUpdate() {
        // -1 means not yet checked; any later call returns the cached value, so a fresh check
        // needs checkResult reset to -1.
        if (checkResult != -1) {
            Log.d("Need Update", "Already checked " + checkResult);
            return checkResult;
        }
        String prefix = ModHelper.getRootDir();
        int n = files.size();
        for (int i = 0; i < n; ++i) {
            String file = prefix + files.get(i);
            String md5 = md5s.get(i);
            if (!ModHelper.fileExists(file)) {
                checkResult = 1;
                return 1;
            } else if (!ModHelper.verifyFileMd5(file, md5)) {
                checkResult = 2;
                return 2;
            }
        }
        checkResult = 0;
        return 0;
    }

    public int compareState(ModInfo other) {
        // Larger checkResult sorts first: with this at 2 and other at 0 the result is -2, placing
        // mods with missing or mismatching files ahead of up-to-date ones.
        return other.checkResult - checkResult;
    }

    /**
     * 查询下一个有问题的文件
     * @return 文件名
     */
    public String findNextBrokenFile() {
        String prefix = ModHelper.getRootDir();
        while (nextFileIndex < files.size()) {
            String file = files.get(nextFileIndex);
            if (ModHelper.verifyFileMd5(prefix + file, md5s.get(nextFileIndex))) {
                nextFileIndex += 1;
                continue;
            } else {
                return file;
            }
        }
        return null;
    }

    @Override
    public int compareTo(Object o) {
        return compareState((ModInfo) o);
    }
}
