/*
 * Sits between a MainView and the ModManager it creates with itself as the owner. The constructor
 * casts the view to Context, so the view must be an Android Context. The load methods start the
 * view's refresh animation and ask ModManager to fetch, while the on* methods carry the results
 * back to the view and report a status code to onLoadFinished. reloadModList remembers the last
 * list request so that deleteMods can repeat it. Colour editing takes two calls: pickColor records
 * which slot is being edited, and saveColorScheme writes into that slot.
 */
package top.talletro.bombmod.context;

import android.content.Context;
import android.graphics.Color;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.talletro.bombmod.ModHelper;
import top.talletro.bombmod.R;
import top.talletro.bombmod.mods.ColorFiles;
import top.talletro.bombmod.mods.ModInfo;
import top.talletro.bombmod.mods.ModManager;
import top.talletro.bombmod.model.rank.UserRecord;
import top.talletro.bombmod.model.source.ServerInfo;
import top.talletro.bombmod.view.MainView;

/**
 * 两个主界面的Presenter：模组列表、下载、排行榜、第三方源、DIY模组和颜色
 */
public class ColorPresenter {
    public Context context;
    private MainView view;
    private ModManager modManager;
    /** 重新载入当前的模组列表 */
    private Runnable reloadModList;
    /** 正在修改的颜色序号 */
    private int colorIndex;

    public ColorPresenter(MainView view) {
        this.view = view;
        // A view that does not implement Context fails here with a ClassCastException.
        this.context = (Context) view;
        this.modManager = new ModManager(this);
        // The older main screen sets no download base: its lists are the official ones
        modManager.setBaseUrl("http://bomb-YOUR_APP_ID.coscd.myqcloud.com/modpub/");
    }

    public void start() {
        // When there is no game folder, the screen ends and the directory setup and update check
        // are skipped.
        if (!modManager.hasRootDir()) {
            view.showErrorAndFinish(R.string.error_no_game_dir);
            return;
        }
        modManager.ensureDirectories();
        ModHelper.checkUpdate(context);
    }

    public void loadModList(final String file) {
        // The lambda captures the requested file, so a later reload asks for the same list.
        // loadSourceModList replaces it with a source URL.
        reloadModList = () -> loadModList(file);
        view.startRefreshAnimation();
        modManager.fetchDefaultModList(file);
    }

    public void loadSourceModList(final String url) {
        reloadModList = () -> loadSourceModList(url);
        view.startRefreshAnimation();
        modManager.fetchModList(url);
    }

    public void onListLoaded(int code) {
        // Only code 1 replaces the shown list. Any other code is only passed on to onLoadFinished,
        // and the old rows stay.
        if (code == 1) {
            view.showModList(modManager.getMods());
        }
        view.onLoadFinished(code);
    }

    public void setBaseUrl(String baseUrl) {
        modManager.setBaseUrl(baseUrl);
    }

    public void downloadMod(int pos) {
        view.showLoading();
        modManager.downloadModAt(pos);
    }

    public void onDownloadFinished() {
        // The boolean tells the view whether the download succeeded; both paths hand over the
        // current mod list so the row states can be redrawn.
        view.onModsLoaded(modManager.getMods(), true);
    }

    public void onDownloadFailed(String msg) {
        view.showToast(msg);
        view.onModsLoaded(modManager.getMods(), false);
    }

    public void loadRanking(String url) {
        view.startRefreshAnimation();
        modManager.fetchRanking(url);
    }

    public void onRankingLoaded() {
        List<UserRecord> items = modManager.getRanking();
        // A null or empty ranking is reported as -1, and no list is shown.
        if (items == null || items.isEmpty()) {
            view.onLoadFinished(-1);
            return;
        }
        view.showRanking(items);
        view.onLoadFinished(1);
    }

    public void loadSources() {
        modManager.reloadSources();
    }

    public void onSourcesLoaded() {
        view.showSourceList(modManager.getSources());
        view.onLoadFinished(1);
    }

    public void addSource(ServerInfo info) {
        modManager.addSource(info);
        // Reloading after each change makes the view's source list, delivered through
        // onSourcesLoaded, match what was stored.
        loadSources();
    }

    public void removeSource(int index) {
        modManager.removeSource(index);
        loadSources();
    }

    public void loadLocalMods() {
        modManager.reloadLocalMods();
    }

    public void onLocalModsLoaded() {
        // The old main screen appends its "new mod" row to the list it is given
        view.showSelfModList(new ArrayList<>(modManager.getLocalMods()));
        view.onLoadFinished(1);
    }

    public void createLocalMod(String name) {
        // validateModName returns 0 for a valid name, -3 for an empty one, -2 for one that already
        // exists, and any other value for an invalid one. Only 0 creates a file, under the trimmed
        // name.
        int result = modManager.validateModName(name);
        if (result == 0) {
            modManager.exportEmbeddedMod(name.trim());
            loadLocalMods();
        } else if (result == -3) {
            view.showToastRes(R.string.mod_name_empty);
        } else if (result == -2) {
            view.showToastRes(R.string.mod_name_exists);
        } else {
            view.showToastRes(R.string.mod_name_invalid);
        }
    }

    public void deleteLocalMod(int index) {
        modManager.deleteLocalMod(index);
        loadLocalMods();
    }

    public void editLocalMod(int index) {
        // index is a position in getLocalMods, the same list given to showSelfModList.
        view.showSelfModDetail(modManager.getLocalMods().get(index));
    }

    public void pickColor(int which) {
        if (!ColorFiles.hasChangeColorScript()) {
            view.showToastRes(R.string.no_color_script);
            return;
        }
        colorIndex = which;
        // The stored colours are hex strings without '#', so one is added before parsing; which
        // indexes the array returned by loadColors.
        view.showColorPicker(Color.parseColor("#" + ColorFiles.loadColors()[which]));
    }

    public void saveColorScheme(String hex) {
        String[] colors = ColorFiles.loadColors();
        // Overwrites only the slot chosen by the last pickColor, so pickColor must run first.
        colors[colorIndex] = hex;
        view.showToastRes(ColorFiles.saveColors(colors[0], colors[1]) ? R.string.save_success : R.string.save_failed);
    }

    public void deleteMods() {
        List<ModInfo> mods = modManager.getMods();
        if (mods == null) {
            return;
        }
        for (ModInfo mod : mods) {
            for (String file : mod.files) {
                // Each file path is appended to the root directory string, and the result of each
                // delete is ignored.
                new File(ModHelper.getRootDir() + file).delete();
            }
        }
        // Repeats the last list request so the rows show their download state again.
        reloadModList.run();
    }

    public void openUserActivity() {
        view.openUserActivity();
    }
}
