/*
 * Bottom tab of the user centre: a label and a new-tips dot, with the label text read from
 * android:text in the layout XML. showCertainStatus switches between three looks, and showNewTips
 * shows or removes the dot.
 */
package com.game.sdk.reconstract.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import com.almevia.p16.yimeng.R;
import com.game.sdk.reconstract.widget.GMLinearLayout;

/**
 * 用户中心底部Tab，文字取自布局中的android:text
 */
public class UserCenterTabView extends GMLinearLayout {

    private TextView name_TV;
    private DotView newTips_DV;

    public UserCenterTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This runs after super, whose initViews has already found name_TV, so the text can be set
        // here; only this constructor exists, so a tab can only be inflated from XML.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        name_TV.setText(a.getText(0));
        a.recycle();
    }

    @Override
    protected void initViews() {
        contentView = inflate(mContext, getLayoutByName("view_user_center_tab_guaimao"), this);
        name_TV = (TextView) contentView.findViewById(getIdByName("tv_user_center_tab_name"));
        newTips_DV = (DotView) contentView.findViewById(getIdByName("dv_user_center_tab_new_tips"));
    }

    /**
     * 11 未选中：灰字；12 处于子页面：橙字；13 选中：浅色底上的橙字
     */
    public void showCertainStatus(int status) {
        // Any status other than 11 gets orange text and any status other than 13 a transparent
        // background, so status 12 differs from 13 only in its background.
        name_TV.setTextColor(getResources().getColor(status == 11
                ? R.color.color_user_center_tab_grey_gm : R.color.color_general_orange_gm));
        setBackgroundColor(status == 13 ? Color.parseColor("#fff3e0") : Color.TRANSPARENT);
    }

    public void showNewTips(boolean show) {
        newTips_DV.setVisibility(show ? VISIBLE : GONE);
    }
}
