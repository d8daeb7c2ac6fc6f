/*
 * Names predefined system folders as constants to choose from.
 */
package com.prilevex.info;

/**
 * 系统预定义的文件夹。
 */
public enum SystemFolder {
    Camera,
    Music,
    Movies
}
