/*
 * Account fields carried inside a Reply; SkinPresenter passes the whole object, including its shop
 * items, to showUserInfo.
 */
package top.talletro.bombmod.model.user;

import java.util.List;

/**
 * 游戏服务器上的玩家账号
 */
public class Account {
    public String user;
    public String nickname;
    public int score;
    public int gold;
    public int rank;
    public String title;
    public String spaz;
    public boolean vip;
    public String vipDate;
    public List<ShopItem> items;
    /** 今天是否已经签到 */
    public boolean event1;
}
