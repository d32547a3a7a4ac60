/*
 * Login entry screen that pre-fills the phone and password fields from saved user data, asks the
 * server whether this device has played before, and shows the quick-entry button only when it has.
 * Clicks on one shared listener either start a login through the presenter or open another
 * fragment: verify-code login, third-party login, or the shared register/forgot-password fragment.
 * The third-party area expands and collapses with animations, and one flag tracks which way the
 * next tap goes.
 */
package com.game.sdk.reconstract.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.sdk.reconstract.constants.BundleConstants;
import com.game.sdk.reconstract.listeners.HttpRequestCallback;
import com.game.sdk.reconstract.manager.LoginManager;
import com.game.sdk.reconstract.manager.LoginPresenter;
import com.game.sdk.reconstract.model.CheckResultEntity;
import com.game.sdk.reconstract.model.UserData;
import com.game.sdk.reconstract.presenter.UserModel;
import com.game.sdk.reconstract.utils.DeviceUtil;
import com.game.sdk.reconstract.utils.GlobalUtil;

/**
 * 登录入口Fragment
 */
public class LoginEntranceFragment extends UserBaseFragment implements View.OnClickListener{

    private RelativeLayout back_RL;//返回
    private ImageView qq_IV;//qq登陆
    private ImageView weibo_IV;//微博登陆
    private RelativeLayout thirderArrow_RL;//第三方登陆动画区域
    private EditText userName_ET;//用户名
    private EditText password_ET;//密码
    private TextView login_TV;//登陆游戏
    private TextView forgetPassword_TV;//忘记密码
    private TextView fastLogin_TV;//快速进入游戏
    private TextView thirdLoginTips_TV;//第三方登陆提示
    private TextView verifyCodeLogin_TV;//验证码登陆
    private LinearLayout otherLoginWays_LL;//验证码登陆与第三方登陆容器
    private LinearLayout thirdWaysContainer_LL;//第三方登陆容器
    private TextView register_TV;//注册

    /**
     * Starts false, so the first tap on the third-party container expands it; showThirdLogin flips
     * it on every tap.
     */
    private boolean isThirdExpand = false;//第三方入口是否已经展开

    /**
     * Built in onCreate with this fragment, which runs before the view exists, so every click
     * handler can rely on it.
     */
    private LoginPresenter loginPresenter;//登陆类

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginPresenter = new LoginPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent and attachToRoot false; the view is returned and attached by the
        // fragment framework. Views are then looked up by resource name and stored in fields,
        // because onViewCreated, onClick and the animations use them later.
        View view = inflater.inflate(getLayoutByName("fragment_login_entrance_gm"),null,false);

        back_RL = view.findViewById(getIdByName("rl_login_entrance_back_gm"));
        qq_IV = view.findViewById(getIdByName("iv_login_entrance_qq_login_gm"));
        weibo_IV = view.findViewById(getIdByName("iv_login_entrance_weibo_login_gm"));
        thirderArrow_RL = view.findViewById(getIdByName("rl_login_entrance_third_login_tips_arrow"));
        userName_ET = view.findViewById(getIdByName("et_login_entrance_user_name_gm"));
        password_ET = view.findViewById(getIdByName("et_login_entrance_password_gm"));
        login_TV = view.findViewById(getIdByName("tv_login_entrance_login_btn_gm"));
        forgetPassword_TV = view.findViewById(getIdByName("tv_login_entrance_forget_password_gm"));
        fastLogin_TV = view.findViewById(getIdByName("tv_login_entrance_fast_login_gm"));
        thirdLoginTips_TV = view.findViewById(getIdByName("tv_login_entrance_third_login_tips_gm"));
        verifyCodeLogin_TV = view.findViewById(getIdByName("tv_login_entrance_verify_code_login_gm"));
        otherLoginWays_LL = view.findViewById(getIdByName("ll_login_entrance_other_login_way_gm"));
        thirdWaysContainer_LL = view.findViewById(getIdByName("ll_login_entrance_third_ways_container"));
        register_TV = view.findViewById(getIdByName("tv_login_entrance_forget_register_gm"));

