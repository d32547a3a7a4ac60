/*
 * Hosts the real-name flow, starting at IdCardInfoTipsFragment, and announces every finish()
 * through a local broadcast.
 */
package com.game.sdk.reconstract.ui;

import android.os.Bundle;

import com.game.sdk.reconstract.constants.BroadcastConstants;
import com.game.sdk.reconstract.utils.LocalBroadcasts;

/**
 * 实名认证界面，先显示提示页
 */
public class BindIdCardActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFragment(IdCardInfoTipsFragment.getFragmentByName(this, IdCardInfoTipsFragment.class));
    }

    @Override
    public void finish() {
        // 通知支付页绑定界面已关闭
        LocalBroadcasts.sendLocalBroadcast(BroadcastConstants.BC_FOR_PAY_INFO_BIND_CLOSE);
        // The broadcast goes out before super.finish(), so every route through finish() notifies
        // listeners, including fragments calling finishActivity().
        super.finish();
    }
}
