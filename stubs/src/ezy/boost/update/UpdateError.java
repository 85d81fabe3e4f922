/* Stand-in for the update checker's error (not served); toString is the message users see. */
package ezy.boost.update;

public class UpdateError extends Throwable {
    public static final int UPDATE_NO_NEWER = 1;
    public static final int CHECK_NETWORK = 2;
    public static final int CHECK_HTTP_STATUS = 3;
    public static final int CHECK_PARSE = 4;

    public final int code;

    public UpdateError(int code) {
        this.code = code;
    }

    @Override
    public String toString() {
        switch (code) {
            case UPDATE_NO_NEWER:
                return "已经是最新版本";
            case CHECK_NETWORK:
                return "检查更新失败：网络错误";
            case CHECK_HTTP_STATUS:
                return "检查更新失败：服务器错误";
            default:
                return "检查更新失败：数据格式错误";
        }
    }
}
