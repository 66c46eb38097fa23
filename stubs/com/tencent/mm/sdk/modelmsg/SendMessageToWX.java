// Stand-in for the WeChat open SDK: the share request sent to a chat or to Moments.
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendMessageToWX {
    public static class Req extends BaseReq {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;

        @Override
        public int getType() {
            return 2;
        }

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            if (message != null) {
                bundle.putString("title", message.title);
                bundle.putString("description", message.description);
                bundle.putByteArray("thumb", message.thumbData);
                if (message.mediaObject != null) {
                    bundle.putString("media", message.mediaObject.getClass().getSimpleName());
                    message.mediaObject.serialize(bundle);
                }
            }
            bundle.putInt("scene", scene);
        }
    }
}
