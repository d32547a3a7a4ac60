/*
 * Shows one activity entry passed in the fragment arguments: its title, time range and main image,
 * with a back button and a link to more details. Views are found in onCreateView, and the entity
 * is read and bound in onViewCreated. Clicks then use that same entity. Empty text fields are
 * shown as empty strings rather than left unset.
 */
package com.game.sdk.reconstract.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.network.HttpProxy;
import com.game.sdk.reconstract.constants.BundleConstants;
import com.game.sdk.reconstract.model.ActivityItemEntity;
import com.game.sdk.reconstract.utils.GlobalUtil;

/**
 * 活动详情
 */
public class ActivityDetailFragment extends UserBaseFragment implements View.OnClickListener {

    private ActivityItemEntity entity;
    private RelativeLayout return_RL;
    private TextView title_TV, time_TV, more_TV;
    private ImageView image_IV;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutByName("fragment_activity_detail_guaimao"), null, false);
        return_RL = (RelativeLayout) view.findViewById(getIdByName("rl_activity_detail_return_gm"));
        title_TV = (TextView) view.findViewById(getIdByName("tv_activity_detail_title_gm"));
        time_TV = (TextView) view.findViewById(getIdByName("tv_activity_detail_time_gm"));
        image_IV = (ImageView) view.findViewById(getIdByName("iv_activity_detail_image_gm"));
        more_TV = (TextView) view.findViewById(getIdByName("tv_activity_detail_more_gm"));
        return_RL.setOnClickListener(this);
        more_TV.setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments must hold a serializable ActivityItemEntity under this key. It is read
        // here, after the views exist and before any click can use it.
        entity = (ActivityItemEntity) getArguments().getSerializable(BundleConstants.DATA_FOR_ACTIVITY_DETAIL_PAGE_ACTIVITY_ENTITY);
        title_TV.setText(TextUtils.isEmpty(entity.title) ? "" : entity.title);
        // Missing dates become empty parts: a start of "A" with no end gives "活动时间：A 至 ".
        time_TV.setText(String.format("活动时间：%s 至 %s",
                TextUtils.isEmpty(entity.start_time) ? "" : entity.start_time,
                TextUtils.isEmpty(entity.end_time) ? "" : entity.end_time));
        HttpProxy.displayImage(entity.main_img, image_IV);
    }

    @Override
    public void onClick(View v) {
        // Back pops the back stack or finishes the activity, as BaseFragment.onBackPressed
        // decides.
        if (v.getId() == return_RL.getId()) {
            onBackPressed();
        } else if (v.getId() == more_TV.getId() && !TextUtils.isEmpty(entity.more_url)) {
            GlobalUtil.openUrl(baseActivity, entity.more_url);
        }
    }
}
