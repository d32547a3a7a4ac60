/*
 * Click handlers for the items in the user center's main content area: account, message, gift,
 * activity, binding and the other entries, plus logout and account switching.
 */
package com.game.sdk.reconstract.listeners;

import com.game.sdk.reconstract.model.MessageItemEntity;

/**
 * 用户中心主内容区各条目的点击。
 */
public interface MainContentItemListener {
    void accountListItemViewClick(int itemType);

    void messageListItemViewClick(int messageId);

    void onGiftItemClick();

    void onActivityItemClick();

    void onAccountItemClick();

    void onLogoutClick();

    void onChangeAccount();

    void onBindAccountClick();

    void onMessageItemClick(MessageItemEntity messageItemEntity);

    void onBindPhoneClick();

    void onCSItemClick();

    void onIdItemClick();
}
