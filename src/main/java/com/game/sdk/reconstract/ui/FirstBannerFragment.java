/*
 * Announcement screen that shows the banner title and content held by Platform. When closed, it
 * finishes its activity and opens the login screen. The banner must already be loaded in Platform
 * before this view is created.
 */
package com.game.sdk.reconstract.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.game.sdk.Platform;
import com.game.sdk.reconstract.model.BannerResultEntity;
import com.game.sdk.reconstract.presenter.UserPresenter;

/**
 * 公告（SDKInitActivity type 2），关闭后进入登录界面
 */
public class FirstBannerFragment extends BaseFragment implements View.OnClickListener {

    private TextView title_TV;
    private TextView content_TV;
    private TextView close_TV;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutByName("fragment_first_banner_guaimao"), null, false);

        title_TV = (TextView) view.findViewById(getIdByName("tv_first_banner_title_gm"));
        content_TV = (TextView) view.findViewById(getIdByName("tv_first_banner_content_gm"));
        close_TV = (TextView) view.findViewById(getIdByName("tv_first_banner_close_gm"));

        close_TV.setOnClickListener(this);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        BannerResultEntity bannerEntity = Platform.getInstance().getBannerEntity();
        // Text is set as given; a null title or content shows as empty text in the TextView.
        title_TV.setText(bannerEntity.title);
        content_TV.setText(bannerEntity.content);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == close_TV.getId()) {
            finishActivity();
            // The login screen is started from Platform's stored context rather than from this
            // fragment's activity, which is finishing.
            UserPresenter.showLoginActivity(Platform.getInstance().getContext());
        }
    }
}
