/*
 * A splash screen. On create it stores a guide URL under the "mainurl" preference key and fades
 * the welcome image in over 500 ms. When the fade ends it starts a 2-second SplashTimer whose
 * finish opens MainActivity and closes the splash. The test button cancels the timer and opens
 * ChooseUrlActivity instead. onDestroy cancels the timer so that no navigation happens after the
 * screen is gone.
 */
package com.dalsator.reborn.wxb.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalsator.reborn.wxb.R;
import com.dalsator.reborn.wxb.base.BaseActivity;
import com.dalsator.reborn.wxb.utils.Spf;

public class WelcomeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created when the animation is set up but started only when the fade ends, so it is already
     * non-null for the button handler and onDestroy.
     */
    private SplashTimer countDownTimer;

    private String guideUrl;

    @BindView(R.id.img_welcome)
    public ImageView imgWelcome;

    @BindView(R.id.testbutton)
    public Button testbutton;

    @OnClick({R.id.testbutton})
    public void onbClick(View view) {
        switch (view.getId()) {
            case R.id.testbutton:
                // Cancel first so the timer cannot also open MainActivity after this jump.
                countDownTimer.cancel();
                startActivity(new Intent(WelcomeActivity.this, ChooseUrlActivity.class));
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        ButterKnife.bind(this);

        guideUrl = "https://portal.example/app/#/guide";
        // Written on every launch, replacing any earlier value under "mainurl".
        Spf.put("mainurl", guideUrl);

        startWelcomeAnimation();

    }

    @Override
    public void onClick(View view) {
    }

    //让输入框获取焦点并弹出软键盘
    public void showSoftInput(EditText editText) {
        if (editText != null) {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            ((InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }


    private void startWelcomeAnimation() {
        // 2000 ms total with 1000 ms ticks. onTick does nothing, so only the finish matters.
        // Counting the 500 ms fade, MainActivity opens about 2.5 s after launch.
        countDownTimer = new SplashTimer(2000, 1000, true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
        alphaAnimation.setDuration(500);
        imgWelcome.startAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //动画结束，倒计时
                countDownTimer.start();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Leaving the splash stops the countdown, so MainActivity does not open after the user left.
        countDownTimer.cancel();
    }

    //启动MainActivity
    private void startMainActivity() {
        Intent intent = new Intent();
        intent.setClass(WelcomeActivity.this, MainActivity.class);
        startActivity(intent);
        // Finishing the splash means the back key in MainActivity does not return to it.
        finish();
    }

    /**
     * A non-static inner class, so onFinish can call the activity's private startMainActivity.
     */
    public class SplashTimer extends CountDownTimer {

        private boolean jumpOnFinish;

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public SplashTimer(long millisInFuture, long countDownInterval, boolean jumpOnFinish) {
            super(millisInFuture, countDownInterval);
            this.jumpOnFinish = jumpOnFinish;
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            // With jumpOnFinish false, the countdown would end silently. The only constructor call
            // here passes true.
            if (jumpOnFinish) {
                startMainActivity();
            }
        }
    }
}
