/*
 * Hosts the app's web content. onCreate sets the layout, binds the views and gives the container
 * to BaseWebActivity through setChildView, while onPreInit passes it the WebView. initData then
 * loads the URL stored under "mainurl", or the default release URL. A welcome overlay fades in at
 * start and is hidden after the first page finishes loading. A background thread fetches version
 * info, and a version above 23 starts DownloadApkService. Title, header visibility, bridge
 * callbacks and Back are overridden to drive the native header and the page history.
 */
package com.dalsator.reborn.wxb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.igexin.sdk.PushManager;
import com.dalsator.reborn.wxb.R;
import com.dalsator.reborn.wxb.base.BaseWebActivity;
import com.dalsator.reborn.wxb.entity.VersionInfo;
import com.dalsator.reborn.wxb.service.DownloadApkService;
import com.dalsator.reborn.wxb.utils.DownVersionJson;
import com.dalsator.reborn.wxb.utils.MLog;
import com.dalsator.reborn.wxb.utils.RvClick;
import com.dalsator.reborn.wxb.utils.Spf;
import com.dalsator.reborn.wxb.utils.WxbConstant;
import com.dalsator.reborn.wxb.widget.AllShowingRecylerView;


public class MainActivity extends BaseWebActivity implements View.OnClickListener, RvClick, DownVersionJson.DownsuccessInterface {

