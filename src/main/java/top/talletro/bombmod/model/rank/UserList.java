/*
 * Wrapper whose single users field holds the ranked players.
 */
package top.talletro.bombmod.model.rank;

import java.util.List;

/**
 * 排行榜服务器返回的玩家列表
 */
public class UserList {
    public List<UserRecord> users;
}
