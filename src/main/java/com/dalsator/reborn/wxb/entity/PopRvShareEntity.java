/*
 * A plain mutable bean for one share popup item: every field starts unset (0 or null) and is
 * filled through its setters before the item is used.
 */
package com.dalsator.reborn.wxb.entity;

/**
 * One item of the share popup: its image, its text and the label that tells the targets apart.
 */
public class PopRvShareEntity {
    private int imgResourse;
    private String text;
    private String label;

    public int getImgResourse() {
        return imgResourse;
    }

    public void setImgResourse(int imgResourse) {
        this.imgResourse = imgResourse;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
