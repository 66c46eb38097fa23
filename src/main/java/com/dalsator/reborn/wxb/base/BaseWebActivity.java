/*
 * Hosts a web page in a WebView and carries out the commands the page sends through a JavaScript
 * bridge, replying to each command through its callback id. handleCommand stores the id of the
 * incoming command, then sends it to a handler that answers with sendWebResponse or notifyFailure.
 * Two in-app broadcast receivers store the latest push payload and client id, then tell the page
 * with an event that it can ask for them. Page file inputs go through a gallery-or-camera dialog,
 * and onActivityResult hands the resulting URIs back to the stored WebView callback. Subclasses
 * must call setWebView and setChildView before initWebView, and onDestroy depends on initWebView
 * having registered the receivers.
 */
package com.dalsator.reborn.wxb.base;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.igexin.sdk.PushManager;
import com.dalsator.reborn.wxb.activity.OtherActivity;
import com.dalsator.reborn.wxb.activity.PdfActivity;
import com.dalsator.reborn.wxb.adapter.RvHeaderIconAdapter;
import com.dalsator.reborn.wxb.entity.DeviceData;
import com.dalsator.reborn.wxb.entity.LocationData;
import com.dalsator.reborn.wxb.entity.PopRvShareEntity;
import com.dalsator.reborn.wxb.entity.PushClientData;
import com.dalsator.reborn.wxb.entity.event.ClientIdEvent;
import com.dalsator.reborn.wxb.entity.event.ReceiveMessageDataEvent;
import com.dalsator.reborn.wxb.entity.params.HeaderIconEntity;
import com.dalsator.reborn.wxb.entity.params.OpenNewWebEntity;
import com.dalsator.reborn.wxb.entity.params.OpenPdfEntity;
import com.dalsator.reborn.wxb.entity.params.OpenUrlBrowserEntity;
import com.dalsator.reborn.wxb.entity.params.SaveImageEntity;
import com.dalsator.reborn.wxb.entity.params.SetNavBarVisibilityEntity;
import com.dalsator.reborn.wxb.entity.params.ShareDataToWxEntity;
import com.dalsator.reborn.wxb.utils.ClearCacheUtils;
import com.dalsator.reborn.wxb.utils.ImageFilePath;
import com.dalsator.reborn.wxb.utils.ImageUtil;
import com.dalsator.reborn.wxb.utils.JavaScriptUtils;
import com.dalsator.reborn.wxb.utils.JsonUtils;
import com.dalsator.reborn.wxb.utils.KeyBoardUtils;
import com.dalsator.reborn.wxb.utils.MLog;
import com.dalsator.reborn.wxb.utils.MSharedPreferences;
import com.dalsator.reborn.wxb.utils.MyLocationInterface;
import com.dalsator.reborn.wxb.utils.MyPermissionCheck;
import com.dalsator.reborn.wxb.utils.MySaveImgFromWebview;
import com.dalsator.reborn.wxb.utils.MyWebChomeClient;
import com.dalsator.reborn.wxb.utils.MylocationManager;
import com.dalsator.reborn.wxb.utils.Spf;
import com.dalsator.reborn.wxb.utils.WxapiUtils;
import com.dalsator.reborn.wxb.widget.CustomWebViewSettings;
import com.dalsator.reborn.wxb.widget.RlBackNotice;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base for the web screens: it is the bridge's command handler, the keyboard listener, the chrome
 * client's file-chooser and title target, and the WeChat login callback, so all of these callbacks
 * arrive in this one instance.
 */
