/*
 * Entry activity for a purchase. It reads the Purchase from the intent extra "purchase", loads
 * user info, and when the user needs binding it fetches the phone-bind settings. It then shows
 * either the phone-bind fragment or a checkout fragment. Every failure path falls through to the
 * checkout view, so a purchase screen always appears. The back key pops fragments, and with an
 * empty back stack it reports a cancelled purchase and finishes.
 */
package com.game.sdk.reconstract.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.game.sdk.reconstract.constants.BundleConstants;
import com.game.sdk.reconstract.listeners.CallbackManager;
import com.game.sdk.reconstract.listeners.HttpRequestCallback;
import com.game.sdk.reconstract.manager.PurchaseManager;
import com.game.sdk.reconstract.manager.UserCenterManager;
import com.game.sdk.reconstract.model.BindPhoneInfoEntity;
import com.game.sdk.reconstract.model.Purchase;
import com.game.sdk.reconstract.model.User;
import com.game.sdk.reconstract.presenter.UserModel;
import com.game.sdk.reconstract.utils.GlobalUtil;

public class PurchaseActivity extends BaseActivity {

    Purchase purchase;
    /**
     * Stays null unless the bind lookup succeeds. PayInfoFragment reads it after payment.
     */
    BindPhoneInfoEntity phoneInfoEntity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        purchase = (Purchase) getIntent().getSerializableExtra("purchase");
        showLoading("加载中~");
        UserCenterManager.requestGetUserInfo(new HttpRequestCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                dismissLoading();
                User user = (User) data;
                // User info is stored first because showPurchaseProcessView reads the
                // promote-point balance from UserModel.
                UserModel.getInstance().setUserInfo(user);

                if (user.need_bind) {
                    PurchaseManager.getInstance().getBindPhoneInfo(new HttpRequestCallback() {
                        @Override
                        public void onSuccess(Object data) {
                            super.onSuccess(data);
                            dismissLoading();
                            phoneInfoEntity = (BindPhoneInfoEntity) data;
                            // bindType 1 with binding switched on shows the phone-bind screen
                            // before checkout. Any other value goes straight to checkout.
                            if(phoneInfoEntity.isOpenBind && phoneInfoEntity.bindType == 1){
                                // 展示绑定界面.
                                showBindPhoneView();
                            }else{
                                showPurchaseProcessView();
                            }
                        }

                        @Override
                        public void onFail(String msg) {
                            super.onFail(msg);
                            dismissLoading();
                            showPurchaseProcessView();
                        }
                    });
                } else {
                    showPurchaseProcessView();
                }


            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                dismissLoading();
                GlobalUtil.shortToast(msg);
                // When loading the user fails, the message is shown and checkout is still opened,
                // using whatever UserModel already holds.
                showPurchaseProcessView();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        }
    }

    /***
     * 显示支付界面
     */
    private void showPurchaseProcessView() {
        // Used for the first screen: no current fragment, so the chosen fragment replaces the
        // content through initFragment.
        showPurchaseProcessView(null,false);
    }

    /***
     * 显示支付流程界面
     *
     * @param curFragment  当前展示的Fragment. 传入这个参数之后会递增压入栈,不带这个参数直接 initFragment(支付)
     * @param isRedirect   跳转到支付界面之后是否需要移除当前的Fragment
     */
    public void showPurchaseProcessView(Fragment curFragment, boolean isRedirect) {
        String userPromotePoint = UserModel.getInstance().getUserPromotePoint();
        // Double.parseDouble throws on a null or non-numeric value. For example, "0.5" opens
        // PromotePointPayFragment and "0" opens PayInfoFragment.
        if (Double.parseDouble(userPromotePoint) > 0) {
            PromotePointPayFragment promotePointPayFragment = PromotePointPayFragment.getFragmentByName(this, PromotePointPayFragment.class);
            Bundle bundle = new Bundle();
            // PromotePointPayFragment receives the purchase under the key "purchase", while
            // PayInfoFragment uses DATA_FOR_PURCHASE_ENTITY.
            bundle.putSerializable("purchase", purchase);
            promotePointPayFragment.setArguments(bundle);
            // Pushing on top of curFragment happens only when both isRedirect is true and
            // curFragment is given. Otherwise the content is reset.
            if(!isRedirect || curFragment == null){
                initFragment(promotePointPayFragment);
            }else{
                redirectFragment(curFragment,promotePointPayFragment);
            }
        } else {
            PayInfoFragment payInfoFragment = PayInfoFragment.getFragmentByName(this, PayInfoFragment.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable(BundleConstants.DATA_FOR_PURCHASE_ENTITY, purchase);
            payInfoFragment.setArguments(bundle);
            if(!isRedirect || curFragment == null){
                initFragment(payInfoFragment);
            }else{
                redirectFragment(curFragment,payInfoFragment);
            }
        }



    }


    private void showBindPhoneView(){
        PurchaseBindPhoneFragment bindPhoneFragment = PurchaseBindPhoneFragment.getFragmentByName(this,PurchaseBindPhoneFragment.class);

        initFragment(bindPhoneFragment);
    }


    public BindPhoneInfoEntity getPhoneInfoEntity() {
        return phoneInfoEntity;
    }

    public Purchase getPurchase(){
        return purchase;
    }

    @Override
    public void onBackPressed() {
        // An empty back stack means the first screen is showing, so the game's purchase callback
        // gets a cancel failure before the activity closes.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            CallbackManager.getPurchaseCallback().onFail("支付已取消");
            finish();
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }
}
