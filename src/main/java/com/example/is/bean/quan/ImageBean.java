/*
 * Read-only image path with width and height; with no setters, the ints stay 0 unless filled from
 * outside.
 */
package com.example.is.bean.quan;

/**
 * 圈子图片：地址及原图宽高
 */
public class ImageBean {
    private String path;
    private int width;
    private int height;

    public String getPath() {
        return path;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
