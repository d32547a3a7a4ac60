/*
 * Shows the user's coupons in a ListView fed by CouponListAdapter, with the data loaded through
 * CouponPresenter. The presenter and adapter are built in onCreate, so the adapter can be attached
 * as soon as the view is inflated. Loading starts in onViewCreated, and the presenter reports back
 * through onLoadCouponListResult. The return icon goes back, and the help area replaces this
 * screen with the usage-rules fragment.
 */
package com.game.sdk.reconstract.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.game.sdk.reconstract.adapter.CouponListAdapter;
import com.game.sdk.reconstract.model.CouponListResultEntity;
import com.game.sdk.reconstract.presenter.CouponPresenter;
import com.game.sdk.reconstract.uiinterface.ICouponListView;

public class CouponListFragment extends UserBaseFragment implements ICouponListView, View.OnClickListener {

    /**
     * Created with this fragment as its ICouponListView, so results come back through
     * onLoadCouponListResult.
     */
    private CouponPresenter couponPresenter;
    private CouponListAdapter adapter;

    private ImageView return_TV;
    private RelativeLayout help_RL;
    private ListView coupon_LV;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        couponPresenter = new CouponPresenter(this);
        adapter = new CouponListAdapter(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutByName("fragment_user_center_coupon_list_guaimao"),null,false);

        return_TV = (ImageView) view.findViewById(getIdByName("iv_coupon_list_return_guaimao"));
        help_RL = (RelativeLayout) view.findViewById(getIdByName("rl_coupon_list_help_guaimao"));
        coupon_LV = (ListView) view.findViewById(getIdByName("lv_coupon_list_guaimao"));

        return_TV.setOnClickListener(this);
        help_RL.setOnClickListener(this);
        // A zero divider height removes the gaps between rows.
        coupon_LV.setDividerHeight(0);
        coupon_LV.setAdapter(adapter);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts only after the list and its adapter exist, so a result can be applied
        // directly.
        couponPresenter.doLoadCouponList();
    }

    @Override
    public void onLoadCouponListResult(CouponListResultEntity entity) {
        // A null entity or a null list leaves the adapter's current rows as they are instead of
        // clearing them.
        if (entity != null && entity.list != null) {
            adapter.setDataItems(entity.list);
        }
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == return_TV.getId()) {
            // The return icon behaves like the back key.
            onBackPressed();
        } else if (v.getId() == help_RL.getId()){
            showUseRuleFragment();
        }
    }

    private void showUseRuleFragment() {
        // The rules fragment is fetched through the base fragment's by-class lookup and shown with
        // redirectFragment.
        CouponUseRuleInfoFragment ruleInfoFragment = CouponUseRuleInfoFragment.getFragmentByName(baseActivity, CouponUseRuleInfoFragment.class);
        redirectFragment(ruleInfoFragment);
    }


}
