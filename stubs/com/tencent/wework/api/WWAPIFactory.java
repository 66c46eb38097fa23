// Stand-in for the WeWork (WeChat Work) open SDK: creates the IWWAPI handle.
package com.tencent.wework.api;

import android.content.Context;

public class WWAPIFactory {
    public static IWWAPI createWWAPI(Context context) {
        return new WWApiImpl(context);
    }
}
