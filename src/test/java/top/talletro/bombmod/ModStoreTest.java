/*
 * Robolectric tests of the mod store lists through Host and its canned backend. They check row
 * text from describe(), which has the form "row N: name | 作者:author. info | action", the files
 * written to the game folder, and how the store reacts to failed downloads, storage permission, a
 * missing game folder, and the delete-all menu.
 */
package top.talletro.bombmod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import host.Host;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import top.talletro.bombmod.view.Main2Activity;
import top.talletro.bombmod.view.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class ModStoreTest {

    private static File gameFile(String name) {
        return new File(ModHelper.getRootDir(), name);
    }

    @Test
    public void launcherShowsTheOfficialModList() throws Exception {
        Host host = new Host(null).open(Main2Activity.class);

        String screen = host.describe();
        assertTrue(screen, screen.contains("row 0: 变色模组 | 作者:官方. 更改角色的颜色，配合应用的更改颜色使用 | 下载"));
        assertTrue(screen, screen.contains("row 2: 炸弹增强"));
        assertTrue(new File(ModHelper.getWorkspaceDir()).isDirectory());
        assertTrue(new File(ModHelper.getTemplateDir()).isDirectory());
    }

    @Test
    public void downloadFetchesTheModsFilesAndMarksItUpToDate() throws Exception {
        Host host = new Host(null).open(Main2Activity.class);

        // Tapping row 2's delete_btn downloads that mod, and both of its files appear under mods/.
        host.click("delete_btn@2");

        assertTrue(gameFile("mods/bomb_plus.py").isFile());
        assertTrue(gameFile("mods/bomb_plus.json").isFile());
        String screen = host.describe();
        assertTrue(screen, screen.contains("row 2: 炸弹增强 | 作者:官方. 炸弹威力加倍 | 已是最新 (off)"));
        assertTrue(screen, screen.contains("下载成功"));
    }

    @Test
    public void changedFilesAreDownloadedAgain() throws Exception {
        Host host = new Host(null);
        gameFile("mods").mkdirs();
        // Hand-written copies of the mod's files make its row offer 更新 (update) instead of 下载
        // (download).
        ModHelper.writeFile(gameFile("mods/bomb_plus.py").getPath(), "# changed by hand\n");
        ModHelper.writeFile(gameFile("mods/bomb_plus.json").getPath(), "{}");
        host.open(Main2Activity.class);
        assertTrue(host.describe(), host.describe().contains("row 0: 炸弹增强 | 作者:官方. 炸弹威力加倍 | 更新"));

        host.click("delete_btn@0");

        assertTrue(ModHelper.readFileText(ModHelper.getRootDir() + "mods/bomb_plus.py").contains("POWER_SCALE"));
        assertTrue(ModHelper.readFileText(ModHelper.getRootDir() + "mods/bomb_plus.json").contains("fuse_ms"));
        assertTrue(host.describe().contains("炸弹威力加倍 | 已是最新 (off)"));
    }

    @Test
    public void failedDownloadShowsTheErrorAndLeavesTheRow() throws Exception {
        Host host = new Host(null);
        // The list names a file the backend cannot serve, so the download fails, the error is
        // shown, and the row still offers 下载.
        host.backend.override("downloads.example/modpub/mods.json",
                "{\"mods\":[{\"name\":\"坏模组\",\"author\":\"x\",\"info\":\"y\",\"files\":[\"gone.py\"],\"md5s\":[\"0\"]}]}");
        host.open(Main2Activity.class);

        host.click("delete_btn@0");

        String screen = host.describe();
        assertTrue(screen, screen.contains("文件错误，下载失败"));
        assertTrue(screen, screen.contains("row 0: 坏模组 | 作者:x. y | 下载"));
        assertTrue(host.view("mod_list").isEnabled());
    }

    @Test
    public void fileThatStillFailsItsChecksumIsNotFetchedAgain() throws Exception {
        Host host = new Host(null);
        // An md5 of "0" never matches. Exactly one more backend answer shows the file is fetched
        // once and not retried after the check fails.
        host.backend.override("downloads.example/modpub/mods.json",
                "{\"mods\":[{\"name\":\"坏模组\",\"author\":\"x\",\"info\":\"y\",\"files\":[\"mods/bomb_plus.py\"],\"md5s\":[\"0\"]}]}");
        host.open(Main2Activity.class);
        int answered = host.backend.answered();

        host.click("delete_btn@0");

        assertEquals(answered + 1, host.backend.answered());
        assertTrue(host.describe().contains("文件错误，下载失败"));
    }

    @Test
    public void grantingStorageLoadsTheList() throws Exception {
        Host host = new Host(null);
        // While storage is denied, no rows load. After it is granted, the result with request code
        // 1001 loads the list once settle() runs.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        host.open(Main2Activity.class);
        assertFalse(host.describe().contains("row 0"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        host.activity.onRequestPermissionsResult(1001, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        assertTrue(host.settle().describe().contains("row 0: 变色模组"));
    }

    @Test
    public void deleteModsRemovesTheLoadedModsFiles() throws Exception {
        Host host = new Host(null).open(Main2Activity.class);
        host.click("delete_btn@0");
        // Row 0's download writes changeColor.py; delete_mods must remove it and redraw row 0 as
        // not downloaded.
        assertTrue(gameFile("changeColor.py").isFile());

        host.menu("delete_mods").button(DialogInterface.BUTTON_POSITIVE);

        assertFalse(gameFile("changeColor.py").exists());
        assertTrue(host.describe().contains("row 0: 变色模组 | 作者:官方. 更改角色的颜色，配合应用的更改颜色使用 | 下载"));
    }

    @Test
    public void otherListsComeFromTheirFiles() throws Exception {
        Host host = new Host(null).open(Main2Activity.class);

        host.menu("other_mods");
        assertTrue(host.describe().contains("row 0: 彩虹拖尾"));
        host.menu("map_mods");
        assertTrue(host.describe().contains("row 0: Ice Arena"));
    }

    @Test
    public void missingGameFolderEndsTheScreen() throws Exception {
        Host host = new Host(null);
        // With the game folder removed, the screen ends with the error_no_game_dir toast.
        new File(ModHelper.getRootDir()).delete();

        host.open(Main2Activity.class);

        assertTrue(host.activity.isFinishing());
        assertEquals(host.activity.getString(R.string.error_no_game_dir), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void olderMainScreenListsAndDownloads() throws Exception {
        Host host = new Host(null).open(MainActivity.class);
        assertTrue(host.describe().contains("row 1: DIY皮肤 | 作者:官方. 在应用中绘制自己的皮肤 | 下载"));

        host.click("delete_btn@1");

        // The older screen downloads row 1 into diyChr/ and reports success with a toast instead
        // of row text.
        assertTrue(gameFile("diyChr/empty.png").isFile());
        assertEquals(host.activity.getString(R.string.download_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void helpAndAboutShowTheirText() throws Exception {
        Host host = new Host(null).open(Main2Activity.class);

        host.menu("help_button");
        assertTrue(host.describe().contains(host.activity.getString(R.string.help_info)));
        host.button(DialogInterface.BUTTON_POSITIVE).menu("action_about");
        assertTrue(host.describe().contains(host.activity.getString(R.string.about_info)));
    }
}
