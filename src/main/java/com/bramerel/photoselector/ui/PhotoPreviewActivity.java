/*
 * Reads the photo list, start index and download flag from the launch extras, then shows the
 * pager. Without extras or the photos key, nothing is bound.
 */
package com.bramerel.photoselector.ui;

import android.os.Bundle;

import java.util.ArrayList;

public class PhotoPreviewActivity extends BasePhotoPreviewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(getIntent().getExtras());
    }

    protected void init(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        if (bundle.containsKey("photos_preview")) {
            photos = (ArrayList<String>)bundle.getSerializable("photos_preview");
            current = bundle.getInt("photos_preview_position", 0);
            // Defaults to true, so the download button shows unless the caller turns it off.
            isShowDownload = bundle.getBoolean("photos_show_download", true);
            updatePercent();
            bindData();
        }
    }

}
