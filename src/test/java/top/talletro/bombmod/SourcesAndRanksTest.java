/*
 * Checks third-party mod sources and the ranking lists on the main screen, driving it under
 * Robolectric through Host. Each Host action runs the main looper until the in-process backend
 * stops answering, so the assertions see the screen and the saved files after the app's network
 * work has ended.
 */
package top.talletro.bombmod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v4.widget.SwipeRefreshLayout;

import host.Host;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import top.talletro.bombmod.model.source.TpsStore;
import top.talletro.bombmod.view.Main2Activity;

@RunWith(RobolectricTestRunner.class)
public class SourcesAndRanksTest {

    /**
     * Opens the add-source dialog from the floating button, fills both fields and submits it with
     * the positive button.
     */
    private static Host addSource(Host host, String name, String url) {
        return host.click("fab").type("new_name", name).type("new_url", url).button(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void addedSourceIsKeptAndItsModsDownloadFromIt() throws Exception {
        Host host = new Host(null).open(Main2Activity.class);
        host.menu("add_mod_source");

        addSource(host, "示例源", "http://tps.example");

        // The address was typed without a trailing slash and is saved with one.
        assertEquals("http://tps.example/", new TpsStore(host.activity).loadServers().get(0).baseURL);
        host.click("use_source_btn@0");
        assertTrue(host.describe().contains("row 0: 快速引信 | 作者:第三方作者. 炸弹引信时间减半 | 下载"));
        // In the mod list, clicking the row's delete_btn view downloads the mod into mods/ under
        // the game's folder.
        host.click("delete_btn@0");
        assertTrue(new File(ModHelper.getRootDir(), "mods/fast_fuse.py").isFile());
    }

    @Test
    public void shortNameKeepsTheDialogOpen() throws Exception {
        Host host = new Host(null).open(Main2Activity.class);
        host.menu("add_mod_source");

        addSource(host, "a", "http://tps.example/");

        // A one-letter name is refused: the dialog stays open, the name field shows the error and
        // nothing is saved.
        assertNotNull(host.dialog());
        assertEquals("Empty", ((android.widget.EditText) host.view("new_name")).getError().toString());
        assertTrue(new TpsStore(host.activity).loadServers().isEmpty());
    }

    @Test
    public void sourceWithoutAListFallsBackToTheSources() throws Exception {
        Host host = new Host(null).open(Main2Activity.class);
        host.menu("add_mod_source");
        addSource(host, "坏源", "http://nowhere.example/");

        // This server gives no mod list, so the app reports the source as invalid and returns to
        // the source list and its title.
        host.click("use_source_btn@0");

        String screen = host.describe();
        assertTrue(screen, screen.contains(host.activity.getString(R.string.third_party_source_invalid)));
        assertTrue(screen, screen.contains("row 0: 坏源 | 使用 | 删除"));
        assertEquals(host.activity.getString(R.string.third_party_mod_source), host.activity.getTitle());
    }

    @Test
    public void deletedSourceIsGone() throws Exception {
        Host host = new Host(null).open(Main2Activity.class);
        host.menu("add_mod_source");
        addSource(host, "源一", "http://tps.example/");
        addSource(host, "源二", "http://other.example/");

        // Deleting asks first; confirming removes the first source, and the second moves up to row
        // 0.
        host.click("delete_btn@0").button(DialogInterface.BUTTON_POSITIVE);

        assertEquals(1, new TpsStore(host.activity).loadServers().size());
        assertTrue(host.describe().contains("row 0: 源二"));
    }

    @Test
    public void rankingsShowThePlayers() throws Exception {
        Host host = new Host(null).open(Main2Activity.class);

        host.menu("deva_3v3_rank");
        assertTrue(host.describe().contains("row 0: 1 | 炸弹王 | 10001 | 2350"));
        host.menu("poson_rank_1");
        String screen = host.describe();
        assertTrue(screen, screen.contains("[Main2Activity] 排行榜一"));
        assertTrue(screen, screen.contains("row 1: 2 | 新手 | 20002 | 4200"));
        // The spinner must be off once the list has loaded.
        assertFalse(((SwipeRefreshLayout) host.view("swipeRefreshLayout")).isRefreshing());
    }

    @Test
    public void failedRankingLoadStopsTheSpinner() throws Exception {
        Host host = new Host(null).open(Main2Activity.class);
        // The override answers that host and path with text that is not JSON, so the load fails;
        // the spinner must still stop.
        host.backend.override("203.0.113.10/api", "not json");

        host.menu("deva_3v3_rank");

        assertFalse(((SwipeRefreshLayout) host.view("swipeRefreshLayout")).isRefreshing());
    }
}
