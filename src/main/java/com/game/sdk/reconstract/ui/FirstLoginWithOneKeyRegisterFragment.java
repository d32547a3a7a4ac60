/*
 * Offers three entries on first login: log in with an existing account, create an account by hand,
 * or register in one step by SMS. One-key registration sends a '#'-separated message, built from a
 * random seven-character string and device details, to a configured number. Meanwhile a 20-second
 * CountDownTimer drives a countdown in a loading dialog. The SMSUtil callbacks decide what
 * follows: on success the code waits briefly, then shows a confirmation dialog or logs in by GUID
 * at once; on failure it falls back to the login screen. isSendingSMS, the timer and the dialog
 * views are shared by the click handlers, lifecycle callbacks and the timer.
 */
package com.game.sdk.reconstract.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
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
import com.game.sdk.reconstract.constants.BundleConstants;
import com.game.sdk.reconstract.manager.LoginPresenter;
import com.game.sdk.reconstract.model.UserData;
import com.game.sdk.reconstract.utils.DeviceUtil;
import com.game.sdk.reconstract.utils.GlobalUtil;
import com.game.sdk.reconstract.utils.SMSUtil;

import java.security.SecureRandom;

public class FirstLoginWithOneKeyRegisterFragment extends UserBaseFragment implements View.OnClickListener, SMSUtil.SMSSendResultListener,PurchaseSuccessDialogFragment.PurchaseSuccessDialogListener {

    public TextView hasAccount_TV;
    public TextView createAccount_TV;

    private LinearLayout oneKeyReg_LL;

    private LoginPresenter loginPresenter;
    private boolean isSendingSMS = false;
    private boolean smsSendSuccess = false;
    /**
     * Total registration wait in milliseconds; it is static and non-final, so a single value
     * serves every instance.
     */
    private static int MAX_MILLIS_TO_WAIT = 20 * 1000;
    private TimeCount timeCount;
    /**
     * Built on the first showLoading call and reused afterwards; loadingImage and loadingTitle
     * point into its window and are looked up again each time it is shown.
     */
    private AlertDialog loadingDialog = null;
    private ImageView loadingImage = null;
    private TextView loadingTitle = null;

    /**
     * Seconds left in the countdown text; reset to 20 (20000 / 1000) before each timer start and
     * lowered by TimeCount.onTick.
     */
    private int timeSeconds = MAX_MILLIS_TO_WAIT/1000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginPresenter = new LoginPresenter(this);
        // One timer per fragment with a one-second tick; each start runs it again from the full
        // duration.
        timeCount = new TimeCount(MAX_MILLIS_TO_WAIT, 1000);// 构造CountDownTimer对象
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(getLayoutByName("fragment_first_login_view_with_one_key_register_gm"),null,false);

        hasAccount_TV = (TextView) view.findViewById(getIdByName("tv_first_login_by_already_account_gm"));
        createAccount_TV = (TextView) view.findViewById(getIdByName("tv_login_create_account_gm"));
        oneKeyReg_LL = (LinearLayout)view.findViewById(getIdByName("ll_first_login_one_key_register"));

        hasAccount_TV.setOnClickListener(this);
        createAccount_TV.setOnClickListener(this);
        oneKeyReg_LL.setOnClickListener(this);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onClick(View v) {

        // Dispatches by view id to the login screen, the register screen or the one-key SMS flow.
        if (v.getId() == hasAccount_TV.getId()) {
            goToLoginView();
        } else if (v.getId() == createAccount_TV.getId()){
            goToRegisterView();
        }else if(v.getId() == oneKeyReg_LL.getId())
        {
            goToOneKeyReg();
        }
    }

    @Override
    public void showLoading(String title) {
        // The dialog is created once and cannot be closed by the back key or an outside tap while
        // loading; TimeCount allows outside taps near the end of the countdown.
        if (loadingDialog == null) {
            loadingDialog = new AlertDialog.Builder(baseActivity).create();
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
        }

        if (loadingDialog != null) {
            // The content view is set after show, so it replaces the default AlertDialog layout,
            // and the title and image views are found again from the window on every call.
            loadingDialog.show();
            loadingDialog.getWindow().setContentView(getLayoutByName("layout_my_progress_with_count_down_guaimao"));
            loadingTitle = (TextView) loadingDialog.getWindow().findViewById(getIdByName("tv_my_progress_title_guaimao"));
            loadingImage = (ImageView) loadingDialog.getWindow().findViewById(getIdByName("iv_my_progress_loading_guaimao"));
            loadingTitle.setText(title);
        }

        // The spinner animation is loaded from a resource named through Config and runs at a
        // constant rate.
        Animation operatingAnim = AnimationUtils.loadAnimation(baseActivity, Config.getAnimByName("loading_tip_guaimao"));
        operatingAnim.setInterpolator(new LinearInterpolator());
        if (operatingAnim != null) {
            loadingImage.startAnimation(operatingAnim);
        }
    }


    private void goToOneKeyReg()
    {
            // The SMS is sent first, then the countdown is reset to its full length and started;
            // dismissLoading later cancels it.
            sendSMS();
            timeSeconds = MAX_MILLIS_TO_WAIT/1000;
            timeCount.start();
    }

    private void sendSMS() {
        showLoading("短信发送中~");
        // Marks a send in progress, so onPause restarts the countdown instead of cancelling it.
        isSendingSMS = true;
        String content = generateSMSContent();
        SMSUtil smsUtil = new SMSUtil(baseActivity,this);
        smsUtil.sendSMS(Config.getSmsPhoneNumber(),content);
    }

