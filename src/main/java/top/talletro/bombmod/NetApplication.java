/*
 * Runs AppInitializer on the application object at process start, right after the framework's own
 * onCreate.
 */
package top.talletro.bombmod;

import android.app.Application;

import com.base.core.AppInitializer;

public class NetApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppInitializer.getInstance().init(this);
    }
}
