/*
 * Robolectric tests of the DIY mod workflow through Host. They cover creating a mod from the
 * template and name validation on both main screens, the editor's input checks and event list,
 * saving to JSON, exporting into a script template, and the save prompt on back.
 */
package top.talletro.bombmod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import host.Host;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import top.talletro.bombmod.view.DiyModActivity;
import top.talletro.bombmod.view.Main2Activity;
import top.talletro.bombmod.view.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class DiyModTest {

    /**
     * Mod files live in the workspace directory as name + ".mod".
     */
    private static File modFile(String name) {
        return new File(ModHelper.getWorkspaceDir(), name + ".mod");
    }

    private static Host newMod(Host host, String name) {
        return host.click("fab").type("new_name", name).button(DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * Creates a mod called name, then opens it in the editor through row 0's edit button.
     */
    private static Host editor(String name) throws Exception {
        Host host = new Host(null).open(Main2Activity.class).menu("self_mod");
        newMod(host, name).click("edit_btn@0");
        assertTrue(host.activity instanceof DiyModActivity);
        return host;
    }

    @Test
    public void newModIsMadeFromTheTemplateAndDeleted() throws Exception {
        Host host = new Host(null).open(Main2Activity.class).menu("self_mod");

        // The name is trimmed before the file is made, so " 关卡一 " produces 关卡一.mod.
        newMod(host, " 关卡一 ");

        assertTrue(modFile("关卡一").isFile());
        assertTrue(host.describe().contains("row 0: 关卡一 | 编辑 | 删除"));
        host.click("delete_btn@0").button(DialogInterface.BUTTON_POSITIVE);
        assertFalse(modFile("关卡一").exists());
    }

    @Test
    public void badNamesAreRefusedWithTheirMessage() throws Exception {
        Host host = new Host(null).open(Main2Activity.class).menu("self_mod");
        // A first mod is made so that the duplicate case has a name to clash with. The count of 1
        // at the end shows that none of the three refused names created a file.
        newMod(host, "关卡");

        newMod(host, "   ");
        assertTrue(host.describe().contains(host.activity.getString(R.string.mod_name_empty)));
        newMod(host, "关卡");
        assertTrue(host.describe().contains(host.activity.getString(R.string.mod_name_exists)));
        newMod(host, "a$b");
        assertTrue(host.describe().contains(host.activity.getString(R.string.mod_name_invalid)));
        assertEquals(1, new File(ModHelper.getWorkspaceDir()).list().length);
    }

    @Test
    public void olderMainScreenMakesAModFromItsLastRow() throws Exception {
        Host host = new Host(null).open(MainActivity.class).click("self_mod");

        // On the older screen, the new-mod entry is the last row, which is row 0 while the list is
        // empty.
        host.type("new_mod_name@0", "关卡二").click("new_btn@0");

        assertTrue(modFile("关卡二").isFile());
        assertTrue(host.describe().contains("row 0: 关卡二"));
    }

    @Test
    public void editorSavesWhatWasEntered() throws Exception {
        Host host = editor("关卡");
        String description = "测试".repeat(200);

        // A position with two numbers is refused and the dialog stays open; three numbers are
        // accepted.
        host.menu("nav_player_pos").type("user_input", "1,2").button(DialogInterface.BUTTON_POSITIVE);
        assertTrue(host.dialog() != null);
        host.type("user_input", "1,2,3").button(DialogInterface.BUTTON_POSITIVE);
        // A bomb power of 0 keeps the dialog open, and 3 is accepted.
        host.menu("nav_add_bomb").type("bomb_pos", "0,5,0").type("bomb_speed", "0,0,0")
                .type("start_time", "1500").type("bomb_power", "0").button(DialogInterface.BUTTON_POSITIVE);
        assertTrue(host.dialog() != null);
        host.type("bomb_power", "3").button(DialogInterface.BUTTON_POSITIVE);
        host.menu("nav_add_npc").type("bomb_pos", "1,1,1").type("bomb_speed", "100")
                .type("start_time", "800").button(DialogInterface.BUTTON_POSITIVE);
        host.menu("nav_add_message").type("new_msg", "开始").type("start_time", "500").button(DialogInterface.BUTTON_POSITIVE);
        // The list is ordered by start time (500 message, 800 NPC, 1500 bomb), so row 1 is the
        // NPC. The saved flow keeps the other two events in that order.
        host.click("delete_btn@1");
        host.menu("nav_game_des").type("user_input", description).button(DialogInterface.BUTTON_POSITIVE);
        host.menu("nav_save");

        JSONObject saved = new JSONObject(ModHelper.readFileText(modFile("关卡").getPath()));
        assertEquals("1,2,3", saved.getString("player_start_position"));
        assertEquals(description, saved.getString("game_description"));
        JSONArray flow = saved.getJSONArray("game_flow");
        assertEquals(2, flow.length());
        assertEquals("[500,\"screen_message\",\"开始\"]", flow.getJSONArray(0).toString());
        // The bomb type was never entered, so the default 冰冻炸弹 is saved. Each entry has the form
        // [time, kind, position, speed, type, power].
        assertEquals("[1500,\"new_bomb\",\"0,5,0\",\"0,0,0\",\"冰冻炸弹\",3]", flow.getJSONArray(1).toString());
        assertTrue(host.describe().contains(host.activity.getString(R.string.save_success)));
    }

    @Test
    public void exportPutsTheModIntoTheScript() throws Exception {
        Host host = editor("导出");
        host.menu("nav_add_message").type("new_msg", "你好").type("start_time", "100").button(DialogInterface.BUTTON_POSITIVE);

        host.menu("nav_export");

        String script = ModHelper.readFileText(ModHelper.getRootDir() + "导出.py");
        // The flow JSON replaces the $$GAME_DATA$$ marker, and the script is written to the game
        // folder as name + ".py".
        assertTrue(script, script.contains("[[100,\"screen_message\",\"你好\"]]"));
        assertFalse(script.contains("$$GAME_DATA$$"));
        assertTrue(host.describe().contains(host.activity.getString(R.string.export_success)));
    }

    @Test
    public void exportWithAMissingTemplateSaysSo() throws Exception {
        Host host = editor("模板");
        // A second template is written so the spinner has an entry 1 to choose. Deleting the file
        // after choosing it makes the export find no template, and no script is written.
        ModHelper.writeFile(ModHelper.getTemplateDir() + "boss.py", "# $$GAME_DATA$$");
        host.menu("nav_template");
        ((android.widget.Spinner) host.view("user_select")).setSelection(1);
        host.settle().button(DialogInterface.BUTTON_POSITIVE);
        new File(ModHelper.getTemplateDir() + "boss.py").delete();

        host.menu("nav_export");

        assertTrue(host.describe().contains(host.activity.getString(R.string.export_no_template)));
        assertFalse(new File(ModHelper.getRootDir() + "模板.py").exists());
    }

    @Test
    public void backAsksToSave() throws Exception {
        Host host = editor("返回");
        host.menu("nav_add_message").type("new_msg", "再见").type("start_time", "100").button(DialogInterface.BUTTON_POSITIVE);

        // Confirming the back prompt saves the unsaved message and returns to Main2Activity.
        host.back().button(DialogInterface.BUTTON_POSITIVE);

        assertTrue(host.activity instanceof Main2Activity);
        assertTrue(ModHelper.readFileText(modFile("返回").getPath()).contains("再见"));
    }
}
