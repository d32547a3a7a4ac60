/*
 * Base class for the SDK's custom views. Both constructors store the context and then call
 * initViews, so subclasses inflate their layout and find their children during construction.
 * Layout and id lookups go by resource name through Config.
 */
package com.game.sdk.reconstract.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.game.sdk.reconstract.base.Config;

/**
 * 自定义View的基类：构造时先保存mContext，再调用initViews()加载布局
 */
public abstract class GMLinearLayout extends LinearLayout {

    protected Context mContext;
    protected View contentView;

    public GMLinearLayout(Context context) {
        super(context);
        mContext = context;
        // This is called from the constructor, so any field initialiser declared in a subclass has
        // not run yet when initViews executes.
        initViews();
    }

    public GMLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initViews();
    }

    protected abstract void initViews();

    public int getLayoutByName(String layoutName) {
        return Config.getLayoutByName(layoutName);
    }

    public int getIdByName(String idName) {
        return Config.getIdByName(idName);
    }
}
