// Replacement for the Matisse library (com.zhihu.matisse): starts MatisseActivity to pick images
// (and videos) from MediaStore; the result holds their content Uris and the "original" choice.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.zhihu.matisse.engine.ImageEngine;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {

    static final String EXTRA_RESULT_SELECTION = "extra_result_selection";
    static final String EXTRA_RESULT_ORIGINAL_ENABLE = "extra_result_original_enable";

    /** The engine of the picker being shown (it cannot travel in the Intent). */
    static ImageEngine sImageEngine;

    private final Activity mActivity;
    private final Fragment mFragment;
    private final ArrayList<Integer> mMediaTypes = new ArrayList<>();
    private boolean mCountable;
    private int mMaxSelectable = 1;
    private int mOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    private float mThumbnailScale = 0.5f;
    private ImageEngine mImageEngine;
    private boolean mOriginalEnable;

    private Matisse(Activity activity, Fragment fragment) {
        mActivity = activity;
        mFragment = fragment;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity, null);
    }

    public static Matisse from(Fragment fragment) {
        return new Matisse(fragment.getActivity(), fragment);
    }

    public Matisse choose(Set<MimeType> mimeTypes) {
        for (MimeType mimeType : mimeTypes)
            mMediaTypes.add(mimeType.mediaType);
        return this;
    }

    /** Picked items show their order number instead of a check mark. */
    public Matisse countable(boolean countable) {
        mCountable = countable;
        return this;
    }

    public Matisse maxSelectable(int maxSelectable) {
        mMaxSelectable = maxSelectable;
        return this;
    }

    /** The picker offers no camera tile; items come from the gallery only. */
    public Matisse capture(boolean enable) {
        return this;
    }

    public Matisse restrictOrientation(int orientation) {
        mOrientation = orientation;
        return this;
    }

    /** Thumbnail size as a share of the grid cell. */
    public Matisse thumbnailScale(float scale) {
        mThumbnailScale = scale;
        return this;
    }

    public Matisse imageEngine(ImageEngine imageEngine) {
        mImageEngine = imageEngine;
        return this;
    }

    /** Shows the "original" check box, read back with obtainOriginalState. */
    public Matisse originalEnable(boolean enable) {
        mOriginalEnable = enable;
        return this;
    }

    public void forResult(int requestCode) {
        sImageEngine = mImageEngine;
        Intent intent = new Intent(mActivity, MatisseActivity.class)
                .putIntegerArrayListExtra(MatisseActivity.EXTRA_MEDIA_TYPES, mMediaTypes)
                .putExtra(MatisseActivity.EXTRA_COUNTABLE, mCountable)
                .putExtra(MatisseActivity.EXTRA_MAX, mMaxSelectable)
                .putExtra(MatisseActivity.EXTRA_ORIENTATION, mOrientation)
                .putExtra(MatisseActivity.EXTRA_SCALE, mThumbnailScale)
                .putExtra(MatisseActivity.EXTRA_ORIGINAL, mOriginalEnable);
        if (mFragment != null)
            mFragment.startActivityForResult(intent, requestCode);
        else
            mActivity.startActivityForResult(intent, requestCode);
    }

    /** The content Uris picked, in the order they were picked. */
    public static List<Uri> obtainResult(Intent data) {
        return data.getParcelableArrayListExtra(EXTRA_RESULT_SELECTION);
    }

    public static boolean obtainOriginalState(Intent data) {
        return data.getBooleanExtra(EXTRA_RESULT_ORIGINAL_ENABLE, false);
    }
}
