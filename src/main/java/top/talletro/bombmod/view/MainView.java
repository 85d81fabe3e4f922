/*
 * Callbacks a presenter uses to drive the main screen: messages, loading indicators, the remote
 * and local mod lists, the color picker and opening the user screen.
 */
package top.talletro.bombmod.view;

import java.util.List;

import top.talletro.bombmod.game.DiyMod;
import top.talletro.bombmod.mods.ModInfo;
import top.talletro.bombmod.model.rank.UserRecord;
import top.talletro.bombmod.model.source.ServerInfo;

public interface MainView {
    void showErrorAndFinish(int str);
    void showToastRes(int str);
    void showLoading();
    void startRefreshAnimation();

    void showToast(String str);
    void showModList(List<ModInfo> mm);
    /**
     * MainActivity calls the flag doUpdate and shows a download-success toast when it is true.
     */
    void onModsLoaded(List<ModInfo> mm,boolean showToast);
    void showSelfModList(List<DiyMod> mm);
    void showSelfModDetail(DiyMod mm);

    void showRanking(List<UserRecord> mm);
    void showSourceList(List<ServerInfo> serverInfo);

    /**
     * code <= 0 signals a failure that should show a network error.
     */
    void onLoadFinished(int code);

    void showColorPicker(int color);

    void openUserActivity();
}
