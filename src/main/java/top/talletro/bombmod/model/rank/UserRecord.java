/*
 * Public fields for one ranked player, read and written directly.
 */
package top.talletro.bombmod.model.rank;

/**
 * 排行榜中的一个玩家
 */
public class UserRecord {
    public String user;
    public String nickname;
    public int rank;
    public int rankScore;
    public String spaz;
    public int selected;
}