    @Override
    public void dismissLoading() {
        // Cancelling the timer here means every outcome that closes the dialog also stops the
        // countdown.
        if (timeCount != null) {
            timeCount.cancel();
        }

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingImage.clearAnimation();
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // While a send is still pending, leaving the screen restarts the countdown from 20
        // seconds; otherwise any running countdown is stopped.
        if (isSendingSMS && timeCount != null) {
            timeSeconds = MAX_MILLIS_TO_WAIT/1000;
            timeCount.start();
        } else if (timeCount != null){
            timeCount.cancel();
        }
    }

    private String generateSMSContent() {
        // Fields in order: 2 in debug mode or 1 otherwise, the random seven-character string (also
        // saved in UserData.tmpPwd), the IP string, the promote value, the game id, the IMEI, the
        // MAC address and the GUID, all joined by '#'.
        return (Config.isDebug() ? "2#" : "1#") +
                getFixLengthString(7) + "#" +
                DeviceUtil.getIpLongString() + "#" +
                Config.getPromote() + "#" +
                Config.getGameId() + "#" +
                DeviceUtil.getIMEI(baseActivity) + "#" +
                GlobalUtil.getLocalMacAddress(baseActivity) + "#" +
                DeviceUtil.getGuid();
    }


    private void goToRegisterView() {
        goToRegister(RegisterOrBindFragment.VIEW_TYPE_REGISTER);
    }

    private void goToLoginView() {
        LoginEntranceFragment loginEntranceFragment = LoginEntranceFragment.getFragmentByName(getActivity(),LoginEntranceFragment.class);
        redirectFragment(loginEntranceFragment);
    }

    /**
     * Hands the requested view type to the register fragment through its arguments bundle before
     * redirecting to it.
     */
    private void goToRegister(int registerByType) {
        RegisterOrBindFragment registerFragment = RegisterOrBindFragment.getFragmentByName(baseActivity, RegisterOrBindFragment.class);
        Bundle data = new Bundle();
        data.putInt(BundleConstants.DATA_FOR_REGISTER_TYPE_REGISTER, registerByType);
        registerFragment.setArguments(data);

        redirectFragment(registerFragment);
    }

    private String getFixLengthString(int strLength) {

        SecureRandom rm = new SecureRandom();

        // 获得随机数
        double randomNumber = (1 + rm.nextDouble()) * Math.pow(10, strLength);

        // 将获得的获得随机数转化为字符串
        String fixLengthString = String.valueOf(randomNumber);
        // The value lies in [10^strLength, 2·10^strLength). For 7 it is at least 1e7, which
        // Double.toString writes in scientific form, so 12345678.9 becomes "1.23456789E7" and
        // substring(2, 9) gives "2345678", the digits after the leading "1.". The result is stored
        // in UserData.tmpPwd as well as returned.
        UserData.tmpPwd = fixLengthString.substring(2, strLength + 2);
        // 返回固定的长度的随机数
        return UserData.tmpPwd;
    }

    @Override
    public void onSendSuccess() {
        // Clears the pending flag and dismisses the dialog, which also cancels the countdown.
        isSendingSMS = false;
        smsSendSuccess = true;
        dismissLoading();

        // waiting for the sms status
        Handler h = new Handler();
        // After 600 ms the confirmation dialog is shown only if the fragment is resumed; otherwise
        // the flow goes straight to onSuccessConfirm.
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isResumed()) {
                    showSendSuccessDialog();
                } else {
                    onSuccessConfirm();
                }
            }
        }, 600);
    }

    private void showSendSuccessDialog() {
        // A new dialog is created each time, with this fragment as its listener, so confirming it
        // leads to onSuccessConfirm.
        OneKeyRegisterSuccessDialogFragment dialogFragment = new OneKeyRegisterSuccessDialogFragment();
        dialogFragment.setListener(this);
        dialogFragment.show(baseActivity.getFragmentManager(),"sms_register_success");
    }

    @Override
    public void onSendFailed() {
        isSendingSMS = false;
        dismissLoading();
        // Simulates a tap on the existing-account entry, which onClick routes to goToLoginView.
        hasAccount_TV.performClick();
    }

    @Override
    public void onSuccessConfirm() {
        dismissLoading();
        // Stores the device phone number in UserData, then starts the GUID login 500 ms later.
        UserData.phone = DeviceUtil.getPhoneNumber();
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            public void run() {
                loginPresenter.loginByGuid();
            }
        }, 500);
    }

    @Override
    public void loginFail() {
        super.loginFail();
        goToLoginView();
    }

    /**
     * An inner class, so its callbacks can reach the fragment's dialog, flags and timeSeconds.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Reached either when the timer expires or from onTick once timeSeconds hits zero; it
            // closes the dialog, shows a failure toast, and resets the count and the pending flag.
            dismissLoading();
            GlobalUtil.shortToast("注册失败~请创建账号或已有账号登录~");

            timeSeconds = MAX_MILLIS_TO_WAIT/1000;
            isSendingSMS = false;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The post-decrement shows the current value and then lowers it, so the first tick
            // shows 20s and leaves 19. Once 11 has been shown, timeSeconds is 10 and outside taps
            // may close the dialog.
            if (timeSeconds > 0) {
                loadingTitle.setText("注册中~ " + timeSeconds-- + "s");
                loadingDialog.setCanceledOnTouchOutside(timeSeconds <= 10);
            } else {
                onFinish();
            }
        }
    }
}
