/*
 * Entry screen that first checks the app's signing certificate against a fixed fingerprint and
 * closes with a toast when it does not match. On a match it reads the "first" preference. Below 23
 * it shows a three-page guide pager and writes the guide URL to "mainurl" and 23 to "first", so
 * later launches go straight to MainActivity without animation. The layout is set and the views
 * bound only on the guide path, so vpStartpage stays null when the activity forwards to
 * MainActivity.
 */
package com.dalsator.reborn.wxb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalsator.reborn.wxb.R;
import com.dalsator.reborn.wxb.base.BaseActivity;
import com.dalsator.reborn.wxb.fragment.StartFragment;
import com.dalsator.reborn.wxb.utils.MLog;
import com.dalsator.reborn.wxb.utils.SignCheck;
import com.dalsator.reborn.wxb.utils.Spf;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FirstStartActivity extends BaseActivity implements View.OnTouchListener {


    @BindView(R.id.vp_startpage)
    public ViewPager vpStartpage;


    /**
     * The activity holds the only strong reference to this list; the adapter keeps just a weak
     * one.
     */
    private List<StartFragment> fragments;


    private String guideUrl;


    private void gotoMainActivity() {
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        // NO_ANIMATION together with overridePendingTransition(0, 0) suppresses both the opening
        // and the closing transition, so the hop through this screen is not shown.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        finish();
        overridePendingTransition(0, 0);
    }


    private void initPages() {
        guideUrl = "https://app.example/reborn/#/guide";
        // Both values are written when the guide is shown, not when it ends, so the guide appears
        // on one launch only even if the user leaves midway.
        Spf.put("mainurl", guideUrl);
        Spf.put("first", 23);


        fragments = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // The pages are created with the strings "0", "1" and "2".
            fragments.add(StartFragment.newInstance("" + i));
        }
        StartPagerAdapter mAdapter = new StartPagerAdapter(getSupportFragmentManager(), fragments);
        vpStartpage.setAdapter(mAdapter);
        vpStartpage.setOffscreenPageLimit(0);
        vpStartpage.setOnTouchListener(this);
    }

    /**
     * Static nested class, so it does not capture the activity. getCount returns 0 and getItem
     * returns null once the weakly held list has been collected.
     */
    public static class StartPagerAdapter extends FragmentPagerAdapter {
        private WeakReference<List<StartFragment>> fragmentWeakReference;

        public StartPagerAdapter(FragmentManager fm, List<StartFragment> list) {
            super(fm);
            this.fragmentWeakReference = new WeakReference<>(list);
        }

        @Override
        public int getCount() {
            if (fragmentWeakReference.get() != null) {
                return fragmentWeakReference.get().size();
            } else {
                return 0;
            }
        }

        @Override
        public Fragment getItem(int position) {
            if (fragmentWeakReference.get() != null) {
                return fragmentWeakReference.get().get(position);
            } else {
                return null;
            }
        }
    }


    private void checkFirstLaunch() {
        // The default is 0 when the key is absent, so a fresh install takes the guide branch.
        // After initPages stores 23, the same check goes to MainActivity.
        int i = Spf.getAsInt("first", 0);
        if (i < 23) {
            setContentView(R.layout.activity_firststart);
            ButterKnife.bind(this);
            initPages();
        } else {
            gotoMainActivity();
        }
    }

    private void checkSign() {
        String sign = "22:1C:04:E3:28:0E:47:82:8A:94:F4:39:2C:17:5F:51:7B:CA:E9:1C";
        SignCheck signCheck = new SignCheck(context, sign);
        if (signCheck.check()) {
            MLog.d("签名正常");
            checkFirstLaunch();
        } else {
            MLog.d("签名异常");
            Toast.makeText(context, "签名存在异常，请下载正版app！！", Toast.LENGTH_SHORT).show();
            // Finishing without starting another activity leaves the app closed.
            finish();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView and all later setup depend on the signature check, so onCreate does
        // nothing else.
        checkSign();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes the touch so the pager does not scroll. Only a current item of 3
        // does that; every other position leaves swiping to the pager.
        int current = vpStartpage.getCurrentItem();

        switch (current) {
            case 3:
                return true;
            default:
                return false;
        }
    }

}
