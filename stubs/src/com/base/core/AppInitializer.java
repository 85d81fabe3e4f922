/* Stand-in for the app's base library (not served): sets the HTTP client stand-in up. */
package com.base.core;

import android.app.Application;

import com.lzy.okgo.OkGo;

public class AppInitializer {
    private static final AppInitializer INSTANCE = new AppInitializer();

    public static AppInitializer getInstance() {
        return INSTANCE;
    }

    public void init(Application app) {
        OkGo.getInstance().init(app);
    }
}