        // All clickable views share this fragment as listener and onClick tells them apart by id.
        // The arrow area, the tips text and the other-ways container only animate and get no
        // listener.
        back_RL.setOnClickListener(this);
        qq_IV.setOnClickListener(this);
        weibo_IV.setOnClickListener(this);
        login_TV.setOnClickListener(this);
        forgetPassword_TV.setOnClickListener(this);
        verifyCodeLogin_TV.setOnClickListener(this);
        thirdWaysContainer_LL.setOnClickListener(this);
        register_TV.setOnClickListener(this);
        fastLogin_TV.setOnClickListener(this);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // New users get the device phone number and an empty password field. Returning users get
        // the stored phone, and a non-empty tmpPwd wins over pwd; for example tmpPwd "a1" and pwd
        // "b2" fill in "a1".
        if(UserData.isFirstIn){
            //新用户设置手机号为本机手机号
            userName_ET.setText(DeviceUtil.getPhoneNumber());
        }else {
            //老用户设置手机号和密码登录信息
            String userName = UserData.phone;
            String password = UserData.pwd;
            String tmpPwd = UserData.tmpPwd;
            userName_ET.setText(TextUtils.isEmpty(userName)?"":userName);
            if (!TextUtils.isEmpty(tmpPwd)) {
                password_ET.setText(tmpPwd);
            } else {
                password_ET.setText(TextUtils.isEmpty(password)?"":password);
            }
        }

        //查询此设备是否已经登陆
        LoginManager.checkDeviceHasPlayed(GlobalUtil.getDeviceNo(baseActivity), new HttpRequestCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);

                // The cast assumes the callback delivers a CheckResultEntity for this request.
                CheckResultEntity resultEntity = (CheckResultEntity) data;
                fastLogin_TV.setVisibility(resultEntity.hasRegistered ? View.VISIBLE : View.GONE);

            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // This check is separate from the else-if chain below, so after a back tap the id is still
        // compared with the other buttons.
        if (v.getId() == back_RL.getId()) {
            onBackPressed();
        }

