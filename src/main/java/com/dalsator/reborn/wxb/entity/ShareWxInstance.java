/*
 * Supplies the two entries of a share menu through a lazily created singleton. Each entry has an
 * icon resource, display text and a short label string.
 */
package com.dalsator.reborn.wxb.entity;

import com.dalsator.reborn.wxb.R;

import java.util.ArrayList;
import java.util.List;

public class ShareWxInstance {
    private  static ShareWxInstance instance;

    private ShareWxInstance(){

    }
    public static ShareWxInstance getInstance(){
        if(instance==null){
            instance = new ShareWxInstance();
        }
        return instance;
    }


    /**
     * Builds a new list on every call, so callers may change it freely. The order is always label
     * "wx" first, then "pyq".
     */
    public List<PopRvShareEntity> createWxShareRvEntity(){
        List<PopRvShareEntity> list = new ArrayList<>();

        PopRvShareEntity entity = new PopRvShareEntity();
        entity.setImgResourse(R.mipmap.shareweixin);
        entity.setText("微信给好友");
        entity.setLabel("wx");
        list.add(entity);

        PopRvShareEntity pyqEntity = new PopRvShareEntity();
        pyqEntity.setImgResourse(R.mipmap.sharepengyouquan);
        pyqEntity.setText("分享到朋友圈");
        pyqEntity.setLabel("pyq");
        list.add(pyqEntity);
        return list;
    }
}
