/*
 * Reuses the one-key-register login screen unchanged and only hides its one-key register section
 * after the parent has bound the view.
 */
package com.game.sdk.reconstract.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * 首次登录界面，不带一键注册
 */
public class FirstLoginFragment extends FirstLoginWithOneKeyRegisterFragment {

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(getIdByName("ll_first_login_one_key_register")).setVisibility(View.GONE);
    }
}
