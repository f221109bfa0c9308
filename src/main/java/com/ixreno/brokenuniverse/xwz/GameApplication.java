/*
 * Keeps the running Application in a static once it starts.
 */
package com.ixreno.brokenuniverse.xwz;

import android.app.Application;

/**
 * 游戏Application，供SDK初始化时取得全局上下文
 */
public class GameApplication extends Application {

    private static GameApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set in onCreate, so get returns null until the app has started.
        instance = this;
    }

    public static GameApplication get() {
        return instance;
    }
}
