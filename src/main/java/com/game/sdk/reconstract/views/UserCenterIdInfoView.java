/*
 * Shows the current user's bound real name and ID number with their middles masked. initViews only
 * finds the two text views. The text is rebuilt on every attach from the user held by UserModel,
 * and mask keeps a given number of leading and trailing characters and stars the rest.
 */
package com.game.sdk.reconstract.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.game.sdk.reconstract.model.User;
import com.game.sdk.reconstract.presenter.UserModel;
import com.game.sdk.reconstract.widget.GMLinearLayout;

/**
 * 已绑定的实名信息，姓名与身份证号部分打码显示
 */
public class UserCenterIdInfoView extends GMLinearLayout {

    private TextView name_TV, idNo_TV;

    public UserCenterIdInfoView(Context context) {
        super(context);
    }

    public UserCenterIdInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        contentView = inflate(mContext, getLayoutByName("view_user_center_id_info_guaimao"), this);
        name_TV = (TextView) contentView.findViewById(getIdByName("tv_user_center_id_info_name_gm"));
        idNo_TV = (TextView) contentView.findViewById(getIdByName("tv_user_center_id_info_number_gm"));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 每次显示时读取，实名信息可能在此view建好之后才绑定
        User user = UserModel.getInstance().getUser();
        // The name keeps only its first character, so a two-character name becomes one character
        // and one star.
        name_TV.setText("姓名：" + mask(user.real_name, 1, 0));
        // The ID keeps 3 leading and 4 trailing characters, so an 18-character number shows 3
        // characters, 11 stars, then 4.
        idNo_TV.setText("身份证号：" + mask(user.id_card, 3, 4));
    }

    /**
     * 保留前 head 位和后 tail 位，其余用 * 代替
     */
    private String mask(String s, int head, int tail) {
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        // Strings no longer than head plus tail come back unmasked; a one-character name with head
        // 1 and tail 0 is returned as is.
        if (s.length() <= head + tail) {
            return s;
        }
        StringBuilder sb = new StringBuilder(s.substring(0, head));
        for (int i = head; i < s.length() - tail; i++) {
            sb.append('*');
        }
        // With tail 0 the substring starts at the length and adds nothing, so the result is the
        // head followed by stars.
        return sb.append(s.substring(s.length() - tail)).toString();
    }
}
