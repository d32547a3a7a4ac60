package com.game.sdk.reconstract.ui;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.game.sdk.reconstract.base.Config;

/**
 * 询问是否用上次登录的账号（token）进入游戏。
 */
public class LoginByTokenConfirmDialogFragment extends DialogFragment implements View.OnClickListener {

    public interface TokenLoginDialogListener {
        void onConfirm();

        void onCancel();
    }

    private TokenLoginDialogListener listener;

    private TextView content_TV;
    private TextView confirm_TV;
    private TextView cancel_TV;

    public void setListener(TokenLoginDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(Config.getLayoutByName("dialog_general_tips_guaimao"), null, false);
        content_TV = (TextView) view.findViewById(Config.getIdByName("tv_dialog_general_tips_content_gm"));
        confirm_TV = (TextView) view.findViewById(Config.getIdByName("tv_dialog_general_tips_confirm_gm"));
        cancel_TV = (TextView) view.findViewById(Config.getIdByName("tv_dialog_general_tips_cancel_gm"));

        content_TV.setText("是否使用上次登录的账号进入游戏？");
        confirm_TV.setText("进入游戏");

        confirm_TV.setOnClickListener(this);
        cancel_TV.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == confirm_TV.getId()) {
            listener.onConfirm();
        } else {
            listener.onCancel();
        }
        dismiss();
    }
}
