/*
 * Coordinates remote and local mods for a presenter: it fetches a mod list or ranking over HTTP,
 * downloads a mod's broken files one at a time, keeps server sources in persistent storage and
 * scans the workspace for local mod files. Asynchronous and reload steps report back through the
 * presenter callback, and the cached lists it exposes are null until the matching fetch or reload
 * has run. Downloads prefix baseUrl, so setBaseUrl must precede downloadModAt.
 */
package top.talletro.bombmod.mods;

import android.util.Log;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.utils.OkLogger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import top.talletro.bombmod.ModHelper;
import top.talletro.bombmod.context.ColorPresenter;
import top.talletro.bombmod.game.DiyMod;
import top.talletro.bombmod.model.source.ServerInfo;
import top.talletro.bombmod.model.source.TpsStore;
import top.talletro.bombmod.model.rank.UserList;
import top.talletro.bombmod.model.rank.UserRecord;

/**
 * Mod管理器类，包含了所有对Mod的消息请求和基本处理
 */
public class ModManager {
    public List<ModInfo> getMods() {
        return mods;
    }

    private List<ModInfo> mods;

    private List<ServerInfo> sources;

    private List<UserRecord> ranking;

    private String baseUrl;

    private List<DiyMod> localMods;

    public List<DiyMod> getLocalMods() {
        return localMods;
    }

    public List<ServerInfo> getSources() {
        return sources;
    }

    private ColorPresenter callback;

    public ModManager(ColorPresenter callback) {
        this.callback = callback;
    }

    /**
     * Downloads chain recursively: each call finds the first file failing its MD5 check, fetches
     * it, and on success calls itself again until none remain, when the mod is marked up to date.
     */
    private void downloadMod(ModInfo mod) {
        String nextFile = mod.findNextBrokenFile();
        if (nextFile == null) {
            mod.checkResult = 0;
            callback.onDownloadFinished();
            return;
        }
        String fileDirPath = ModHelper.getRootDir();
        // The relative path is split so its directories can be created before the download; for
        // a/b/c.dat the directory becomes root plus a/b/ and the file name c.dat.
        String[] parts = nextFile.split(File.separator);
        for (int i = 0; i < parts.length - 1; ++i) {
            fileDirPath += parts[i] + File.separator;
        }
        String fileName = parts[parts.length - 1];
        // Paths that resolve outside the root, for example through .. segments, are refused before
        // any directory is made or request sent.
        if (!isInsideRootDir(new File(fileDirPath, fileName))) {
            callback.onDownloadFailed("文件错误，下载失败");
            return;
        }
        File fileDir = new File(fileDirPath);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        // 下载完一个文件后继续下载下一个有问题的文件
        OkGo.<File>get(baseUrl + nextFile).tag(this).execute(new FileCallback(fileDirPath, fileName) {
            @Override
            public void onError(Response<File> response) {
                callback.onDownloadFailed("文件错误，下载失败");
            }

            @Override
            public void onSuccess(Response<File> response) {
                // 下载的文件仍然校验不一致时停止，不再重复下载
                if (nextFile.equals(mod.findNextBrokenFile())) {
                    callback.onDownloadFailed("文件错误，下载失败");
                    return;
                }
                downloadMod(mod);
            }
        });
    }

    private static boolean isInsideRootDir(File target) {
        try {
            String root = new File(ModHelper.getRootDir()).getCanonicalPath();
            // The trailing separator stops a sibling directory whose name merely begins with the
            // root's name from passing the prefix test.
            if (!root.endsWith(File.separator)) root = root + File.separator;
            return target.getCanonicalPath().startsWith(root);
        } catch (IOException e) {
            return false;
        }
    }

    public void downloadModAt(int pos) {
        downloadMod(mods.get(pos));
    }

    public void addSource(ServerInfo info) {
        // Stored servers are reloaded before appending, so the saved list is built from storage
        // rather than from the in-memory copy.
        TpsStore store = new TpsStore(callback.context);
        sources = store.loadServers();
        sources.add(info);
        store.saveServers(sources);
    }

    public void removeSource(int pos) {
        // pos indexes the in-memory list, which is then written back whole.
        sources.remove(pos);
        TpsStore store = new TpsStore(callback.context);
        store.saveServers(sources);
    }

    public void fetchDefaultModList(String fileName) {
        String defaultUrl = "http://downloads.example/modpub/" + fileName;
        fetchModList(defaultUrl);
    }

