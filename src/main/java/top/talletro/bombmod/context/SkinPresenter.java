/*
 * Turns each account action into a GET request through request(). The URL is SERVER plus the
 * action name, the encoded user id, and any extra query parameters, and the JSON reply is mapped
 * onto Reply. syncAccount must run first, because it sets user from the game folder. Each field of
 * a Reply drives its own view update, so one reply can show a message, refresh the account and
 * show a broadcast.
 */
package top.talletro.bombmod.context;

import android.content.Context;
import android.net.Uri;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import top.talletro.bombmod.ModHelper;
import top.talletro.bombmod.R;
import top.talletro.bombmod.mods.JsonCallback;
import top.talletro.bombmod.model.user.Account;
import top.talletro.bombmod.model.user.ShopItem;
import top.talletro.bombmod.view.UserView;

/**
 * 账号界面的Presenter：同步账号、签到、购买皮肤、兑换金币
 */
public class SkinPresenter {
    private static final String SERVER = "http://203.0.113.10/user/";

    private UserView view;
    private Context context;
    /**
     * The trimmed id read by syncAccount, sent as the user parameter with every request.
     */
    private String user;

    /**
     * 账号服务器的回答
     */
    public static class Reply {
        public String msg;
        public String broadcast;
        public Account account;
    }

    public SkinPresenter(UserView view) {
        this.view = view;
        this.context = (Context) view;
    }

    /**
     * 账号由游戏端的 user_activate.py 写入游戏目录的 user_id.txt
     */
    public void syncAccount() {
        String id = ModHelper.readFileText(ModHelper.getRootDir() + "user_id.txt");
        // A missing or blank id file copies the activation script into the game folder and shows
        // the no-user message; no request is sent.
        if (id == null || id.trim().isEmpty()) {
            ModHelper.copyUserActivate(context);
            view.showNoUser(context.getString(R.string.no_user_info));
            return;
        }
        user = id.trim();
        request("info", "");
    }

    public void checkIn() {
        request("checkin", "");
    }

    public void purchaseItem(ShopItem item) {
        // The item name is URI-encoded because it is placed in the query string.
        request("buy", "&item=" + Uri.encode(item.name));
    }

    public void exchangeGold(int gold) {
        request("exchange", "&gold=" + gold);
    }

    private void request(String action, String params) {
        // For example, exchangeGold(300) for user "10001" requests SERVER +
        // "exchange?user=10001&gold=300".
        String url = SERVER + action + "?user=" + Uri.encode(user) + params;
        OkGo.<Reply>get(url).tag(this).execute(new JsonCallback<Reply>(Reply.class) {
            @Override
            public void onSuccess(Response<Reply> response) {
                Reply reply = response.body();
                // A message replaces the plain hide of the progress indicator. The account and
                // broadcast checks that follow are independent of this branch.
                if (reply.msg != null) {
                    view.showMessageAndHide(reply.msg);
                } else {
                    view.hideProgress();
                }
                // A reply without an account leaves the shown account, including its gold,
                // unchanged.
                if (reply.account != null) {
                    view.showUserInfo(reply.account);
                }
                if (reply.broadcast != null && !reply.broadcast.isEmpty()) {
                    view.showBroadcast(reply.broadcast);
                }
            }

            @Override
            public void onError(Response<Reply> response) {
                // On a network error the toast is shown and the progress indicator hidden; the
                // shown account is not touched.
                view.showToast(R.string.network_error);
                view.hideProgress();
            }
        });
    }
}
