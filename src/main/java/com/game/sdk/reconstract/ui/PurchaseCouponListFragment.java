package com.game.sdk.reconstract.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.game.sdk.reconstract.constants.BroadcastConstants;
import com.game.sdk.reconstract.constants.BundleConstants;
import com.game.sdk.reconstract.model.CouponItemEntity;
import com.game.sdk.reconstract.utils.LocalBroadcasts;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付时选择优惠券。第一项是“不使用优惠券”，选中的结果通过 bc_for_purchase_update_coupon 交给 PayInfoFragment。
 */
public class PurchaseCouponListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private ListView coupon_LV;

    private ArrayList<CouponItemEntity> coupons;
    private CouponItemEntity curCoupon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        coupons = (ArrayList<CouponItemEntity>) getArguments().getSerializable(BundleConstants.DATA_FOR_SELECT_COUPON_MATCH_COUPONS);
        curCoupon = (CouponItemEntity) getArguments().getSerializable(BundleConstants.DATA_FOR_SELECT_COUPON_CUR_SELECTED_COUPON);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutByName("fragment_purchase_coupon_list_guaimao"), null, false);
        coupon_LV = (ListView) view.findViewById(getIdByName("lv_purchase_coupon_list_gm"));

        List<String> items = new ArrayList<>();
        items.add("不使用优惠券");
        // 当前的券按 id 找；没有券或 id 为 "0" 的占位券都落在“不使用优惠券”
        int checked = 0;
        for (CouponItemEntity coupon : coupons) {
            items.add(String.format("优惠%d元（满%d可用）", coupon.deduct_amount, coupon.need_amount));
            if (curCoupon != null && TextUtils.equals(coupon.pay_coupon_id, curCoupon.pay_coupon_id)) {
                checked = items.size() - 1;
            }
        }
        coupon_LV.setAdapter(new ArrayAdapter<>(baseActivity, android.R.layout.simple_list_item_single_choice, items));
        coupon_LV.setItemChecked(checked, true);
        coupon_LV.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CouponItemEntity coupon = position == 0 ? null : coupons.get(position - 1);
        Intent intent = new Intent();
        intent.setAction(BroadcastConstants.BC_FOR_PURCHASE_UPDATE_COUPON);
        intent.putExtra(BundleConstants.DATA_FOR_PURCHASE_COUPON_ENTITY, coupon);
        LocalBroadcasts.sendLocalBroadcast(intent);
        onBackPressed();
    }
}
