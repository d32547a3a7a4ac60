/*
 * Hosts the SDK start-up screen, picking a download-tips or first-banner fragment from an intent
 * extra each time the activity resumes.
 */
package com.game.sdk.reconstract.ui;

import android.os.Bundle;

import com.game.sdk.reconstract.constants.BundleConstants;

public class SDKInitActivity extends BaseActivity {

    public static final int VIEW_TYPE_INIT_DOWNLOAD = 1;
    public static final int VIEW_TYPE_INIT_BANNER = 2;
    public int cur_type = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra defaults to the download tips view.
        cur_type = getIntent().getIntExtra(BundleConstants.DATA_FOR_INIT_VIEW_TYPE, VIEW_TYPE_INIT_DOWNLOAD);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // A positive type other than 1 or 2 shows no fragment.
        if(cur_type>0) {
            if (cur_type == VIEW_TYPE_INIT_DOWNLOAD) {
                DownloadTipsFragment downloadTipsFragment = DownloadTipsFragment.getFragmentByName(this, DownloadTipsFragment.class);
                initFragment(downloadTipsFragment);
            }else if(cur_type == VIEW_TYPE_INIT_BANNER){
                FirstBannerFragment firstBannerFragment = FirstBannerFragment.getFragmentByName(this,FirstBannerFragment.class);
                initFragment(firstBannerFragment);
            }
        }


    }
}
