/*
 * Checks the colour picker, the update check and the skin painter under Robolectric through Host,
 * with the game's files written or left out beforehand. Files the app reads are written before the
 * activity opens, and each test's backend override is set before the action that triggers the
 * request.
 */
package top.talletro.bombmod;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import host.Host;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import top.talletro.bombmod.mods.ColorFiles;
import top.talletro.bombmod.view.DrawActivity;
import top.talletro.bombmod.view.Main2Activity;
import top.talletro.bombmod.view.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    @Test
    public void pickedColourReplacesColourOne() throws Exception {
        Host host = new Host(null);
        ModHelper.writeFile(ModHelper.getRootDir() + "changeColor.py", "# colour script");
        // Colour one is saved as hex 102030, which the dialog shows as 16, 32 and 48 (0x10, 0x20,
        // 0x30).
        ColorFiles.saveColors("102030", "00FF00");
        host.open(Main2Activity.class);

        host.menu("chg_color_one");
        assertTrue(host.describe().contains("红: 16  绿: 32  蓝: 48"));
        // Bar 0 sets red to 255 and bar 2 sets blue to 0, while green stays at 32, so the saved
        // hex becomes FF2000 and colour two is unchanged.
        host.seek(0, 255).seek(2, 0);
        assertTrue(host.describe().contains("红: 255  绿: 32  蓝: 0"));
        host.click("positive_button");

        assertArrayEquals(new String[] {"FF2000", "00FF00"}, ColorFiles.loadColors());
    }

    @Test
    public void colourNeedsTheGamesScript() throws Exception {
        Host host = new Host(null).open(MainActivity.class);

        // Without changeColor.py in the game's folder, the app shows the no-script message and
        // writes no colour file.
        host.click("chg_color_one");

        assertTrue(host.describe().contains(host.activity.getString(R.string.no_color_script)));
        assertFalse(new File(ModHelper.getRootDir(), "mycolor.txt").exists());
    }

    @Test
    public void newerVersionOpensItsPage() throws Exception {
        Host host = new Host(null);
        // hasUpdate with an html_url makes the app open that page outside itself, and Host records
        // that in opened.
        host.backend.override("mod-updates.example/modapp/update.json",
                "{\"data\":{\"hasUpdate\":true,\"versionCode\":11,\"html_url\":\"http://mod-updates.example/modapp/11\"}}");
        host.open(Main2Activity.class);

        host.menu("update_button");

        assertEquals("http://mod-updates.example/modapp/11", String.valueOf(host.opened.getData()));
    }

    @Test
    public void forcedCheckWithoutNewerVersionSaysSo() throws Exception {
        Host host = new Host(null).open(Main2Activity.class);

        host.menu("action_update");

        assertEquals("https://mod-updates.example/modapp/update.json", host.backend.lastUrl());
        assertTrue(host.describe().contains("已经是最新版本"));
        // A reply cut off after its opening brace fails to parse, and the app reports this as a
        // failed check.
        host.backend.override("mod-updates.example/modapp/update.json", "{");
        host.menu("update_button");
        assertTrue(host.describe().contains("检查更新失败"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void paintedSkinIsSavedAndConverted() throws Exception {
        Host host = new Host(null);
        new File(ModHelper.getRootDir(), "diyChr").mkdirs();
        host.open(Main2Activity.class).menu("diy_skin");
        assertTrue(host.activity instanceof DrawActivity);
        MenuItem undo = ((Toolbar) host.view("toolbar")).getMenu().findItem(R.id.action_undo);

        // A stroke through three points enables undo and undo disables it again. Redo repeats the
        // stroke, and saving writes the PNG and the converted KTX next to it.
        host.stroke("draw_view", 10, 10, 100, 100, 200, 50);
        assertTrue(undo.isEnabled());
        host.menu("action_undo");
        assertFalse(undo.isEnabled());
        host.menu("action_redo");
        host.menu("action_draw_save");

        Bitmap png = BitmapFactory.decodeFile(ModHelper.getRootDir() + "diyChr/diyColor.png");
        assertEquals(512, png.getWidth());
        assertEquals(512, png.getHeight());
        ByteBuffer ktx = ByteBuffer.wrap(Files.readAllBytes(new File(ModHelper.getRootDir(), "diyChr/diyColor.ktx").toPath()))
                .order(ByteOrder.LITTLE_ENDIAN);
        // The KTX header keeps the pixel width at byte 36, and after its 64 header bytes comes the
        // first level's size: 512 × 512 × 4 RGBA bytes = 1048576.
        assertEquals(512, ktx.getInt(36));
        assertEquals(512 * 512 * 4, ktx.getInt(64));
        assertTrue(host.describe().contains(host.activity.getString(R.string.convert_success)));
    }

    @Test
    public void paintingNeedsTheGamesSkinFolder() throws Exception {
        Host host = new Host(null).open(Main2Activity.class);

        host.menu("diy_skin");

        assertTrue(host.activity instanceof Main2Activity);
        assertTrue(host.describe().contains(host.activity.getString(R.string.error_no_diy_skin)));
    }
}
