/*
 * Lists the gifts available in the user centre and lets the user claim one. initViews inflates the
 * layout and at once starts an asynchronous gift-list request. Each returned entry becomes a row
 * whose take button requests that gift's code, and a successful answer opens a dialog fragment
 * carrying the code. Both requests turn a failure into a short toast of the returned message. The
 * host context must be an Activity, because the dialog is shown through its fragment manager.
 */
package com.game.sdk.reconstract.views;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.game.sdk.reconstract.constants.BundleConstants;
import com.game.sdk.reconstract.listeners.HttpRequestCallback;
import com.game.sdk.reconstract.manager.UserCenterManager;
import com.game.sdk.reconstract.model.GiftCodeResultEntity;
import com.game.sdk.reconstract.model.GiftItemEntity;
import com.game.sdk.reconstract.model.GiftListResult;
import com.game.sdk.reconstract.ui.GiftCodeDialogFragment;
import com.game.sdk.reconstract.utils.GlobalUtil;
import com.game.sdk.reconstract.widget.GMLinearLayout;

/**
 * 用户中心礼包列表，领取后以对话框显示礼包码
 */
public class UserCenterGiftListView extends GMLinearLayout {

    /**
     * Container for the gift rows; only the gift-list callback fills it.
     */
    private LinearLayout list_LL;

    public UserCenterGiftListView(Context context) {
        super(context);
    }

    public UserCenterGiftListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        contentView = inflate(mContext, getLayoutByName("view_user_center_gift_list_guaimao"), this);
        // It must be found before loadGifts runs, because the success callback adds rows to it.
        list_LL = (LinearLayout) contentView.findViewById(getIdByName("ll_user_center_gift_list_gm"));
        // Runs during construction, since the base constructor calls initViews, so every new
        // instance sends its own request.
        loadGifts();
    }

    private void loadGifts() {
        UserCenterManager.requestGiftList(new HttpRequestCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                GiftListResult result = (GiftListResult) data;
                if (result != null && result.list != null) {
                    // Clearing first makes a repeated answer replace the rows instead of appending
                    // to them; a null result or null list leaves the rows already shown.
                    list_LL.removeAllViews();
                    for (GiftItemEntity gift : result.list) {
                        list_LL.addView(createItem(gift));
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                GlobalUtil.shortToast(msg);
            }
        });
    }

    private View createItem(final GiftItemEntity gift) {
        // Inflated without a parent, so the addView call in the callback decides where the row
        // goes.
        View item = inflate(mContext, getLayoutByName("adapter_item_gift_list_item_view_guaimao"), null);
        TextView name_TV = (TextView) item.findViewById(getIdByName("tv_user_center_gift_item_name_gm"));
        TextView content_TV = (TextView) item.findViewById(getIdByName("tv_user_center_gift_item_content_gm"));
        TextView take_TV = (TextView) item.findViewById(getIdByName("tv_user_center_gift_item_take_gm"));
        // Null or empty names and contents are shown as blank text.
        name_TV.setText(TextUtils.isEmpty(gift.gift_name) ? "" : gift.gift_name);
        content_TV.setText(TextUtils.isEmpty(gift.gift_content) ? "" : gift.gift_content);
        take_TV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row's listener captures its own gift, so every take button claims only that
                // row's gift id.
                takeGift(gift.gift_id);
            }
        });
        return item;
    }

    private void takeGift(String giftId) {
        UserCenterManager.requestGiftCode(giftId, new HttpRequestCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                GiftCodeResultEntity result = (GiftCodeResultEntity) data;
                GiftCodeDialogFragment dialog = new GiftCodeDialogFragment();
                Bundle bundle = new Bundle();
                // The code reaches the dialog only through its arguments bundle, under the
                // detail-id key.
                bundle.putString(BundleConstants.DATA_FOR_GIFT_CODE_DETAIL_ID, result.gift_code);
                dialog.setArguments(bundle);
                // The cast throws if mContext is not an Activity, for example an application
                // context.
                dialog.show(((Activity) mContext).getFragmentManager(), "gift_code_detail");
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                GlobalUtil.shortToast(msg);
            }
        });
    }
}
