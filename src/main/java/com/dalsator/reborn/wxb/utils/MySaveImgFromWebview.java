/*
 * Saves an image from a web page on a background thread and reports the outcome with a toast. A
 * "data:" URL is decoded from Base64 into a bitmap and handed to PictureUtils to go into the
 * gallery; any other URL is downloaded over HTTP GET into the Download folder of external storage.
 * Both branches send a media-scanner broadcast for the new file. doInBackground returns a message
 * string, and onPostExecute dismisses the progress dialog opened by the constructor and shows that
 * message.
 */
package com.dalsator.reborn.wxb.utils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Base64;
import android.widget.Toast;

import com.dalsator.reborn.wxb.R;
import com.dalsator.reborn.wxb.base.BaseActivity;
import com.dalsator.reborn.wxb.widget.MProgressDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

public class MySaveImgFromWebview extends AsyncTask<String, Void, String> {
    private BaseActivity context;
    private String imgurl;
    private MProgressDialog progressDialog;


    /**
     * Shows the progress dialog right away, so the task must be built on the UI thread; a null
     * context skips the dialog, though the toast still uses the context later.
     */
    public MySaveImgFromWebview(BaseActivity context,String imgurl) {
        this.context = context;
        this.imgurl = imgurl;
        if (progressDialog == null && context != null) {
            progressDialog = new MProgressDialog(context, R.style.ProgressDialog);
            progressDialog.show();
        }

    }

    @Override
    public String doInBackground(String... strings) {

        String s = "";
        if(imgurl.startsWith("data:")){
            MLog.d("处理分享的图片url is base64!!"+imgurl);
            try {

                //去除base64的数据的逗号前面字段
                String  imgStr =  imgurl.split(",")[1];
                // For "data:image/png;base64,XYZ" the payload is "XYZ"; a URL with no comma makes
                // the split index fail, and the catch below turns that into the failure message.
                byte[] bytes = Base64.decode(imgStr, Base64.DEFAULT);
                MLog.d("处理分享的图片url大小"+bytes.length);
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

                // Saving happens only when the check returns 1; any other value leaves the bitmap
                // unsaved and returns the permission message instead.
                if (MyPermissionCheck.requestExternalStorage(context, "") == 1) {
                    String url = PictureUtils.saveImageToGallery( bitmap);
                    MLog.d("处理分享的图片url本地路径"+ url);
                    s = "图片保存到本地路径" + url;
                    // The scanner broadcast lets the gallery index the new file without waiting
                    // for a rescan.
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(url))));
                }else {
                    s = "请允许程序请求的存储权限";
                }


            } catch (Exception e) {
                e.printStackTrace();
                s = "保存失败！" + e.getMessage();

            }
        }else{

            try {
                // Files go to <external storage>/Download, and the directory is created first if
                // it is missing.
                String sdCard = Environment.getExternalStorageDirectory().toString();
                File file = new File(sdCard + "/Download");
                if (!file.exists()) {
                    file.mkdirs();
                }
                // The extension comes from the last path segment; a segment without a dot gives none.
                String path = Uri.parse(imgurl).getPath();
                int idx = path.lastIndexOf(".");
                // For the path "/a/b.png" the dot is at 4 and the last slash at 2, so the
                // extension is ".png"; for "/a.b/c" the dot at 2 comes before the slash at 4, so
                // it is "".
                String ext = idx > path.lastIndexOf("/") ? path.substring(idx) : "";
                // A millisecond timestamp plus the extension names the file, so repeated saves of
                // the same URL do not overwrite each other.
                file = new File(sdCard + "/Download/" + new Date().getTime() + ext);

                InputStream inputStream = null;
                URL url = new URL(imgurl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                // Only the connect timeout is set, at 20 seconds.
                conn.setConnectTimeout(20000);
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    inputStream = conn.getInputStream();
                }
                // The body is copied in 4096-byte chunks until read returns -1.
                byte[] buffer = new byte[4096];
                int len = 0;
                FileOutputStream fos = new FileOutputStream(file);
                try {
                    while ((len = inputStream.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                    }
                } finally {
                    // Runs even when reading fails, so the file stream is closed and the
                    // connection is released before the catch builds the failure message.
                    fos.close();
                    conn.disconnect();
                }
                s = "图片已保存至：" + file.getAbsolutePath();
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                MLog.d("图片保存至" + file.getAbsolutePath());

            } catch (Exception e) {
                // Any failure in this branch, whether from the network or the file system, ends
                // here, and the caller only sees the message text.
                s = "保存失败！" + e.getLocalizedMessage();
            }

        }

        return s;
    }

    @Override
    public void onPostExecute(String s) {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
    }
}
