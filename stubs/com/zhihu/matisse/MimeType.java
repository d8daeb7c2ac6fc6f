// Replacement for the Matisse library (com.zhihu.matisse): the kinds of media that can be picked.
package com.zhihu.matisse;

import android.provider.MediaStore;

import java.util.EnumSet;
import java.util.Set;

public enum MimeType {
    IMAGE(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
    VIDEO(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO);

    /** MediaStore.Files media_type of this kind. */
    final int mediaType;

    MimeType(int mediaType) {
        this.mediaType = mediaType;
    }

    public static Set<MimeType> ofAll() {
        return EnumSet.allOf(MimeType.class);
    }

    public static Set<MimeType> ofImage() {
        return EnumSet.of(IMAGE);
    }
}
