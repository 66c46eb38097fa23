// Stand-in for the WeWork (WeChat Work) open SDK: the app's handle for sharing to WeWork.
package com.tencent.wework.api;

import com.tencent.wework.api.model.BaseMessage;

public interface IWWAPI {
    boolean registerApp(String schema);

    boolean sendMessage(BaseMessage message);
}
