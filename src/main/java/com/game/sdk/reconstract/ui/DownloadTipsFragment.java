/*
 * Update prompt that reads the version check result from Platform and offers a download and, for
 * optional updates, a skip. Download only opens the URL and keeps this screen showing. Skipping
 * closes the activity and then asks Platform for the banner.
 */
package com.game.sdk.reconstract.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.game.sdk.Platform;
import com.game.sdk.reconstract.model.VersionCheckResultEntity;
import com.game.sdk.reconstract.utils.GlobalUtil;

/**
 * 版本更新提示（SDKInitActivity type 1）
 */
public class DownloadTipsFragment extends BaseFragment implements View.OnClickListener {

    private TextView content_TV;//提示内容
    private TextView download_TV;//立即更新
    private TextView later_TV;//稍后再说

    private VersionCheckResultEntity versionEntity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutByName("fragment_download_tips_guaimao"), null, false);

        content_TV = (TextView) view.findViewById(getIdByName("tv_download_tips_content_gm"));
        download_TV = (TextView) view.findViewById(getIdByName("tv_download_tips_download_gm"));
        later_TV = (TextView) view.findViewById(getIdByName("tv_download_tips_later_gm"));

        download_TV.setOnClickListener(this);
        later_TV.setOnClickListener(this);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Platform must already hold the version result when this view is created, because it is
        // read here rather than passed in the arguments.
        versionEntity = Platform.getInstance().getVersionEntity();
        // 强制更新时不能跳过
        if (versionEntity.forceUpdate) {
            content_TV.setText("发现新版本，请更新后进入游戏");
            later_TV.setVisibility(View.GONE);
        } else {
            content_TV.setText("发现新版本，是否立即更新？");
            later_TV.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == download_TV.getId()) {
            // The fragment stays open after the browser is launched, so returning to the app shows
            // the prompt again.
            GlobalUtil.openUrl(baseActivity, versionEntity.downloadUrl);
        } else if (v.getId() == later_TV.getId()) {
            // 跳过更新，继续请求公告
            finishActivity();
            // finish() only schedules the close, so the banner request still runs in this call.
            Platform.getInstance().requestBannerInfo();
        }
    }
}
