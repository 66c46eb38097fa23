/*
 * Holds two lists of header icons, one for the left side and one for the right, with plain getters
 * and setters.
 */
package com.dalsator.reborn.wxb.entity.params;

import java.util.List;

public class HeaderIconEntity {
    // 左右图标数组
    private List<HeaderIconInfo> left;
    private List<HeaderIconInfo> right;

    public List<HeaderIconInfo> getLeft() {
        return left;
    }

    public List<HeaderIconInfo> getRight() {
        return right;
    }

    public void setLeft(List<HeaderIconInfo> left) {
        this.left = left;
    }

    public void setRight(List<HeaderIconInfo> right) {
        this.right = right;
    }
}
