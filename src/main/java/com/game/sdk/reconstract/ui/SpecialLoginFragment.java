/*
 * Shows a quick-login screen for a returning user while a loading animation plays. The saved
 * account is labelled by phone, else by nickname, else by a default prompt. A 3-second TimeCount
 * started with the view logs in automatically unless a user is already logged in, trying the saved
 * phone and password first and the saved token second. Lifecycle callbacks cancel and restart that
 * countdown so it fires only while the fragment is shown. The change-account button and a failed
 * login both move to the login entrance.
 */
package com.game.sdk.reconstract.ui;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.game.sdk.reconstract.base.Config;
import com.game.sdk.reconstract.manager.LoginPresenter;
import com.game.sdk.reconstract.model.UserData;
import com.game.sdk.reconstract.presenter.UserModel;
import com.game.sdk.reconstract.utils.SharedPreferencesUtil;

/**
 * 特殊用户登录进入用户体系
 */
public class SpecialLoginFragment extends UserBaseFragment implements View.OnClickListener {

    //已有账号登录按钮
    public TextView hasAccount_TV;

    //切换账号按钮
    public TextView changeAccount_TV;

    //新建账号按钮
    public TextView createAccount_TV;

    //已有账号登录区域
    private LinearLayout hasAccount_LL;

    //加载动画
    private ImageView loadingimg;

    private LoginPresenter loginPresenter;

    private ObjectAnimator rotateAnimator;

    private ImageView logo_IV;

    /**
     * Created in onCreate and recreated in onHiddenChanged if null; pausing or hiding cancels it.
     */
    private TimeCount timeCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginPresenter = new LoginPresenter(this);
        timeCount = new TimeCount(3000, 1000);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(this.getLayoutByName("fragment_special_login_select_view_gm"), null, false);
        hasAccount_TV = view.findViewById(this.getIdByName("tv_special_login_by_already_count"));
        changeAccount_TV = view.findViewById(this.getIdByName("tv_special_login_change_account"));
        hasAccount_LL = view.findViewById(this.getIdByName("ll_special_login_by_already_count"));
        loadingimg = view.findViewById(this.getIdByName("iv_my_progress_loading_guaimao"));
        changeAccount_TV.setOnClickListener(this);
        hasAccount_LL.setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Phone wins over nickname when both are saved.
        if (!TextUtils.isEmpty(UserData.phone)) {
            hasAccount_TV.setText(UserData.phone);
        } else if (!TextUtils.isEmpty(UserData.nickname)) {
            hasAccount_TV.setText(UserData.nickname);
        }else{
            hasAccount_TV.setText("以已有账号登录");
        }

        // The timer starts with the view. It is cancelled in onPause and when hidden, and counts
        // from the full 3 s again on resume and when shown.
        startPlayAnimator();
        timeCount.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            // Cancelling first drops any countdown in progress, so the one started in
            // onViewCreated is replaced by a fresh 3 s run. A hidden fragment keeps its timer
            // stopped.
            timeCount.cancel();
            timeCount.start();
        }
    }


    private void startPlayAnimator(){
        Animation operatingAnim = AnimationUtils.loadAnimation(baseActivity, Config.getAnimByName("loading_tip_guaimao"));
        operatingAnim.setInterpolator(new LinearInterpolator());
        if (operatingAnim != null) {
            loadingimg.startAnimation(operatingAnim);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            if (timeCount != null) {
                timeCount.cancel();
            }

        } else {
            if(timeCount==null){
                timeCount = new TimeCount(3000, 1000);
            }
            timeCount.start();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != hasAccount_LL.getId() && v.getId() == changeAccount_TV.getId()) {
            // Storing true here means UserActivity.showLoginView sends the next login to the
            // entrance view, because it shows this fragment only when the flag is false.
            SharedPreferencesUtil.saveBoolean("gm_is_logout_by_user", true);
            goToLoginEntranceFragment();
        }
    }

    private void goToLoginEntranceFragment() {
        LoginEntranceFragment loginEntranceFragment = LoginEntranceFragment.getFragmentByName(baseActivity, LoginEntranceFragment.class);
        redirectFragmentCantGoBack(loginEntranceFragment);
    }

    private void loginByToken() {
        loginPresenter.loginByToken(UserData.token);
    }

    @Override
    public void loginSuccess(boolean isRegister) {
        super.loginSuccess(isRegister);
    }

    @Override
    public void loginFail() {
        super.loginFail();
        // A failed automatic login sends the user to the login entrance.
        goToLoginEntranceFragment();
    }

    @Override
    public void onPause() {
        super.onPause();
        if(timeCount!=null){
            timeCount.cancel();
        }
    }


    /**
     * Counts 3000 ms in 1000 ms steps. Ticks do nothing; only onFinish acts.
     */
    class TimeCount extends CountDownTimer {
        //最大时间，间隔时间 单位毫秒
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//总时间，间隔时间
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            // The login state is checked at finish time, so a login completed elsewhere during the
            // 3 s skips the attempt. Phone and password are used only if both are non-empty;
            // otherwise a non-empty token is tried, and with neither nothing happens.
            if (!UserModel.getInstance().isLogin()) {
                if (!TextUtils.isEmpty(UserData.phone) && !TextUtils.isEmpty(UserData.pwd)) {
                    loginPresenter.login(UserData.phone, UserData.pwd);
                } else if (!TextUtils.isEmpty(UserData.token)) {
                    loginPresenter.loginByToken(UserData.token);
                }
            }
        }

    }
}