public abstract class BaseWebActivity extends BaseActivity implements JavaScriptUtils.CommandHandler, RlBackNotice, KeyBoardUtils.KeyboardChange,
        MyWebChomeClient.OpenFileChooserCallBack, MyWebChomeClient.SetTittle ,WxapiUtils.LoginCodeCallback{
    /**
     * View passed to the keyboard listener in initWebView; it must be set through setChildView
     * before that call.
     */
    private View childView;
    /**
     * Must be set through setWebView before initWebView, which builds the bridge on it and applies
     * the settings and clients to it.
     */
    public WebView webView;
    public JavaScriptUtils jsBridge;

    public ClientIdEvent clientIdEvent;

    /**
     * Overwritten by every command in handleCommand, so it is valid for a reply only while that
     * command is handled; replies that come later must use a copy taken at request time.
     */
    public String callbackId;
    // The login's own callbackId: WeChat answers after later commands have set callbackId.
    private String loginCallbackId;

    /**
     * Created in initWebView with empty left and right lists, so readers never see null lists
     * after init.
     */
    public HeaderIconEntity headerIconEntity;
    public List<PopRvShareEntity> popShareItems;

    /**
     * Pre-Lollipop single-file callback from the chrome client. It must get exactly one
     * onReceiveValue, with a URI or null, and is then cleared, or the page's file input stays
     * pending.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Lollipop-and-later multi-file callback; it follows the same answer-once-then-clear rule as
     * uploadMessage.
     */
    public ValueCallback<Uri[]> uploadMessageArray;

    public boolean navBarHidden = false;
    public boolean allowShare = false;

    private final static int REQUEST_PERMISSION = 101;
    private final static int REQUEST_FILE_CHOOSER = 2;
    /**
     * Request codes that onActivityResult uses to tell a gallery pick from a camera capture.
     */
    private final static int REQUEST_PICK_IMAGE = 3;
    private final static int REQUEST_TAKE_PHOTO = 4;
    private ValueCallback<Uri> uploadCallback;
    private ValueCallback<Uri[]> uploadCallbackArray;
    /**
     * Intent last launched for a pick or photo; ImageUtil.retrievePath reads it along with the
     * result intent to work out the file path.
     */
    private Intent pendingIntent;
    private String cameraPath;

    public Handler handler;

    /**
     * Set by share and read by shareToWx, so shareToWx sends whatever the most recent share
     * command parsed.
     */
    private ShareDataToWxEntity shareData;
    private PushClientData pushClientData;

    public RvHeaderIconAdapter leftAdapter;
    public RvHeaderIconAdapter rightAdapter;


    /**
     * Holds only the most recent push payload text; each broadcast replaces it, and getPushPayload
     * reads it without clearing it.
     */
    private ReceiveMessageDataEvent receiveMessageEvent;

    private BroadcastMessage messageReceiver;
    private BroadcastReceiverClientId clientIdReceiver;

    /**
     * Hook run first in initWebView, before the bridge, adapters and receivers exist.
     */
    public void onPreInit() {
    }


    /**
     * Setup order matters: the bridge wraps webView before it is registered as the page's
     * JavaScript interface, and the event holders are created before the receivers that write into
     * them are registered.
     */
    public void initWebView() {
        onPreInit();
        handler = new Handler();
        popShareItems = new ArrayList<>();
        headerIconEntity = new HeaderIconEntity();
        headerIconEntity.setLeft(new ArrayList<>());
        headerIconEntity.setRight(new ArrayList<>());

        leftAdapter = new RvHeaderIconAdapter(BaseWebActivity.this);
        rightAdapter = new RvHeaderIconAdapter(BaseWebActivity.this);
        jsBridge = new JavaScriptUtils(webView, BaseWebActivity.this);
        new CustomWebViewSettings(this).webViewSettings(webView);
        // The page reaches the bridge through this global name; changing it breaks every command
        // the page sends.
        webView.addJavascriptInterface(jsBridge, "wxbbridgeandroid");
        webView.setWebChromeClient(new MyWebChomeClient(BaseWebActivity.this, BaseWebActivity.this));
        KeyBoardUtils.getIntsance().addListener(this,childView,this);

        // Created before registration so a broadcast arriving right away never finds a null
        // holder.
        clientIdEvent = new ClientIdEvent();
        receiveMessageEvent = new ReceiveMessageDataEvent();
        messageReceiver = new BroadcastMessage();
        IntentFilter filter = new IntentFilter();
        filter.addAction("messageboradcast");
        // Not exported, so only broadcasts from within the app reach these receivers.
        ContextCompat.registerReceiver(this, messageReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        clientIdReceiver = new BroadcastReceiverClientId();
        IntentFilter filter2 = new IntentFilter();
        filter2.addAction("clientidboradcast");
        ContextCompat.registerReceiver(this, clientIdReceiver, filter2, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * The client id stays null until a "clientidboradcast" broadcast arrives, which the page
     * learns of through the deviceTokenReady event; asking earlier gets the failure reply.
     */
    public void sendDeviceToken() {
        if(clientIdEvent.getClientId() != null) {
            jsBridge.sendWebResponse(callbackId, new DeviceData(clientIdEvent.getClientId()).class2Json());
        }else{
            jsBridge.notifyFailure(callbackId, "deviceToken为空");
        }
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }


    //功能区-------------------------------
    //请求分享
    public void share(Object params) {
        shareData = JsonUtils.parse(params, ShareDataToWxEntity.class);
        if (shareData != null) {
            shareToWx(shareData.getTarget());
        } else {
            jsBridge.notifyFailure(callbackId, "params为空");
        }

    }

    //返回按钮状态接口
    @Override
    public void isCanBack(boolean canBack) {
    }

    //调用pdf阅读器
    private void openPdf(Object params) {
        MLog.d("OPENPDF"+params);
        OpenPdfEntity openPdfEntity = JsonUtils.parse(params,OpenPdfEntity.class);

        Intent intent = new Intent(BaseWebActivity.this,PdfActivity.class);
        intent.putExtra("openPdf",openPdfEntity);
        startActivity(intent);
        jsBridge.sendWebResponse(callbackId, "app已经处理了该command");
    }

    @Override
    public void webviewLoadFinished() {
    }

    public void setNavBarHidden(boolean hidden) {
    }

    /**
     * Picks the settings screen by API level: O and later use the standard package extra, Lollipop
     * to N pass package name and uid under plain string keys, and older versions open the app
     * details page. No reply is sent to the page for this command.
     */
    private void openNotificationSettings(){
        Intent localIntent = new Intent();
        // 直接跳转到应用通知设置的代码：
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            localIntent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            localIntent.putExtra(Settings.EXTRA_APP_PACKAGE, WxbApplication.getAppContext().getPackageName());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            localIntent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            localIntent.putExtra("app_package", WxbApplication.getAppContext().getPackageName());
            localIntent.putExtra("app_uid", WxbApplication.getAppContext().getApplicationInfo().uid);
        } else {
            localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            localIntent.setData(Uri.fromParts("package", WxbApplication.getAppContext().getPackageName(), null));
        }
        // Needed to start an activity from the application context values it uses; it also keeps
        // the settings screen in its own task.
        localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(localIntent);
    }




    //请求分享
    public void shareToWx(int tag) {

        try {
            WxapiUtils.getInstance().share(tag, shareData, BaseWebActivity.this);
            jsBridge.sendWebResponse(callbackId, "app已经处理了该command");
        } catch (NullPointerException e) {
            jsBridge.notifyFailure(callbackId, "有必填字段为空");
        }

    }


    //用浏览器打开
    private void openUrl(Object params) {
        // The URL is opened by any app that handles ACTION_VIEW for it; when none exists the
        // failure is sent and the early return stops a second, success reply.
        OpenUrlBrowserEntity openUrlEntity = JsonUtils.parse(params, OpenUrlBrowserEntity.class);
        if (openUrlEntity != null && openUrlEntity.getUrl() != null) {
            Uri uri = Uri.parse(openUrlEntity.getUrl());
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (ActivityNotFoundException e) {
                jsBridge.notifyFailure(callbackId, "没有可以打开该链接的应用");
                return;
            }
            jsBridge.sendWebResponse(callbackId, "app已经处理了该command");
        }else{
            jsBridge.notifyFailure(callbackId, "params为空");
        }
    }

    /**
     * Every command first records its callback id, so the handlers below answer the right request.
     * closeWebView, setNavBarVisibility, gotoAppSettings, purgeCache and requestPermissions send
     * no reply from here, and unknown commands get "not supported".
     */
    @Override
    public void handleCommand(String command, Object params, String callbackId) {
        this.callbackId = callbackId;

        MLog.d("command------" + command);
        switch (command) {
            case "closeWebView":
                MLog.d("closeWebView---");
                closeActivity();
                break;

            case "getWeixinCode":
                MLog.d("share---");
                wxLogin();
                break;

            case "share":
                MLog.d("share---" + params);
                share(params);
                break;
            case "setNavBarVisibility":
                MLog.d("setNavBarVisibility---" + params);
                setNavBarVisibility(params);
                break;

            case "openUrl":
                MLog.d("openurl---" + params);
                openUrl(params);
                break;
            case "openNewWebView":
                MLog.d("openNewWebView---" + params);
                openNewWebView(params);
                break;
            case "saveImage":
                MLog.d("saveImage---" + params);
                saveImage(params);
                break;
            case "gotoAppSettings":
                openNotificationSettings();
                break;
            case "getDeviceToken":
                MLog.d("getDeviceToken---");
                sendDeviceToken();
                break;
            case "openPdf":
                openPdf(params);
                break;
            case "requestLocation":
                MLog.d("requestLocation---");
                requestLocation();
                break;
            case "changePushState":
                // There is no break here, so control falls through and the page gets the stored
                // state after the change; for example {"oprate":false} turns push off, stores
                // false and replies false.
                changePushState(params);
                // 修改后继续返回当前推送状态
            case "getPushState":
                sendPushState();
                break;
            case "purgeCache":
                purgeCache();
                break;
            case "getPushClientId":
                sendPushClientId();
                break;
            case "getPushPayload":
                MLog.d("getPushPayload---");
                sendPushPayload();
                break;

            case "requestPermissions":
                requestExternalStoragePermission();
                break;
            default:
                jsBridge.notifyFailure(callbackId, "not supported");
                break;
        }
    }

    //选择对话框取消时重置上传回调
    public class CancelListener implements DialogInterface.OnCancelListener {
        @Override
        public void onCancel(DialogInterface dialog) {
                cancelFileChooser();
        }
    }

    @Override
    public void keyboardHeightChange(int height) {
        // Forwards keyboard changes to the page as events without a callback id; the page does not
        // need to request them.
        jsBridge.sendWebEvent("keyboardHeightChange", height);
    }

    @Override
    public void keyboardVisibilityChange(boolean isVisible) {
        jsBridge.sendWebEvent("keyboardVisibilityChange", isVisible);
    }

    /**
     * Stores the payload string with type 0 and sends pushPayloadReady without data; the page then
     * calls getPushPayload to read it.
     */
    public class BroadcastMessage extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String messageData =intent.getStringExtra("MessageData");
            receiveMessageEvent.setData(messageData);
            receiveMessageEvent.setType(0);
            jsBridge.sendWebEvent("pushPayloadReady",null);
            MLog.d("MessageData MessageData is "+messageData);
        }
    }

    /**
     * Stores the client id with type 0 and sends deviceTokenReady; getDeviceToken then reads it
     * from clientIdEvent.
     */
    public class BroadcastReceiverClientId extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String  clientId = intent.getStringExtra("ClientId");

            clientIdEvent.setClientId(clientId);
            clientIdEvent.setType(0);
            jsBridge.sendWebEvent("deviceTokenReady",null);
            MLog.d("ClientId ClientId is "+clientId);
        }
    }

    /**
     * Starts OtherActivity with the parsed entity under the "openNewWebView" extra and replies
     * success at once.
     */
    private void openNewWebView(Object params) {
        MLog.d("OPENNEWWEBVIEW" + params);
        OpenNewWebEntity openNewWebEntity = JsonUtils.parse(params, OpenNewWebEntity.class);
        Intent intent = new Intent(BaseWebActivity.this, OtherActivity.class);
        intent.putExtra("openNewWebView", openNewWebEntity);
        startActivity(intent);
        jsBridge.sendWebResponse(callbackId, "app已经处理了该command");
    }
    public void setChildView(View childView) {
        this.childView = childView;
    }

    public View getChildView() {
        return childView;
    }

    public JavaScriptUtils getJsBridge() {
        return jsBridge;
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * A null parse result is ignored without any reply; otherwise the flag goes to the
     * setNavBarHidden hook, which subclasses override.
     */
    private void setNavBarVisibility(Object params) {
        SetNavBarVisibilityEntity navBarVisibilityEntity = JsonUtils.parse(params, SetNavBarVisibilityEntity.class);
        if (navBarVisibilityEntity != null) {
            setNavBarHidden(navBarVisibilityEntity.isHidden());
        }
    }

    //择图的dialog
    public void showImageChooserDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setOnCancelListener(new CancelListener());
        builder.setTitle("请选择操作");
        builder.setItems(new String[]{"相册", "拍照"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (which == 0) {
                    if (requestPermission("card") == 1) {
                        try {
                            pendingIntent = ImageUtil.choosePicture();
                            startActivityForResult(pendingIntent, REQUEST_PICK_IMAGE);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(BaseWebActivity.this, "请检查本应用是否有图片媒体访问权限", Toast.LENGTH_SHORT).show();
                            cancelFileChooser();
                        }
                    } else {
                        Toast.makeText(BaseWebActivity.this, "请允许本应用的图片媒体访问权限", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    if (requestPermission("camera") == 1) {
                        try {
                            // prepareImageUri must run before getImageUri so the camera gets the
                            // target URI that onActivityResult later reads on N and above.
                            prepareImageUri();
                            pendingIntent = ImageUtil.takeBigPicture(getImageUri());
                            startActivityForResult(pendingIntent, REQUEST_TAKE_PHOTO);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(BaseWebActivity.this, "请检查本应用是否有相机和图片媒体访问权限", Toast.LENGTH_SHORT).show();
                            cancelFileChooser();
                        }
                    } else {
                        Toast.makeText(BaseWebActivity.this, "请允许本应用的相机和图片媒体访问权限", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        builder.show();
    }


    //取消文件选择，向回调返回空值
    private void cancelFileChooser() {
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(null);
            uploadMessage = null;
        } else if (uploadMessageArray != null) {
            uploadMessageArray.onReceiveValue(null);
            uploadMessageArray = null;
        }
    }




    //保存图片
    private void saveImage(Object params){
        SaveImageEntity saveImageEntity = JsonUtils.parse(params, SaveImageEntity.class);
        if (saveImageEntity != null) {
            new MySaveImgFromWebview(this, saveImageEntity.getUrl()).execute();
            jsBridge.sendWebResponse(callbackId, "app已经处理了该command");
        }else{
            jsBridge.notifyFailure(callbackId, "params为空");
        }
    }

    //发送推送收到的信息
    private void sendPushPayload(){
        MLog.d("----pushPayload----");
        if(receiveMessageEvent.getData()!=null) {
            MLog.d("pushPayloadReadyData-------"+receiveMessageEvent.getData());
            try {
                JSONObject json = new JSONObject(receiveMessageEvent.getData());
                jsBridge.sendWebResponse(callbackId,json);
            } catch (JSONException e) {
                e.printStackTrace();
                jsBridge.notifyFailure(callbackId,"payload格式错误");
            }
        }else{
            jsBridge.notifyFailure(callbackId,"payload为空");
        }
    }

    //获取clientId
    private void sendPushClientId(){
        if(isNotificationEnabled()){
            if(  Spf.getAsString("cid",null) != null) {
                MLog.d("pushClientData"+Spf.getAsString("cid", null));
                pushClientData = new PushClientData(0,  Spf.getAsString("cid", ""));
            }else{
                pushClientData = new PushClientData(1, "");
            }
        }else{
            pushClientData = new PushClientData(1,"");
        }
        if(pushClientData !=null){
            JSONObject json = JsonUtils.pushClientToJsonObject(pushClientData);
            jsBridge.sendWebResponse(callbackId,json);
        }else{
            jsBridge.notifyFailure(callbackId,"参数为空");
        }

    }

    //请求定位
    private void requestLocation(){
        // Denied permission shows only a toast, with no reply to the page.
        if(requestPermission("location") == 1) {
            // The fix may come after later commands have set callbackId: answer this request's own.
            final String callbackId = this.callbackId;
            MylocationManager.getLocation(BaseWebActivity.this, new MyLocationInterface() {
                @Override
                public void getLocation(String jingdu, String weidu) {
                    MLog.d("------location is :经度是" + jingdu + "纬度是" + weidu);
                    if(jingdu!=null&&weidu!=null) {
                        jsBridge.sendWebResponse(callbackId, new LocationData(jingdu, weidu));
                    }else{
                        jsBridge.notifyFailure(callbackId,"经纬度为空");
                    }
                }
            });
        }else{
            Toast.makeText(BaseWebActivity.this, "请允许本应用的定位权限", Toast.LENGTH_SHORT).show();
        }

    }

    //clean cache
    private void purgeCache(){
        WebStorage.getInstance().deleteAllData();
        Toast.makeText(BaseWebActivity.this,"已清除"+ClearCacheUtils.getTotalCacheSize(WxbApplication.getAppContext())+"缓存",Toast.LENGTH_SHORT).show();
        ClearCacheUtils.clearCacheDir(WxbApplication.getAppContext());


        Intent intent = getBaseContext().getPackageManager()
                .getLaunchIntentForPackage(getBaseContext().getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    //send push serve state(true,open;false,close)
    private void sendPushState(){
        // Defaults to true when no state was ever saved, so push counts as on until
        // changePushState stores a value.
        boolean pushState= MSharedPreferences.getBooleanData(BaseWebActivity.this,"pushState",true);
        MLog.d("changePushState---"+pushState);
        jsBridge.sendWebResponse(callbackId, pushState);
    }

    /**
     * Reads the boolean under "oprate", switches the push SDK to match and saves the value for
     * sendPushState. A missing key or invalid JSON changes nothing, and the fall-through in
     * handleCommand still replies with the current state.
     */
    private void changePushState(Object params){
        try {
            JSONObject jsonObject = new JSONObject(params.toString());
            if(jsonObject.has("oprate")){
                boolean pushState = jsonObject.getBoolean("oprate");
                if(pushState){
                    PushManager.getInstance().turnOnPush(getApplicationContext());
                }else {
                    PushManager.getInstance().turnOffPush(getApplicationContext());
                }
                MLog.d("changePushState---"+pushState);
                MSharedPreferences.setBooleanData(BaseWebActivity.this,"pushState",pushState);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    /**
     * The first two branches serve uploadCallback and uploadCallbackArray. After that, any result
     * other than RESULT_OK answers both upload callbacks with null and stops. Gallery and camera
     * results are then turned into URIs per API level, and any exception cancels the chooser.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        MLog.d("拍照onActivityResult data is ----" + intent);
        Uri[] results = null;
        if (requestCode == REQUEST_FILE_CHOOSER) {
            if (null == uploadCallback) {
                return;
            }
            // A cancelled result or a missing intent gives null, which is still delivered so the
            // callback is answered.
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            if (result != null) {
                // Replaces the returned URI with a file URI built from the path that ImageFilePath
                // resolves.
                result = Uri.parse("file:///" + ImageFilePath.getPath(this, result));
            }
            uploadCallback.onReceiveValue(result);
            uploadCallback = null;
        } else if (requestCode == 1 && uploadCallbackArray != null) {
            if (RESULT_OK == resultCode) {
                if (intent == null) {
                    //Capture Photo if no image available
                    if (cameraPath != null) {
                        results = new Uri[]{Uri.parse(cameraPath)};
                    }
                } else {
                    String dataString = intent.getDataString();
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }
            uploadCallbackArray.onReceiveValue(results);
            uploadCallbackArray = null;
        }

        // 检测用户是否选择了上传文件，如果未选择，需要调用 onReceiveValue()
        if (resultCode != RESULT_OK) {
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            }
            if (uploadMessageArray != null) {
                uploadMessageArray.onReceiveValue(null);
                uploadMessageArray = null;
            }
            return;
        }

        // Below Lollipop the single-URI uploadMessage is answered; from Lollipop on, the array
        // callback is answered.
        if (requestCode == REQUEST_PICK_IMAGE) {
            try {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    if (uploadMessage == null) {
                        return;
                    }
                    String sourcePath = ImageUtil.retrievePath(BaseWebActivity.this, pendingIntent, intent);
                    if (!TextUtils.isEmpty(sourcePath)) {
                        if (!new File(sourcePath).exists()) {
                            return;
                        }
                        Uri uri;
                        File file;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            file = new File(sourcePath);
                            // On N and above files are shared through the FileProvider; this
                            // authority must match the provider declared for the app, or
                            // getUriForFile throws and the catch cancels the chooser.
                            uri = FileProvider.getUriForFile(WxbApplication.getAppContext(), "com.dalsator.reborn.wxb.fileprovider", file);
                        } else {
                            uri = Uri.fromFile(new File(sourcePath));
                        }
                        uploadMessage.onReceiveValue(uri);
                        uploadMessage = null;
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (uploadMessageArray == null) {
                        return;
                    }
                    // getData is set for a single pick; a multi-select result comes in getClipData
                    // instead.
                    if (intent.getData() != null) {
                        // Choose only one picture
                        String sourcePath = ImageUtil.retrievePath(BaseWebActivity.this, pendingIntent, intent);
                        MLog.d("相册sourcePath is" + sourcePath);
                        File file = new File(sourcePath);
                        Uri uri;
                        MLog.d("相册getmUri is" + getImageUri());
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            uri = FileProvider.getUriForFile(WxbApplication.getAppContext(), "com.dalsator.reborn.wxb.fileprovider", file);
                            MLog.d("相册sourcePath uri is" + uri);
                        } else {
                            uri = Uri.fromFile(file);
                        }
                        uploadMessageArray.onReceiveValue(new Uri[]{uri});
                        uploadMessageArray = null;
                    } else if (intent.getClipData() != null) {
                        // Choose one or more picture
                        String[] filePaths = ImageUtil.retrievePaths(BaseWebActivity.this, pendingIntent, intent);
                        // One URI per resolved path, in the same order; for example three picked
                        // images give a three-element array.
                        Uri[] uris = new Uri[filePaths.length];
                        Uri uri;
                        File file;
                        for (int i = 0; i < filePaths.length; i++) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                file = new File(filePaths[i]);
                                uri = FileProvider.getUriForFile(WxbApplication.getAppContext(), "com.dalsator.reborn.wxb.fileprovider", file);
                                MLog.d("相册sourcePath uri is" + uri);
                            } else {
                                uri = Uri.fromFile(new File(filePaths[i]));
                            }
                            uris[i] = uri;
                        }
                        uploadMessageArray.onReceiveValue(uris);
                        uploadMessageArray = null;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                cancelFileChooser();
            }
        } else if (requestCode == REQUEST_TAKE_PHOTO) {
            try {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    if (uploadMessage == null) {
                        return;
                    }
                    String sourcePath = ImageUtil.retrievePath(BaseWebActivity.this, pendingIntent, intent);
                    if (!TextUtils.isEmpty(sourcePath)) {
                        if (!new File(sourcePath).exists()) {
                            return;
                        }
                        Uri uri = Uri.fromFile(new File(sourcePath));
                        uploadMessage.onReceiveValue(uri);
                        uploadMessage = null;
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (uploadMessageArray == null) {
                        return;
                    }
                    Uri uri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // On N and above the result is the URI prepared before launch and passed
                        // to ImageUtil.takeBigPicture, not anything read from the result intent.
                        uri = getImageUri();
                        MLog.d("拍照-----大于 24 uri is " + getImageUri());
                    } else {
                        String sourcePath = ImageUtil.retrievePath(BaseWebActivity.this, pendingIntent, intent);
                        uri = Uri.fromFile(new File(sourcePath));
                        MLog.d("拍照uri is 小于24 " + uri);
                    }
                    uploadMessageArray.onReceiveValue(new Uri[]{uri});
                    uploadMessageArray = null;
                }
            } catch (Exception e) {
                // Cancelling on failure still answers the callback, so the page's file input does
                // not stay pending.
                e.printStackTrace();
                cancelFileChooser();
            }
        }


    }


    @Override
    public void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType) {
        // Stored before the dialog opens; the dialog's cancel path, the permission callbacks or
        // onActivityResult later answer it.
        uploadMessage = uploadMsg;
        showImageChooserDialog();
    }

    @Override
    public boolean openFileChooserCallBackAndroid5(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // Returning true tells the WebView that this activity now owns filePathCallback and will
        // call it.
        uploadMessageArray = filePathCallback;
        // 5.0以上
        showImageChooserDialog();

        return true;
    }

    //关闭activity
    public void closeActivity() {
        finish();
    }


    @Override
    public void onPermissionDenied() {
        super.onPermissionDenied();
        // Denial answers the pending upload callback with null so the page is not left waiting.
        cancelFileChooser();
    }


    @Override
    public void onCameraPermissionGranted() {
        super.onCameraPermissionGranted();
        // Repeats the dialog's camera branch once permission is granted, including preparing the
        // target URI first.
        prepareImageUri();
        pendingIntent = ImageUtil.takeBigPicture(getImageUri());
        startActivityForResult(pendingIntent, REQUEST_TAKE_PHOTO);
    }

    @Override
    public void onPermissionGranted() {
        super.onPermissionGranted();
    }

    @Override
    public void onStoragePermissionGranted() {
        super.onStoragePermissionGranted();
        // Repeats the dialog's gallery branch once storage permission is granted.
        pendingIntent = ImageUtil.choosePicture();
        startActivityForResult(pendingIntent, REQUEST_PICK_IMAGE);
    }




    //登录接口回调
    @Override
    public void sendLoginCode(String loginCode) {
        // Replies to the id saved when login started, since later commands may have replaced
        // callbackId by the time the code arrives.
        jsBridge.sendWebResponse(loginCallbackId,loginCode);
    }

    @Override
    public void sendLoginError(String error) {
        jsBridge.notifyFailure(loginCallbackId,error);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MLog.d("basewebactivity----onDestroy");
        // Undoes what initWebView set up; both receivers must have been registered there for these
        // calls to succeed.
        KeyBoardUtils.getIntsance().removeListener();
        unregisterReceiver(clientIdReceiver);
        unregisterReceiver(messageReceiver);

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        MLog.d("basewebactivity----onPause");
    }


    @Override
    public void onResume() {
        super.onResume();
        MLog.d("basewebactivity----onResume");
    }


    @Override
    public void onStart() {
        super.onStart();
        MLog.d("basewebaseactivity----onstart");
    }



    @Override
    public void onStop() {
        super.onStop();
        MLog.d("basewebactivity----onStop");
    }


    //微信登录---------------------------------------------------------------------------------------
    private void wxLogin(){
        // The id is captured before login starts so the asynchronous result from sendLoginCode or
        // sendLoginError goes to this request.
        loginCallbackId = callbackId;
        WxapiUtils.getInstance().setLoginCodeCallback(this);
        WxapiUtils.getInstance().wxLogin();
    }

    /**
     * 申请读写sd卡权限
     */
    private void requestExternalStoragePermission() {
        // The push SDK is initialized only when the storage check returns 1; no reply is sent to
        // the page for this command.
        if (MyPermissionCheck.requestExternalStorage(BaseWebActivity.this, "getui") == 1) {
            PushManager.getInstance().initialize(getApplicationContext());
        }
    }

    @Override
    public void setTitle(String title) {
        // Title from the chrome client goes to the setTitleText hook, which does nothing here.
        // This is an overload taking String, separate from Activity.setTitle(CharSequence).
        setTitleText(title);
    }

    public void setTitleText(String title) {
    }
}
