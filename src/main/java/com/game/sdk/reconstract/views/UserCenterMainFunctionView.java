/*
 * Builds the user center's function panel: icon tiles and buttons whose clicks all go through one
 * onClick to a MainContentItemListener, two red-dot tips driven by UserModel, and a bind button
 * with two looping attention animations. initViews must run first to resolve the child views.
 * setData then sets button visibility and, the first time the user needs binding, creates and
 * starts both loops. Each loop posts its own restart on loopHandler after it ends. Detaching
 * cancels both loops and clears those posts, and attaching again restarts them if the bind button
 * is still visible.
 */
package com.game.sdk.reconstract.views;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.sdk.Platform;
import com.game.sdk.reconstract.listeners.MainContentItemListener;
import com.game.sdk.reconstract.presenter.UserModel;
import com.game.sdk.reconstract.widget.GMLinearLayout;

public class UserCenterMainFunctionView extends GMLinearLayout implements View.OnClickListener {
    //点击跳转接口
    private MainContentItemListener jumper;

    private RelativeLayout gift_RL, activity_RL;
    private LinearLayout account_LL, cs_LL, id_LL;
    private TextView logout_TV, change_TV, bind_TV;
    private DotView giftTips_DV, activityTips_DV;

    /**
     * Built once by the first setData call that finds the user needs binding; a non-null animator
     * is what the attach and detach hooks use to tell that both loops exist.
     */
    private ObjectAnimator animator, rightTranslation, leftTranslation, topTranslation, oriTranslation;
    private AnimatorSet animationSet;
    /**
     * Carries the delayed restarts of both loops, so detaching can drop all of them with one call.
     */
    private final Handler loopHandler = new Handler();

    public UserCenterMainFunctionView(Context context) {
        super(context);
    }

    public UserCenterMainFunctionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        contentView = inflate(mContext, getLayoutByName("view_user_center_main_functions"), this);
        //图标区域
        gift_RL = contentView.findViewById(getIdByName("ll_user_center_main_function_gift"));
        activity_RL = contentView.findViewById(getIdByName("ll_user_center_main_function_activity"));
        account_LL = contentView.findViewById(getIdByName("ll_user_center_main_function_account"));
        cs_LL = contentView.findViewById(getIdByName("ll_user_center_main_function_customer_service"));
        id_LL = contentView.findViewById(getIdByName("ll_user_center_main_function_id_info"));
        //按钮区域
        logout_TV = contentView.findViewById(getIdByName("tv_user_center_main_function_logout"));
        change_TV = contentView.findViewById(getIdByName("tv_user_center_main_function_change"));
        bind_TV = contentView.findViewById(getIdByName("tv_user_center_main_function_bind"));
        //小红点
        giftTips_DV = contentView.findViewById(getIdByName("dv_user_center_main_function_gift_new_tips"));
        activityTips_DV = contentView.findViewById(getIdByName("dv_user_center_function_activity_new_tips"));

        // Every tile and button shares this view as its listener, and onClick tells them apart by
        // id.
        gift_RL.setOnClickListener(this);
        activity_RL.setOnClickListener(this);
        account_LL.setOnClickListener(this);
        cs_LL.setOnClickListener(this);
        id_LL.setOnClickListener(this);

        logout_TV.setOnClickListener(this);
        change_TV.setOnClickListener(this);
        bind_TV.setOnClickListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Shown again (back from the message tab): the bind loops stopped at detach start again.
        if (animator != null && bind_TV.getVisibility() == View.VISIBLE) {
            animator.start();
            animationSet.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling ends each loop's run; the restart that its end posts is dropped with the rest.
        if (animator != null) {
            animator.cancel();
            animationSet.cancel();
        }
        // Clearing comes after the cancels so that the restarts posted by their end callbacks are
        // among those removed; in the opposite order those restarts would fire 1500 ms later on a
        // detached view.
        loopHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, every click is ignored.
        if (jumper == null)
            return;
        if (v.getId() == gift_RL.getId())
            jumper.onGiftItemClick();
        else if (v.getId() == activity_RL.getId())
            jumper.onActivityItemClick();
        else if (v.getId() == account_LL.getId())
            jumper.onAccountItemClick();
        else if (v.getId() == id_LL.getId())
            jumper.onIdItemClick();
        // A separate chain from the tiles above; cs_LL, though a tile, is dispatched here.
        if (v.getId() == logout_TV.getId())
            jumper.onLogoutClick();
        else if (v.getId() == change_TV.getId())
            jumper.onChangeAccount();
        else if (v.getId() == cs_LL.getId())
            jumper.onCSItemClick();
        else if (v.getId() == bind_TV.getId()) {
            // The action follows the label on screen: the labels this view sets, 绑定手机 and the
            // flip's 绑定送券, both open phone binding, while 绑定账号 opens account binding.
            if (bind_TV.getText().toString().trim().equals("绑定账号"))
                jumper.onBindAccountClick();
            else if (bind_TV.getText().toString().trim().equals("绑定手机")
                    || bind_TV.getText().toString().trim().equals("绑定送券"))
                jumper.onBindPhoneClick();
        }
    }

