package com.prilevex;

/**
 * <h1>尺寸</h1>
 */
public class Size {
    public int width;
    public int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
