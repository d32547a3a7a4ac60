/*
 * Cocos2d-x launcher activity: after the engine's own onCreate it starts the platform SDK and an
 * analytics SDK, and it passes resume and pause on to MyPlatform.
 */
package org.cocos2dx.lua;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * 游戏的启动Activity：初始化平台SDK与统计。
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyPlatform.PlatformInit(this);
        PlatformHelper.getInstance().initReyunSDK();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyPlatform.PlatformOnResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MyPlatform.PlatformOnPause(this);
    }
}
