// Stand-in for the WeWork (WeChat Work) open SDK: an image shared to WeWork, as bytes or as a file path.
package com.tencent.wework.api.model;

import android.graphics.Bitmap;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;

public class WWMediaImage extends BaseMessage {
    public byte[] fileData;
    public String filePath;
    public String appPkg;
    public String appName;
    public String appId;
    public String agentId;

    public WWMediaImage() {
    }

    public WWMediaImage(Bitmap bitmap) {
        // Compressed now: the caller recycles the bitmap right after.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        fileData = out.toByteArray();
    }

    @Override
    public void toBundle(Bundle bundle) {
        bundle.putByteArray("image", fileData);
        bundle.putString("imagePath", filePath);
        bundle.putString("appPackage", appPkg);
        bundle.putString("appName", appName);
        bundle.putString("appId", appId);
        bundle.putString("agentId", agentId);
    }
}
