/*
 * Keeps one floating user-centre button on the current activity's content. getInstance ties the
 * single instance to one activity and, when a different activity asks, removes the old button and
 * builds a new instance. show creates the label lazily and adds it to android.R.id.content, and a
 * click starts UserActivity in user-centre mode. hide and destroy detach it from its parent.
 */
package com.game.sdk.reconstract.widget.popupfloat.floatwindow;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.game.sdk.reconstract.constants.BundleConstants;
import com.game.sdk.reconstract.ui.UserActivity;

/**
 * 登录后显示在游戏界面上的悬浮按钮，点击打开用户中心。
 */
public class FloatWindow {

    /**
     * Holds its activity until destroy runs or a different activity replaces it.
     */
    private static FloatWindow instance;

    private Activity mActivity;
    private TextView float_TV;

    private FloatWindow(Activity activity) {
        mActivity = activity;
    }

    /**
     * 只有一个悬浮按钮，换了Activity时移除旧的、新建一个。
     */
    public static FloatWindow getInstance(Activity activity) {
        // Activities are compared by identity, so a new instance of the same activity class still
        // gets a new button.
        if (instance == null || instance.mActivity != activity) {
            destroy();
            instance = new FloatWindow(activity);
        }
        return instance;
    }

    public void show() {
        if (float_TV == null) {
            float_TV = new TextView(mActivity);
            float_TV.setText("用户中心");
            float_TV.setTextColor(Color.WHITE);
            float_TV.setBackgroundColor(0xFFFF8800);
            // Padding is given in raw pixels.
            float_TV.setPadding(16, 8, 16, 8);
            float_TV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, UserActivity.class);
                    intent.putExtra(BundleConstants.DATA_FOR_USER_ACTIVITY_VIEW_TYPE, UserActivity.USER_CENTER);
                    mActivity.startActivity(intent);
                }
            });
        }
        // The parent check stops repeated show calls from adding a view that already has a parent,
        // which addView would reject with an exception.
        if (float_TV.getParent() == null) {
            ViewGroup content = (ViewGroup) mActivity.findViewById(android.R.id.content);
            // FrameLayout parameters with gravity place the button at the start edge, vertically
            // centred, and adding it last puts it above the game's views.
            content.addView(float_TV, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
        }
    }

    public void hide() {
        if (isShowing()) {
            ((ViewGroup) float_TV.getParent()).removeView(float_TV);
        }
    }

    public boolean isShowing() {
        return float_TV != null && float_TV.getParent() != null;
    }

    public static void destroy() {
        if (instance != null) {
            instance.hide();
            // Cleared after hide, so the next getInstance builds a new instance.
            instance = null;
        }
    }
}
