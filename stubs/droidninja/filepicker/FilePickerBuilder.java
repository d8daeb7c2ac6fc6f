// Replacement for the FilePicker library (droidninja.filepicker): starts FilePickerActivity for
// photos (result: REQUEST_CODE_PHOTO, KEY_SELECTED_PHOTOS) or documents (REQUEST_CODE_DOC,
// KEY_SELECTED_DOCS); the result holds the paths of the whole selection.
package droidninja.filepicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import java.util.ArrayList;

public class FilePickerBuilder {

    private int mMaxCount = 9;
    private ArrayList<String> mSelectedFiles = new ArrayList<>();
    private int mTheme;

    public static FilePickerBuilder getInstance() {
        return new FilePickerBuilder();
    }

    public FilePickerBuilder setMaxCount(int maxCount) {
        mMaxCount = maxCount;
        return this;
    }

    /** The picker offers no camera tile; photos come from the gallery only. */
    public FilePickerBuilder enableCameraSupport(boolean enable) {
        return this;
    }

    /** Paths shown as already picked; they count towards the maximum. */
    public FilePickerBuilder setSelectedFiles(ArrayList<String> selectedFiles) {
        mSelectedFiles = selectedFiles;
        return this;
    }

    public FilePickerBuilder setActivityTheme(int theme) {
        mTheme = theme;
        return this;
    }

    public void pickPhoto(Activity activity) {
        activity.startActivityForResult(intent(activity, true), FilePickerConst.REQUEST_CODE_PHOTO);
    }

    public void pickPhoto(Fragment fragment) {
        fragment.startActivityForResult(intent(fragment.getActivity(), true), FilePickerConst.REQUEST_CODE_PHOTO);
    }

    public void pickFile(Activity activity) {
        activity.startActivityForResult(intent(activity, false), FilePickerConst.REQUEST_CODE_DOC);
    }

    public void pickFile(Fragment fragment) {
        fragment.startActivityForResult(intent(fragment.getActivity(), false), FilePickerConst.REQUEST_CODE_DOC);
    }

    private Intent intent(Context context, boolean photos) {
        return new Intent(context, FilePickerActivity.class)
                .putExtra(FilePickerActivity.EXTRA_PHOTOS, photos)
                .putExtra(FilePickerActivity.EXTRA_MAX_COUNT, mMaxCount)
                .putStringArrayListExtra(FilePickerActivity.EXTRA_SELECTED, mSelectedFiles)
                .putExtra(FilePickerActivity.EXTRA_THEME, mTheme);
    }
}