    public void setJumper(MainContentItemListener jumper) {
        this.jumper = jumper;
    }

    /**
     * Reads the current user from UserModel on each call; INVISIBLE rather than GONE keeps the
     * tiles' layout unchanged when a dot hides.
     */
    public void showTips() {
        giftTips_DV.setVisibility(UserModel.getInstance().getUser().hasNewGiftbox() ? View.VISIBLE : View.INVISIBLE);
        activityTips_DV.setVisibility(UserModel.getInstance().getUser().has_discount ? View.VISIBLE : View.INVISIBLE);
    }


    /**
     * 用户需要绑定时显示绑定按钮并循环播放提示动画，否则隐藏绑定按钮
     */
    public void setData() {
        // Both buttons follow the same platform flag and use INVISIBLE, so their space in the
        // layout is kept.
        logout_TV.setVisibility(Platform.getInstance().shouldHideLogout()?View.INVISIBLE:View.VISIBLE);
        change_TV.setVisibility(Platform.getInstance().shouldHideLogout()?View.INVISIBLE:View.VISIBLE);
        if (UserModel.getInstance().userNeedBind()) {
            bind_TV.setVisibility(View.VISIBLE);
            bind_TV.setText("绑定手机");

            // These starting translations are read on every call but only used when the animators
            // are first built.
            float y = bind_TV.getTranslationY();
            float x = bind_TV.getTranslationX();

            // Guards creation so that repeated setData calls neither stack animators nor add
            // duplicate listeners; loops started on an earlier call keep running.
            if (leftTranslation == null){
                // -40 is an absolute translation, not an offset: with x = 0 the shake runs 0 to
                // -40 and back to 0 in 50 ms.
                leftTranslation = ObjectAnimator.ofFloat(bind_TV,"translationX",x,-40,x);
                leftTranslation.setDuration(50);

                rightTranslation = ObjectAnimator.ofFloat(bind_TV,"translationX",x,40,x);
                rightTranslation.setDuration(50);

                topTranslation = ObjectAnimator.ofFloat(bind_TV,"translationY",y,-20);
                topTranslation.setDuration(100);

                // Given one value, the animator starts from the current translationY, here -20
                // after the lift, and returns to y.
                oriTranslation = ObjectAnimator.ofFloat(bind_TV,"translationY",y);
                oriTranslation.setDuration(100);

                // Y-axis flip of 300 ms. It shows red "绑定手机" while flipping and yellow "绑定送券"
                // after, then restarts 1500 ms later while the button is visible, so one cycle is
                // about 1800 ms.
                animator = ObjectAnimator.ofFloat(bind_TV,"rotationY",0,360);
                animator.setDuration(300);
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        bind_TV.setText("绑定手机");
                        bind_TV.setBackgroundColor(Color.parseColor("#f85d5d"));
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        bind_TV.setText("绑定送券");
                        bind_TV.setBackgroundColor(Color.parseColor("#fde274"));
                        // The restart checks visibility only when it fires, so a button hidden by
                        // a later setData stops looping after its current run.
                        loopHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (bind_TV.getVisibility() == View.VISIBLE) {
                                    animator.start();
                                }
                            }
                        },1500);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                animator.start();

                // Plays lift, left shake, right shake, drop in order: 100 + 50 + 50 + 100 = 300
                // ms. It replays 1500 ms after each end while the button is visible.
                animationSet = new AnimatorSet();
                animationSet.play(topTranslation);
                animationSet.play(leftTranslation).after(topTranslation);
                animationSet.play(rightTranslation).after(leftTranslation);
                animationSet.play(oriTranslation).after(rightTranslation);
                animationSet.start();
                animationSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        loopHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (bind_TV.getVisibility() == View.VISIBLE) {
                                    animationSet.start();
                                }
                            }
                        },1500);

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
            }
        } else
            bind_TV.setVisibility(View.GONE);
    }



}
