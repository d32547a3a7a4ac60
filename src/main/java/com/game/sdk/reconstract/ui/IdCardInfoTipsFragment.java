/*
 * Shows a prompt about real-name verification with close, cancel and confirm controls. Close and
 * cancel both end the host activity. Confirm swaps in one of two ID-binding screens, chosen by
 * UserModel.getInstance().userNeedBind(). It extends BaseFragment and uses that class's layout
 * lookup, activity finishing and redirectFragment.
 */
package com.game.sdk.reconstract.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.sdk.reconstract.presenter.UserModel;

public class IdCardInfoTipsFragment extends BaseFragment implements View.OnClickListener {

    private RelativeLayout close_RL;
    private TextView cancel_TV;
    private TextView confirm_TV;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutByName("fragment_bind_id_card_info_tips_guaimao"),null,false);

        close_RL = (RelativeLayout) view.findViewById(getIdByName("rl_id_card_info_tips_close_gm"));
        cancel_TV = (TextView) view.findViewById(getIdByName("tv_id_card_info_tips_cancel_gm"));
        confirm_TV = (TextView) view.findViewById(getIdByName("tv_id_card_info_tips_confirm_gm"));

        close_RL.setOnClickListener(this);
        cancel_TV.setOnClickListener(this);
        confirm_TV.setOnClickListener(this);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onClick(View v) {

        // Close and cancel lead to the same result: the host activity is finished.
        if (v.getId() == close_RL.getId()) {
            finishActivity();
        }
        if (v.getId() == cancel_TV.getId()) {
            finishActivity();
        }
        if (v.getId() == confirm_TV.getId()) {
            showBindIdCardView();
        }
    }

    private void showBindIdCardView() {

        // When userNeedBind returns true, BindIdCardInfoFragment is shown, and otherwise
        // BindIdCardInfoWithoutPhoneFragment; both are obtained by class through getFragmentByName
        // and replace this screen through redirectFragment.
        if (UserModel.getInstance().userNeedBind()) {
            BindIdCardInfoFragment bindIdCardInfoFragment = BindIdCardInfoFragment.getFragmentByName(baseActivity, BindIdCardInfoFragment.class);
            redirectFragment(bindIdCardInfoFragment);
        } else {
            BindIdCardInfoWithoutPhoneFragment withoutPhoneFragment = BindIdCardInfoWithoutPhoneFragment.getFragmentByName(baseActivity, BindIdCardInfoWithoutPhoneFragment.class);
            redirectFragment(withoutPhoneFragment);
        }

    }



}
