/*
 * A text button that counts down once onClick is called and then restores its label. The timer
 * field doubles as the running flag. normalText keeps the label read at the start.
 */
package com.game.sdk.reconstract.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 获取验证码按钮：onClick(View)开始60秒倒计时，倒计时中不可用并显示剩余秒数，结束后恢复原文字。
 * 点击事件由外部设置，倒计时只在验证码发送成功后由调用方显式启动。
 */
public class CountDownButton extends TextView {

    private static final int MAX_SECONDS = 60;

    private CountDownTimer timer;
    private CharSequence normalText;

    public CountDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onClick(View v) {
        // 倒计时中再次调用不重新计时
        if (timer != null)
            return;
        normalText = getText();
        setEnabled(false);
        // 60 × 1000 = 60 000 ms in total, with one tick every 1 000 ms.
        timer = new CountDownTimer(MAX_SECONDS * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up, so a tick with 59 990 ms left gives (59 990 + 999) / 1000 = 60 and
                // shows 60s rather than 59s.
                setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                setText(normalText);
                setEnabled(true);
                // Clearing the field lets the next onClick start a new countdown.
                timer = null;
            }
        };
        timer.start();
    }

    public interface TimeEndListener {
    }
}
