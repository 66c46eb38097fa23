// Stand-in for the WeWork (WeChat Work) open SDK: a web link shared to WeWork.
package com.tencent.wework.api.model;

import android.os.Bundle;

public class WWMediaLink extends BaseMessage {
    public String thumbUrl;
    public String webpageUrl;
    public String title;
    public String description;
    public String appPkg;
    public String appName;
    public String appId;
    public String agentId;

    @Override
    public void toBundle(Bundle bundle) {
        bundle.putString("_wwobject_thumbUrl", thumbUrl);
        bundle.putString("_wwobject_webpageUrl", webpageUrl);
        bundle.putString("_wwobject_title", title);
        bundle.putString("_wwobject_description", description);
        bundle.putString("_wwobject_appPkg", appPkg);
        bundle.putString("_wwobject_appName", appName);
        bundle.putString("_wwobject_appId", appId);
        bundle.putString("_wwobject_agentId", agentId);
    }
}
