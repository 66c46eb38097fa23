/*
 * Configures a WebView for the app's web activities and installs a WebViewClient that reports load
 * completion and back-navigation state to the hosting BaseWebActivity. Whether JavaScript is
 * enabled depends on the URL already loaded when webViewSettings runs. MyClient reaches the
 * activity through a WeakReference. It sends tel: links to the dialer and other non-http(s) links
 * to external apps, and it blanks the page after a load error.
 */
package com.dalsator.reborn.wxb.widget;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.dalsator.reborn.wxb.R;
import com.dalsator.reborn.wxb.base.BaseWebActivity;
import com.dalsator.reborn.wxb.utils.MLog;

import java.lang.ref.WeakReference;

public class CustomWebViewSettings {

    /**
     * Keeps the settings from the most recent webViewSettings call.
     */
    private WebSettings settings;
    private BaseWebActivity mContext;

    public CustomWebViewSettings(BaseWebActivity context) {
        this.mContext = context;
    }


    public void webViewSettings(WebView webView) {
        settings = webView.getSettings();
        settings.setAllowFileAccess(true);
        if (null != webView.getUrl() && webView.getUrl().startsWith("file://")) {
            MLog.d("关闭js脚本");
            settings.setJavaScriptEnabled(false);
        }else{
            MLog.d("开启js脚本");
            settings.setJavaScriptEnabled(true);
        }
        // Wide viewport and overview mode are set again further down, and the later
        // setLoadWithOverviewMode(true) is the value that sticks.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(false);
        //允许 JavaScript 自动打开新窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        //启用地理定位
        settings.setGeolocationEnabled(true);
        //设置定位的数据库路径
        settings.setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/");

        settings.setDomStorageEnabled(true);
        // 启用应用缓存
        settings.setAppCacheEnabled(true);
        // 启用数据库
        settings.setDatabaseEnabled(true);
        settings.setDefaultFontSize(16);
        settings.setAllowFileAccessFromFileURLs(false);

        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);


        settings.setLoadsImagesAutomatically(true);
        settings.setBlockNetworkImage(false);

        // Set if the WebView should not load resources from the network.
        settings.setBlockNetworkLoads(false);
        //设置支持缩放
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);// 默认是true 显示放大缩小控件
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // 禁止记住密码
        settings.setSavePassword(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 不允许混合内容
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        //隐藏滚动条
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        // Each call installs a new MyClient that wraps the activity passed to this object's
        // constructor.
        webView.setWebViewClient(new MyClient(mContext));

        // 开启硬件加速
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    public class MyWebChromeClient extends WebChromeClient {
    }

    /**
     * Static, so it holds no implicit reference to the outer settings object; the activity field
     * keeps the dereferenced activity for use in callbacks.
     */
    public static class MyClient extends WebViewClient {
        private MProgressDialog mProgressDialog;
        private WeakReference<BaseWebActivity> mContext;

        private RlBackNotice rlBackNotice;

        private BaseWebActivity activity;
        public MyClient(BaseWebActivity context) {
            mContext = new WeakReference<BaseWebActivity>(context);
            activity = mContext.get();
            if (activity != null) {
                // This compiles only because BaseWebActivity is an RlBackNotice, and that is how
                // the activity receives the load-finished and can-go-back calls.
                setRlBackNotice(activity);
                mProgressDialog = new MProgressDialog(activity, R.style.ProgressDialog);
            }

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            MLog.d("nPageFinished---");
            // rlBackNotice stays null only when the activity was already gone at construction.
            // Otherwise every finished load reports completion and whether history allows going
            // back.
            if (rlBackNotice != null) {
                rlBackNotice.webviewLoadFinished();
                if (view.canGoBack()) {
                    rlBackNotice.isCanBack(true);

                } else {
                    rlBackNotice.isCanBack(false);

                }
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // The toast appears only when the device is offline; other load errors just clear the
            // page.
            if (activity != null && !NetWorkUtil.isNetworkConnected(activity)) {
                Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();
            }
            // Replaces the document body with whitespace so the failed page's content is not left
            // showing.
            view.loadUrl("javascript:document.body.innerHTML=\"  \"");
        }

        public void setRlBackNotice(RlBackNotice rlBackNotice) {
            this.rlBackNotice = rlBackNotice;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Opens the dialer with the number after the four-character prefix; for example,
            // tel:123 dials 123. Returning true stops the WebView from loading the link itself.
            if (url.startsWith("tel:")) {
                Intent startcall = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + url.substring(4)));
                if (activity != null)
                    activity.startActivity(startcall);
                return true;
            }

            // Any other non-http(s) scheme goes out as a browsable VIEW intent, with component and
            // selector cleared. If no app can handle it, returning false lets the WebView try to
            // load it.
            if (!url.startsWith("http:") && !url.startsWith("https:")) {

                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    if (activity != null)
                        activity.startActivity(intent);
                    return true;
                } catch (ActivityNotFoundException e) {
                    return false;

                }
            } else {
                // http and https links keep loading inside the WebView.
                return false;
            }
        }

        /**
         * Calling super keeps the platform default, which on newer API levels forwards main-frame
         * errors to the older overload above.
         */
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }
    }

}
