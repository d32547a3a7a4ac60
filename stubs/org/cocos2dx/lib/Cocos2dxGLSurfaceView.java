/*
 * Stand-in for the cocos2d-x engine's GL surface view: there is no GL thread here, so queued
 * events run on the main looper.
 */
package org.cocos2dx.lib;

import android.os.Handler;
import android.os.Looper;

/**
 * getInstance creates one on demand; in cocos2d-x it returns the view its activity built.
 */
public class Cocos2dxGLSurfaceView {
    private static Cocos2dxGLSurfaceView sInstance;

    public static Cocos2dxGLSurfaceView getInstance() {
        if (sInstance == null) {
            sInstance = new Cocos2dxGLSurfaceView();
        }
        return sInstance;
    }

    public void queueEvent(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
