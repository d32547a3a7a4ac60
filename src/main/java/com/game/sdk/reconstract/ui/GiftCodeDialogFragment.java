/*
 * Shows one gift code in a small dialog and copies it to the clipboard on a long press. onCreate
 * reads the code from the fragment arguments and gets the ClipboardManager that copy uses.
 * onCreateView sets up the dialog window, inflates a layout found by name through Config, and
 * builds a two-colour hint. onViewCreated attaches the click and long-click handlers. The close
 * area only dismisses the dialog.
 */
package com.game.sdk.reconstract.ui;

import android.app.DialogFragment;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.sdk.reconstract.base.Config;
import com.game.sdk.reconstract.constants.BroadcastConstants;
import com.game.sdk.reconstract.constants.BundleConstants;
import com.game.sdk.reconstract.utils.GlobalUtil;
import com.game.sdk.reconstract.utils.LocalBroadcasts;
import com.almevia.p16.yimeng.R;

public class GiftCodeDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Filled from the arguments in onCreate and shown as the code text.
     */
    private String cur_gift_code_id = "";

    private RelativeLayout close_RL;
    private TextView giftCode_TV;
    private TextView hint_TV;

    private ClipboardManager myClipboard;
    private ClipData myClip;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments must be set before the dialog is created, because getArguments is used here
        // without a null check.
        cur_gift_code_id = getArguments().getString(BundleConstants.DATA_FOR_GIFT_CODE_DETAIL_ID);

        myClipboard = (ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        // A transparent window background leaves only the inflated layout's own shape visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Outside taps do not close the dialog, but the back key still does.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(true);
        // The width 270 is in raw pixels, as setLayout takes it; the height follows the content.
        getDialog().getWindow().setLayout(270, ViewGroup.LayoutParams.WRAP_CONTENT);


        View view = inflater.inflate(getLayoutByName("dialog_gift_code_detail"),null,false);
        giftCode_TV = (TextView) view.findViewById(getIdByName("tv_user_center_gift_detail_gift_code"));
        close_RL = (RelativeLayout) view.findViewById(getIdByName("rl_user_center_gift_detail_close"));
        hint_TV = (TextView) view.findViewById(getIdByName("tv_user_center_gift_detail_tips"));

        // The spans split the 29-character hint: indices 0 to 2 colour the leading note label
        // grey, and 2 to 29 colour the rest orange, so the second end index equals the string
        // length.
        SpannableString spanString = new SpannableString("注：每个ID只能领取一个礼包码每个礼包码请在3个小时内激活");
        spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_user_center_tab_grey_gm)), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_general_orange_gm)), 2, 29, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        hint_TV.setText(spanString, TextView.BufferType.SPANNABLE);

        giftCode_TV.setText(cur_gift_code_id);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        close_RL.setOnClickListener(this);
        // Returning true consumes the long press, so no click fires after it.
        giftCode_TV.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                copy();
                return true;
            }
        });
    }

    /**
     * The class extends the platform DialogFragment, so it defines its own name-to-id lookups, and
     * both delegate to Config.
     */
    public int getLayoutByName(String layoutName) {

        return Config.getLayoutByName(layoutName);
    }

    public int getIdByName(String idName) {

        return Config.getIdByName(idName);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == close_RL.getId()) {
            dismiss();
        }
    }

    private void notifyListToRefresh() {
        // Sends an app-local broadcast with the gift-list refresh action through LocalBroadcasts.
        Intent intent = new Intent();
        intent.setAction(BroadcastConstants.BC_FOR_GIFT_LIST_TO_REFRESH);
        LocalBroadcasts.sendLocalBroadcast(intent);
    }

    public void copy() {
        // Copies whatever the code view shows at that moment as a plain-text clip labelled "text",
        // then confirms with a toast.
        String text = giftCode_TV.getText().toString();
        myClip = ClipData.newPlainText("text", text);
        myClipboard.setPrimaryClip(myClip);
        GlobalUtil.shortToast("已复制到剪贴板中~");
    }
}
