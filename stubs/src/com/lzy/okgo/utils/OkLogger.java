/* Stand-in for OkGo's logger (not served). */
package com.lzy.okgo.utils;

public class OkLogger {
    public static void printStackTrace(Throwable t) {
        if (t != null) {
            t.printStackTrace();
        }
    }
}
