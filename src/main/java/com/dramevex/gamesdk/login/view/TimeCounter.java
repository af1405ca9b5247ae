/*
 * Turns a TextView into a countdown label for sending a code. While ticking, the label cannot be
 * clicked and shows the whole seconds left; onFinish or setCancel restores the send-code text, its
 * colour and clickability. isTicking is static, so it reflects whichever instance last ticked or
 * finished.
 */
package com.dramevex.gamesdk.login.view;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.TextView;

public class TimeCounter extends CountDownTimer {

    private TextView textView;
    private static boolean isTicking = false;

    public TimeCounter(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        isTicking = true;
        if (null != textView) {
            textView.setClickable(false);
            textView.setTextColor( Color.parseColor("#FF6E5A"));
            // Integer division floors the value, so 59,999 ms left shows as 59 seconds.
            textView.setText(millisUntilFinished / 1000 + "秒");
        }
    }

    @Override
    public void onFinish() {
        isTicking = false;
        if (null != textView) {
            textView.setText("发送验证码");
            textView.setTextColor(Color.parseColor("#ffFD6561"));
            textView.setClickable(true);
        }
    }
    public void setCancel(){
        // Cancelling stops the ticks before the label is reset, so a late onTick cannot overwrite
        // the restored text.
        this.cancel();
        textView.setText("发送验证码");
        textView.setTextColor(Color.parseColor("#ffFD6561"));
        textView.setClickable(true);
    }
}
