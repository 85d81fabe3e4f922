/*
 * Robolectric tests of the account screen, driven through Host. Host is built with the user id to
 * use, or null for none, and serves canned backend replies. Most tests start from account(), which
 * opens the screen, and then check the text from describe(), toasts and button states after
 * check-in, gold exchange and purchases.
 */
package top.talletro.bombmod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import host.Host;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import top.talletro.bombmod.view.Main2Activity;
import top.talletro.bombmod.view.UserActivity;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Opens the second main screen, taps the user menu, checks that UserActivity is now in front,
     * and confirms its opening dialog.
     */
    private static Host account() throws Exception {
        Host host = new Host("10001").open(Main2Activity.class).menu("user_button");
        assertTrue(host.activity instanceof UserActivity);
        return host.button(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void accountShowsAndIsKeptForTheDrawer() throws Exception {
        Host host = account();

        String screen = host.describe();
        // The backend's account for 10001 must show up as nickname, id, title and VIP date lines.
        assertTrue(screen, screen.contains("炸弹王\n  10001\n  黄金战士\n  2027-06-30"));
        assertEquals("圣诞老人", ((android.widget.TextView) host.view("skin_text@0")).getText().toString());
        // Gold is also copied into preferences under "gold", so other screens can read 80 without
        // a request.
        assertEquals(80, ModHelper.getPreferences(host.activity).getInt("gold", -1));
        assertTrue(host.view("check_in_button").isEnabled());
    }

    @Test
    public void checkInOncePerDay() throws Exception {
        Host host = account();

        host.click("check_in_button");

        assertEquals("签到成功，金币+10", ShadowToast.getTextOfLatestToast());
        // Check-in raises gold from 80 to 90 and then disables its own button.
        assertTrue(host.describe().contains("金币: \n  90"));
        assertFalse(host.view("check_in_button").isEnabled());
    }

    @Test
    public void purchaseNeedsEnoughGold() throws Exception {
        Host host = account();
        // Exchanging 300 score for gold and then buying skin 1 succeeds. Exchanging 1 more is then
        // refused, and skin 2 cannot be bought.
        host.click("exchange_text").type("number", "300").button(DialogInterface.BUTTON_POSITIVE);
        host.click("skin_text@1").button(DialogInterface.BUTTON_POSITIVE);
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());

        host.click("exchange_text").type("number", "1").button(DialogInterface.BUTTON_POSITIVE);
        assertEquals("积分不足，兑换失败", ShadowToast.getTextOfLatestToast());
        host.click("skin_text@2");
        assertEquals(host.activity.getString(R.string.cannot_buy), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedPurchaseKeepsTheGold() throws Exception {
        Host host = new Host("10001");
        // The buy reply carries only a message and no account, so SkinPresenter leaves the shown
        // gold at 80.
        host.backend.override("203.0.113.10/user/buy", "{\"msg\":\"金币不足\"}");
        host.open(UserActivity.class).button(DialogInterface.BUTTON_POSITIVE);

        host.click("skin_text@1").button(DialogInterface.BUTTON_POSITIVE);

        assertEquals("金币不足", ShadowToast.getTextOfLatestToast());
        assertTrue(host.describe().contains("金币: \n  80"));
        assertTrue(host.view("exchange_text").isEnabled());
    }

    @Test
    public void withoutAnAccountTheGameScriptIsCopied() throws Exception {
        Host host = new Host(null).open(UserActivity.class);

        // With no id, the activation script is copied into the game folder, and confirming the
        // dialog ends the screen.
        assertTrue(new File(ModHelper.getRootDir(), "user_activate.py").isFile());
        assertTrue(host.describe().contains(host.activity.getString(R.string.no_user_info)));
        host.button(DialogInterface.BUTTON_POSITIVE);
        assertTrue(host.activity.isFinishing());
    }
}
