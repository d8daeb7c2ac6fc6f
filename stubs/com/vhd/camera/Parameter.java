// Stand-in for the VHD camera device API (not rebuilt): parameter values of the camera.
package com.vhd.camera;

public class Parameter {
    public static class PixelSize {
        public int width;
        public int height;
    }
}
