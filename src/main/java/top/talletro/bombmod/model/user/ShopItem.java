/*
 * One skin in an account's shop list; purchaseItem sends only its name.
 */
package top.talletro.bombmod.model.user;

/**
 * 商店中的一个皮肤
 */
public class ShopItem {
    /** 服务器上的名称，购买时发送 */
    public String name;
    public String showName;
    public boolean owned;
    public String expire;
    public int price;
    public String buyExpire;
}
