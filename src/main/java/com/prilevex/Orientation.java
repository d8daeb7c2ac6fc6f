package com.prilevex;

/**
 * <h1>排列方向</h1>
 */
public enum Orientation {
    Horizontal,
    Vertical
}
