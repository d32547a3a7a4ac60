package com.game.sdk.reconstract.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.game.sdk.reconstract.base.Config;
import com.game.sdk.reconstract.widget.GMLinearLayout;

import java.text.DecimalFormat;

/**
 * 支付渠道条目：支付宝、微信、猫币，由布局中的id名区分
 */
public class PayChannelItemView extends GMLinearLayout {

    private ImageView icon_IV;
    private TextView name_TV;
    private TextView price_TV;

    public PayChannelItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        contentView = inflate(mContext, getLayoutByName("view_pay_channel_item_guaimao"), this);
        icon_IV = (ImageView) contentView.findViewById(getIdByName("iv_pay_channel_item_icon"));
        name_TV = (TextView) contentView.findViewById(getIdByName("tv_pay_channel_item_name"));
        price_TV = (TextView) contentView.findViewById(getIdByName("tv_pay_channel_item_price"));
        // 支付宝和微信条目不接收数据，名称和图标取决于id名
        String idName = getResources().getResourceEntryName(getId());
        if (idName.contains("alipay")) {
            name_TV.setText("支付宝");
            icon_IV.setImageResource(Config.getDrawableByName("ic_pay_channel_alipay_gm"));
        } else if (idName.contains("wechat")) {
            name_TV.setText("微信");
            icon_IV.setImageResource(Config.getDrawableByName("ic_pay_channel_wechat_gm"));
        } else {
            name_TV.setText("猫币");
            icon_IV.setImageResource(Config.getDrawableByName("ic_pay_channel_coin_gm"));
        }
    }

    /**
     * 猫币条目显示需支付的猫币数
     */
    public void setData(double price) {
        price_TV.setText(String.format("需支付%s猫币", new DecimalFormat("0.##").format(price)));
    }
}
