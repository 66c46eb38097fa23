/*
 * Hosts a web page in a WebView under a header with a title, a share icon and two horizontal icon
 * rows, all set up from an OpenNewWebEntity carried in the intent. onCreate binds the views, reads
 * pageUrl, navBarHidden and allowShare from that entity, and then configures the WebView and the
 * header from them. After each page load, webviewLoadFinished refills the left row with back and
 * close icons. Their clicks come back through RvClick.onClick and either step back in WebView
 * history or finish the activity. The share icon builds a ShareDataContent, asks which target to
 * use in a dialog, and passes the result as JSON to the inherited share method.
 */
package com.dalsator.reborn.wxb.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalsator.reborn.wxb.R;
import com.dalsator.reborn.wxb.base.BaseWebActivity;
import com.dalsator.reborn.wxb.entity.params.HeaderIconEntity;
import com.dalsator.reborn.wxb.entity.params.HeaderIconInfo;
import com.dalsator.reborn.wxb.entity.params.OpenNewWebEntity;
import com.dalsator.reborn.wxb.entity.params.ShareDataContent;
import com.dalsator.reborn.wxb.entity.params.ShareDataToWxEntity;
import com.dalsator.reborn.wxb.utils.JsonUtils;
import com.dalsator.reborn.wxb.utils.MLog;
import com.dalsator.reborn.wxb.utils.RvClick;
import com.dalsator.reborn.wxb.widget.AllShowingRecylerView;

/**
 * Implements RvClick so that leftAdapter and rightAdapter, which are inherited along with
 * headerIconEntity, navBarHidden and allowShare, can report icon taps by event name.
 */
public class OtherActivity extends BaseWebActivity implements RvClick {

    //头部
    @BindView(R.id.layout_header)
    public RelativeLayout layoutHeader;

    public RelativeLayout rootLayout;

    @BindView(R.id.ll)
    public LinearLayout ll;

    //标题
    @BindView(R.id.tv_title)
    public TextView tvTitle;

    @BindView(R.id.img_shareicon)
    public ImageView imgShareicon;

    @BindView(R.id.other_webview)
    public WebView otherWebview;

    @BindView(R.id.rv_left)
    public AllShowingRecylerView rvLeft;

    @BindView(R.id.rv_right)
    public AllShowingRecylerView rvRight;

    /**
     * The URL from the intent. setupViews loads it once, and it is also the shared URL when
     * urlToShare is "initial".
     */
    private String pageUrl;

