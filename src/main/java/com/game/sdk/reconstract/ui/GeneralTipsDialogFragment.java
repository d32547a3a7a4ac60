/*
 * Base for two-button tip dialogs built on the platform DialogFragment, so they are shown with the
 * platform FragmentManager. onCreateView finds the four text views, lets the subclass fill in the
 * text through initTexts, then wires both buttons. Each click runs the subclass hook and then
 * dismisses the dialog.
 */
package com.game.sdk.reconstract.ui;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.game.sdk.reconstract.base.Config;

/**
 * 提示框的公共部分（dialog_general_tips_guaimao）：标题、内容、确定和取消按钮。
 * 子类填写文字，并把按钮点击交给各自的listener；点击后关闭。
 */
public abstract class GeneralTipsDialogFragment extends DialogFragment implements View.OnClickListener {

    protected TextView title_TV;
    protected TextView content_TV;
    protected TextView confirm_TV;
    protected TextView cancel_TV;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(Config.getLayoutByName("dialog_general_tips_guaimao"), null, false);
        title_TV = (TextView) view.findViewById(Config.getIdByName("tv_dialog_general_tips_title_gm"));
        content_TV = (TextView) view.findViewById(Config.getIdByName("tv_dialog_general_tips_content_gm"));
        confirm_TV = (TextView) view.findViewById(Config.getIdByName("tv_dialog_general_tips_confirm_gm"));
        cancel_TV = (TextView) view.findViewById(Config.getIdByName("tv_dialog_general_tips_cancel_gm"));

        // Called after the views are found and before the listeners are set, so subclasses may use
        // all four TextViews here.
        initTexts();

        confirm_TV.setOnClickListener(this);
        cancel_TV.setOnClickListener(this);
        return view;
    }

    /**
     * 填写提示框的文字
     */
    protected abstract void initTexts();

    protected abstract void onConfirmClick();

    protected void onCancelClick() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == confirm_TV.getId()) {
            onConfirmClick();
        } else {
            onCancelClick();
        }
        // The hook runs while the dialog is still showing, and dismissal follows for both buttons.
        dismiss();
    }
}
