package com.quadebex.mtym.model.bean;

/**
 * A compressed image and its position in the user's selection; sorting restores that order.
 */
public class ImageEntity implements Comparable<ImageEntity> {
    private int index;
    private String path;

    public void setIndex(int index) {
        this.index = index;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public int compareTo(ImageEntity o) {
        return Integer.compare(index, o.index);
    }
}
