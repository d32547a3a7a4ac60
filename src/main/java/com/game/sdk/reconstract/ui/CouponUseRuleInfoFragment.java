/*
 * Static page of coupon rules. Its only behavior is a back button that pops the back stack or
 * finishes the activity through BaseFragment.onBackPressed.
 */
package com.game.sdk.reconstract.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * 优惠券使用规则
 */
public class CouponUseRuleInfoFragment extends UserBaseFragment implements View.OnClickListener {

    private RelativeLayout return_RL;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutByName("fragment_coupon_use_rule_info_guaimao"), null, false);
        return_RL = (RelativeLayout) view.findViewById(getIdByName("rl_coupon_use_rule_return_gm"));
        // The return area is the only view wired to this listener, so onClick has a single case.
        return_RL.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == return_RL.getId()) {
            onBackPressed();
        }
    }
}
