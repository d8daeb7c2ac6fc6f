// Stand-in for the Baidu Map SDK (not rebuilt): where the map logo goes (the SDK's spelling).
package com.baidu.mapapi.map;

public enum LogoPosition {
    logoPostionRightBottom
}