    /**
     * Adds a DiyMod for each regular file ending in suffix, named without that suffix and numbered
     * from zero over matching files only; localMods must already exist, as reloadLocalMods creates
     * it first.
     */
    public void scanLocalMods(String dirPath, String suffix) {
        File dir = new File(dirPath);
        File[] filePaths = dir.listFiles();
        int cnt = 0;
        for (File file : filePaths) {
            if (!file.isFile() || !file.getPath().endsWith(suffix)) continue;
            // With suffix .mod, a file boss.mod gets the name boss.
            localMods.add(new DiyMod(cnt++, file.getName().substring(0, file.getName().length() - suffix.length()), file.getPath()));
        }
    }

    public boolean hasRootDir() {
        String rootPath = ModHelper.getRootDir();
        File rootDir = new File(rootPath);
        return rootDir.exists() && rootDir.isDirectory();
    }

    public void ensureDirectories() {
        String persPath = ModHelper.getWorkspaceDir();
        File perDir = new File(persPath);
        // Anything at the workspace path that is not a directory is deleted and replaced by a
        // directory; the template directory gets the same treatment.
        if (!perDir.exists()) {
            perDir.mkdir();
        } else if (!perDir.isDirectory()) {
            perDir.delete();
            perDir.mkdir();
        }

        String templatePath = ModHelper.getTemplateDir();
        File templateDir = new File(templatePath);
        if (!templateDir.exists()) {
            templateDir.mkdir();
        } else if (!templateDir.isDirectory()) {
            templateDir.delete();
            templateDir.mkdir();
        }
    }

    public void fetchModList(String url) {
        OkGo.<ModList>get(url).tag(this).execute(new JsonCallback<ModList>(ModList.class) {
            @Override
            public void onError(Response<ModList> response) {
                OkLogger.printStackTrace(response.getException());
                callback.onListLoaded(-2);
            }

            @Override
            public void onSuccess(Response<ModList> response) {
                ModList modList = response.body();
                if (modList == null || modList.mods == null) {
                    // -1 signals an empty or unparsed body, -2 a request failure and 1 a loaded
                    // list.
                    callback.onListLoaded(-1);
                } else {
                    for (ModInfo info : modList.mods) {
                        // checkUpdate runs on every mod before sorting, because the sort order
                        // depends on the cached check results.
                        Log.d("Check", info.name + " " + info.checkUpdate());
                    }
                    modList.sort();
                    mods = modList.mods;
                    callback.onListLoaded(1);
                }
            }
        });
    }

    public void deleteLocalMod(int pos) {
        DiyMod item = localMods.get(pos);
        File localPath = new File(item.path);
        if (localPath.exists()) localPath.delete();
    }

    public void setBaseUrl(String url) {
        baseUrl = url;
        // The trailing slash lets downloadMod append a relative file path directly.
        if (!baseUrl.endsWith("/")) baseUrl = baseUrl + "/";
    }

    public void fetchRanking(String url) {
        OkGo.<UserList>get(url).tag(this).execute(new JsonCallback<UserList>(UserList.class) {
            @Override
            public void onError(Response<UserList> response) {
                // Ranking failures reuse the list callback with -2.
                callback.onListLoaded(-2);
            }

            @Override
            public void onSuccess(Response<UserList> response) {
                UserList userList = response.body();
                // An empty body keeps any earlier ranking, yet onRankingLoaded is still called.
                if (userList != null && userList.users != null) {
                    ranking = userList.users;
                }
                callback.onRankingLoaded();
            }
        });
    }

    public List<UserRecord> getRanking() {
        return ranking;
    }

    public void reloadSources() {
        sources = new TpsStore(callback.context).loadServers();
        callback.onSourcesLoaded();
    }

    public void reloadLocalMods() {
        localMods = new ArrayList<>();
        scanLocalMods(ModHelper.getWorkspaceDir(), ".mod");
        callback.onLocalModsLoaded();
    }

    public int validateModName(String name) {
        // Returns -3 for an empty or all-space name, -2 when a local mod already has the same
        // trimmed name ignoring case, -1 when it contains a slash, backslash or dollar sign, and 0
        // otherwise.
        if (name.length() == 0 || name.replace(" ", "").length() == 0) {
            return -3;
        }
        name = name.trim();
        for (DiyMod mod: localMods) {
            if (mod.name.toLowerCase().equals(name.toLowerCase()))
                return -2;
        }
        String dis = "/\\$";
        for (int i = 0; i < dis.length(); ++i) {
            if (name.contains(String.valueOf(dis.charAt(i)))) {
                return -1;
            }
        }
        return 0;
    }

    public void exportEmbeddedMod(String filename) {
        String workspace = ModHelper.getWorkspaceDir();
        String templateFile = workspace + filename + ".mod";
        // An existing mod file of that name is kept and no copy is made.
        if (new File(templateFile).exists()) return;

        try {
            ModHelper.copyTemplate(callback.context, templateFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
