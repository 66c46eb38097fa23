// Stand-in for the WeWork (WeChat Work) open SDK: base of the messages shared to WeWork.
package com.tencent.wework.api.model;

import android.os.Bundle;

public abstract class BaseMessage {
    public abstract void toBundle(Bundle bundle);
}
