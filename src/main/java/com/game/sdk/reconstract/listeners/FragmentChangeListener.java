/*
 * Navigation hooks the user center calls to switch pages, open the login or phone-binding flows,
 * or close itself.
 */
package com.game.sdk.reconstract.listeners;

/**
 * 用户中心内的页面跳转。
 */
public interface FragmentChangeListener {
    void goToActivityListFragment();

    void goToActivityDetailFragment();

    void closeUserCenter();

    void goToLogin();

    void goToBindPhone();

    void goToChooseBindTypeFragment();

    void goToCouponListFragment();

    void onMessageTabClick();
}