    private OpenNewWebEntity openWebEntity;
    /**
     * Target code put into the share JSON. It is reassigned from the dialog choice before every
     * share, so it never carries over between shares.
     */
    private int shareType = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other);
        // Binding must come first because every later step touches bound views. readIntentParams
        // must run before setupViews, which reads pageUrl, navBarHidden and allowShare.
        ButterKnife.bind(this);
        setChildView(ll);
        readIntentParams();
        setupViews();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key walks WebView history first. Only when there is no history left does the
        // superclass handle the key.
        if (otherWebview.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            otherWebview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPreInit(){
        super.onPreInit();
       setWebView(otherWebview);
    }

    @Override
    public void webviewLoadFinished() {
        super.webviewLoadFinished();
        // When navBarHidden is true, setupViews hid the header and gave the icon rows no adapters,
        // so there is nothing to rebuild.
        if (navBarHidden) {
            return;
        }
        // Both lists and both adapters are emptied before fillHeaderIcons appends back and close.
        // Without this, each reload would add two more icons: after three loads the row would hold
        // six icons instead of two.
        if (headerIconEntity != null) {
            headerIconEntity.getLeft().clear();
            headerIconEntity.getRight().clear();
            rightAdapter.clearList();
            leftAdapter.clearList();
            fillHeaderIcons();
        }
    }

    @Override
    public void handleCommand(String command, Object params, String callbackId) {
        super.handleCommand(command, params, callbackId);
    }

    @Override
    public void setTitleText(String title) {
        super.setTitleText(title);
        // A null title keeps whatever text the header already shows.
        if (null != title) {
            tvTitle.setText(title);
        }
    }

    @Override
    public void setNavBarHidden(boolean hidden) {
        super.setNavBarHidden(hidden);
        // Posting to the header's message queue makes the visibility change run on the UI thread,
        // whichever thread calls this method.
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


    /**
     * header上面的图标点击回调
     */
    @Override
    public void onClick(String eventName, String title) {
        // Only "back" and "close" have handlers. Any other event name from either adapter is
        // ignored.
        switch (eventName) {
            case "back":
                handleBack();
                break;

            case "close":
                finish();
                break;

        }
    }


    //处理返回事件
    private void handleBack() {
        // Uses the same history-first rule as the back key. If otherWebview is null, it falls
        // through to finish.
        if (otherWebview != null && otherWebview.canGoBack()) {
            otherWebview.goBack();
        } else {
            finish();
        }
    }

    private void readIntentParams() {
        // Precondition: the starting intent carries an OpenNewWebEntity under "openNewWebView".
        openWebEntity = (OpenNewWebEntity) getIntent().getSerializableExtra("openNewWebView");

        MLog.debug("uuuuuuuuuu" + openWebEntity.getUrl());
        pageUrl = openWebEntity.getUrl();
        // These Boolean fields are optional. A null keeps the current navBarHidden or allowShare
        // value.
        if (openWebEntity.getNavBarHidden() != null) {
            navBarHidden = openWebEntity.getNavBarHidden();
        }
        if (openWebEntity.getAllowShare() != null) {
            allowShare = openWebEntity.getAllowShare();
        }
    }

    private void setupViews() {
        initWebView();
        // If the URL is null, the WebView starts empty.
        if (pageUrl != null) {
            otherWebview.loadUrl(pageUrl);
        }
        // The share icon is only ever hidden here, so it stays visible unless allowShare is false.
        if (!allowShare) {
            imgShareicon.setVisibility(View.GONE);
        }
        // The icon rows get layout managers and adapters only when the header is visible.
        // webviewLoadFinished repeats the same navBarHidden check before it touches the adapters.
        if (navBarHidden) {
            layoutHeader.setVisibility(View.GONE);
        } else {
            layoutHeader.setVisibility(View.VISIBLE);
            LinearLayoutManager leftManager = new LinearLayoutManager(this);
            leftManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            LinearLayoutManager rightManager = new LinearLayoutManager(this);
            rightManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rvLeft.setLayoutManager(leftManager);
            rvRight.setLayoutManager(rightManager);
            // Icon taps in both rows come back to this activity's onClick(eventName, title).
            leftAdapter.setRvClick(this);
            rightAdapter.setRvClick(this);
            rvLeft.setAdapter(leftAdapter);
            rvRight.setAdapter(rightAdapter);
        }
    }

    @OnClick({R.id.img_shareicon})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_shareicon:
                showShareDialog();
                break;
        }
    }

    /**
     * 显示分享dialog
     */
    private void showShareDialog() {

        ShareDataContent content = new ShareDataContent();
        // The share title is whatever the header shows at the moment of the tap, which
        // setTitleText may have changed since the page opened.
        content.setTitle(tvTitle.getText().toString());

        MLog.debug("webview-geturlshare" + openWebEntity.getUrlToShare());

        // urlToShare decides the shared URL. "initial" shares pageUrl. A value starting with
        // "http", which includes https, is shared as given. Any other non-null value, for example
        // "current", shares the WebView's current URL. If urlToShare is null, the content gets no
        // URL.
        if (openWebEntity != null && openWebEntity.getUrlToShare() != null) {
            if (openWebEntity.getUrlToShare().equals("initial")) {
                MLog.debug("webview-geturlshare 进入initial" + openWebEntity.getUrlToShare());
                content.setUrl(pageUrl);
            } else if (openWebEntity.getUrlToShare().startsWith("http")) {
                MLog.debug("webview-geturlshare 进入http" + openWebEntity.getUrlToShare());
                content.setUrl(openWebEntity.getUrlToShare());
            } else {
                MLog.debug("webview-geturl----" + webView.getUrl());
                content.setUrl(webView.getUrl());
            }
        }

        AlertDialog.Builder builderList = new AlertDialog.Builder(OtherActivity.this);
        builderList.setTitle("请选择分享");

        // The item index maps to shareType: index 0 gives 0, index 1 gives 1, and index 2 gives
        // 10.
        String[] items = new String[]{"微信聊天", "朋友圈", "企业微信"};
        builderList.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    shareType = 0;
                } else if (which == 1) {
                    shareType = 1;
                } else {
                    shareType = 10;
                }

                ShareDataToWxEntity shareDataToWxEntity = new ShareDataToWxEntity(1, content, shareType);
                String params = JsonUtils.javabeanToJson(shareDataToWxEntity);
                // The choice goes through share as the share command's JSON.
                share(params);
            }
        });
        builderList.show();
    }

    /**
     * Appends back and close to the left list only. The right list was just cleared, so the right
     * row stays empty after every reload.
     */
    private void fillHeaderIcons() {
        if (headerIconEntity != null) {
            headerIconEntity.getLeft().add(new HeaderIconInfo("back"));
            headerIconEntity.getLeft().add(new HeaderIconInfo("close"));

        }

        // The only caller checks headerIconEntity for null first, so this call sees a non-null
        // entity.
        leftAdapter.addList(headerIconEntity.getLeft());

    }

}