        if (v.getId() == login_TV.getId()) {//登陆游戏
            loginGame();
        } else if (v.getId() == fastLogin_TV.getId()) {//快速进入游戏
            fastLogin();
        } else if (v.getId() == verifyCodeLogin_TV.getId()) {//验证码登录
            goToLoginByVerifyCode();
        } else if (v.getId() == thirdWaysContainer_LL.getId()) {//第三方登陆入口
            showThirdLogin();
        } else if (v.getId() == qq_IV.getId()) {//qq登录
            qqLogin();
        } else if (v.getId() == weibo_IV.getId()) {//微博登录
            weiboLogin();
        } else if (v.getId() == forgetPassword_TV.getId()) {//忘记密码
            // Forgot-password reuses RegisterOrBindFragment with type 3, and register uses type 1. The
            // value is passed under the same bundle key in goToRegister.
            goToRegister(RegisterOrBindFragment.VIEW_TYPE_FORGET);
        } else if (v.getId() == register_TV.getId()) {//注册
            goToRegister(RegisterOrBindFragment.VIEW_TYPE_REGISTER);
        }
    }

    /**
     * 展示第三方登陆
     */
    private void showThirdLogin() {
        // The slide starts from the arrow's current offset rather than a fixed one, so a tap
        // during a running slide reverses it from where it is, for example from -4 back to 0.
        final float currentTranslationX = thirderArrow_RL.getTranslationX();
        if (isThirdExpand) {//已经展开
            ObjectAnimator leftTranslation = ObjectAnimator.ofFloat(thirderArrow_RL, "translationX", currentTranslationX, 0);
            leftTranslation.setDuration(300);
            leftTranslation.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    thirdLoginTips_TV.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            // On collapse the container is hidden at once, and the tips text comes back only when
            // the 300 ms slide back to 0 ends.
            otherLoginWays_LL.setVisibility(View.GONE);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(leftTranslation);
            animatorSet.start();
        } else {//收缩着
            // Expanding moves the arrow to -10 px and hides the tips text as soon as the slide
            // starts.
            ObjectAnimator leftTranslation = ObjectAnimator.ofFloat(thirderArrow_RL, "translationX", currentTranslationX, -10);
            leftTranslation.setDuration(300);
            leftTranslation.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    thirdLoginTips_TV.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            //验证码登录与三方登录容器动画
            ObjectAnimator alphaTranslation = ObjectAnimator.ofFloat(otherLoginWays_LL, "alpha", 0, 1);
            alphaTranslation.setDuration(50);
            alphaTranslation.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // By the time this runs the flag has already been flipped to true below, so it
                    // is false here only if another tap collapsed the area during the animation.
                    if (isThirdExpand) {
                        otherLoginWays_LL.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            AnimatorSet animatorSet = new AnimatorSet();
            // The 50 ms fade starts only after the slide ends, and the container is set VISIBLE
            // when the fade ends, 350 ms after the tap, unless a second tap collapsed it meanwhile.
            animatorSet.play(alphaTranslation).after(leftTranslation);
            animatorSet.start();
        }


        // Flipped right after the animations start, not when they end, so the listeners above and
        // the next tap already see the new state.
        isThirdExpand = !isThirdExpand;
    }

    /**
     * 进入验证码登陆
     */
    private void goToLoginByVerifyCode() {
        // Fetched through the base helper by class and passed to redirectFragment, which switches
        // the screen.
        LoginByVerifyCodeFragment verifyCodeFragment = getFragmentByName(getActivity(), LoginByVerifyCodeFragment.class);
        redirectFragment(verifyCodeFragment);
    }

    /**
     * token登录游戏
     */
    private void loginByToken(String token) {
        loginPresenter.loginByToken(token);
    }

    /**
     * 登录游戏
     */
    private void loginGame() {
        // A tap while UserModel already reports a logged-in user does nothing, so no second login
        // request is sent.
        if (!UserModel.getInstance().isLogin()) {
            loginPresenter.login();
        }
    }

    /**
     * 快速进入游戏
     */
    private void fastLogin() {
        loginPresenter.fastLogin();
    }

    /**
     * qq登陆
     */
    private void qqLogin() {
        // The arguments are replaced with a new Bundle each time, so values from an earlier call
        // do not carry over.
        ThirdLoginFragment thirdLoginFragment = ThirdLoginFragment.getFragmentByName(baseActivity, ThirdLoginFragment.class);
        Bundle bundle = new Bundle();
        //此处参数为第三方登陆类型：1.qq；2.微博
        bundle.putInt("type", 1);
        //此处参数为第三方登陆行为：3.登陆
        bundle.putInt("action", 3);
        thirdLoginFragment.setArguments(bundle);
        redirectFragment(thirdLoginFragment);
    }

    /**
     * 微博登陆
     */
    private void weiboLogin() {
        ThirdLoginFragment thirdLoginFragment = ThirdLoginFragment.getFragmentByName(baseActivity, ThirdLoginFragment.class);
        Bundle bundle = new Bundle();
        //此处参数为第三方登陆类型：1.qq；2.微博
        bundle.putInt("type", 2);
        //此处参数为第三方登陆行为：3.登陆
        bundle.putInt("action", 3);
        thirdLoginFragment.setArguments(bundle);
        redirectFragment(thirdLoginFragment);
    }

    @Override
    public String getPhone() {
        // Trimmed text of the phone field; spaces typed around the number are dropped, and a blank
        // field gives an empty string.
        return userName_ET.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        // Trimmed text of the password field, so leading and trailing spaces are not part of the
        // value returned.
        return password_ET.getText().toString().trim();
    }


    @Override
    public void loginSuccess(boolean isRegister) {
        super.loginSuccess(isRegister);
    }

    /**
     * Shared by register and forgot-password. Only the int under DATA_FOR_REGISTER_TYPE_REGISTER
     * differs, and it chooses which form the target fragment shows.
     */
    private void goToRegister(int type) {
        RegisterOrBindFragment registerFragment = RegisterOrBindFragment.getFragmentByName(baseActivity, RegisterOrBindFragment.class);
        Bundle bundle = new Bundle();
        bundle.putInt(BundleConstants.DATA_FOR_REGISTER_TYPE_REGISTER, type);
        registerFragment.setArguments(bundle);
        redirectFragment(registerFragment);
    }
}