    @BindView(R.id.main_webview)
    public WebView mainWebview;
    @BindView(R.id.rv_left)
    public AllShowingRecylerView rvLeft;
    @BindView(R.id.rv_right)
    public AllShowingRecylerView rvRight;
    @BindView(R.id.ll)
    public LinearLayout ll;
    @BindView(R.id.rl_welcome)
    public ConstraintLayout rlWelcome;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.layout_header)
    public RelativeLayout layoutHeader;
    private String mainUrl;
    private String guideUrl;
    private long backPressTime;
    private DownVersionJson downVersionJson;
    /**
     * Looked up with findViewById because it has no binding. initWelcome uses it, so it must be
     * set before initData runs.
     */
    private ImageView iv_welcome;


    private void initData() {
        MLog.d("MainActivity-------initData");
        initWelcome();
        initWebView();

        // "mainurl" holds the URL stored by the guide, the splash or ChooseUrlActivity; an empty
        // one loads the home page.
        mainUrl = Spf.getAsString("mainurl", "");
        if (mainUrl.equals("")) {
            mainUrl = WxbConstant.RELEASE_DEFAULT_URL;
        }

        mainWebview.loadUrl(mainUrl);
        // The native header starts hidden.
        setNavBarHidden(true);

        //update
        downVersionJson = new DownVersionJson();
        downVersionJson.setDownsuccessInterface(this);
        // The version fetch runs on its own thread, keeping network work off the main thread.
        // Results come back through this activity's downSuccess and downError.
        new Thread(new Runnable() {
            @Override
            public void run() {
                downVersionJson.downVersionJson();
            }
        }).start();

    }


    /**
     * Cleared on the first webviewLoadFinished, so later page loads do not repeat the welcome
     * fade-out.
     */
    private boolean firstLoad = true;

    private void initWelcome() {

        AlphaAnimation aa = new AlphaAnimation(0.1f, 1.0f);
        aa.setDuration(1000);
        iv_welcome.startAnimation(aa);

        guideUrl = "https://app.example/reborn/#/guide";

    }

    @Override
    public void setNavBarHidden(final boolean hidden) {
        super.setNavBarHidden(hidden);
        MLog.d("---------navbar  ishidden " + hidden);
        // Posting to the header runs the visibility change on the main thread, so this method can
        // be called from other threads.
        layoutHeader.post(new Runnable() {
            @Override
            public void run() {
                if (hidden) {
                    layoutHeader.setVisibility(View.GONE);
                } else {
                    layoutHeader.setVisibility(View.VISIBLE);
                }

            }
        });
    }


    @Override
    public void setTitleText(String title) {
        super.setTitleText(title);

        // A null title leaves the current text. Titles over 8 characters are cut to their first 7
        // plus an ellipsis: 10 characters show as 7 plus "…", while exactly 8 show unchanged.
        if (title != null) {
            if (title.length() > 8) {
                tvTitle.setText(title.subSequence(0, 7) + "…");
            } else {
                tvTitle.setText(title);
            }
        }
    }

    @Override
    public void onPreInit() {
        super.onPreInit();
        MLog.d("MainActivity-------setWebviewForChild");
        setWebView(mainWebview);
    }

    @Override
    public void downError(Exception e) {
        MLog.d("下载更新信息失败，原因: " + e.getMessage());
    }

    @Override
    public void downSuccess(VersionInfo versionInfo) {
        // Only a version number greater than 23 starts the download; null info, or info at 23 or
        // below, is ignored.
        if (versionInfo != null && versionInfo.getVersion() > 23) {
            MLog.d(" 有新版本更新");
            Intent intent = new Intent(context, DownloadApkService.class);
            intent.putExtra("apk_download_url", versionInfo.getUrl());
            // The whole VersionInfo goes along as a Serializable extra beside the download URL.
            intent.putExtra("updateInfo", versionInfo);
            context.startService(intent);
        }
    }

    @Override
    public void onCameraPermissionGranted() {
        super.onCameraPermissionGranted();

    }


    @Override
    public void onPushPermissionGranted() {
        super.onPushPermissionGranted();
        // The push SDK is initialized once the storage permission requested for it is granted.
        PushManager.getInstance().initialize(getApplicationContext());

    }


    @Override
    public void handleCommand(String cmd, Object params, String callbackId) {
        super.handleCommand(cmd, params, callbackId);
    }

    @Override
    public void isCanBack(boolean canBack) {
        super.isCanBack(canBack);
    }


    @Override
    @OnClick({R.id.tv_title})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.tv_title:
                break;
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        iv_welcome = findViewById(R.id.img_welcome);
        ButterKnife.bind(this);
        setChildView(ll);
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // Back first walks the WebView history; the double-press exit applies only when there
            // is no page to go back to.
            if (mainWebview.canGoBack()) {
                mainWebview.goBack();
            } else {
                // A second Back within 2000 ms exits. Presses at t=0 and t=1500 quit, but at t=0
                // and t=2500 the second press only shows the toast again and restarts the window.
                // backPressTime starts at 0, so the first press always shows the toast.
                if ((System.currentTimeMillis() - backPressTime) > 2000) {
                    Toast.makeText(this, "请再按一次退出程序哦~", Toast.LENGTH_SHORT).show();
                    backPressTime = System.currentTimeMillis();
                } else {
                    finish();
                    // System.exit also ends the process, stopping any threads and services running
                    // in it.
                    System.exit(0);
                }
            }
            // Back is always consumed here, so super never sees it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {

        super.onPause();
        MLog.d("---main---onPause");

    }

    @Override
    public void onResume() {

        super.onResume();
        MLog.d("---main---onResume");

    }


    @Override
    public void closeActivity() {
        // This screen cannot be closed from the page: the close request is answered with a failure
        // on the pending callbackId.
        jsBridge.notifyFailure(callbackId, "无法关闭");

    }

    @Override
    public void webviewLoadFinished() {
        super.webviewLoadFinished();
        if (firstLoad) {
            firstLoad = false;
            // Posted to the overlay so the animation and the visibility change run on the main
            // thread.
            rlWelcome.post(new Runnable() {
                @Override
                public void run() {
                    AlphaAnimation aa = new AlphaAnimation(1.0f, 0.1f);
                    aa.setDuration(1000);
                    rlWelcome.startAnimation(aa);
                    rlWelcome.setVisibility(View.GONE);
                }
            });

        }

    }

    /**
     * RvClick callback. "custom" forwards its data to the page as a customNavButtonClick event,
     * "back" steps the WebView back, and other types are ignored.
     */
    @Override
    public void onClick(String type, String data) {
        switch (type) {
            case "custom":
                jsBridge.sendWebEvent("customNavButtonClick", data);
                break;
            case "back":
                mainWebview.goBack();
                break;
        }
    }
}
