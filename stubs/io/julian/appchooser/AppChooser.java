// Replacement for the appchooser library (io.julian.appchooser): opens a file with an app the user
// picks from the system chooser. On Android 7+ the file goes out through the app's FileProvider
// (authority <package>.fileprovider), read permission granted.
package io.julian.appchooser;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

public class AppChooser {

    private Activity mActivity;
    private File mFile;

    private AppChooser(Activity activity) {
        mActivity = activity;
    }

    public static AppChooser with(Activity activity) {
        return new AppChooser(activity);
    }

    /** Nothing to set up: the chooser is the system's. */
    public void bind() {
    }

    /** Lets go of the activity; load() does nothing afterwards. */
    public void unbind() {
        mActivity = null;
    }

    public AppChooser file(File file) {
        mFile = file;
        return this;
    }

    public void load() {
        if (mActivity == null)
            return;
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider", mFile)
                : Uri.fromFile(mFile);
        String name = mFile.getName();
        String extension = name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mimeType != null ? mimeType : "*/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mActivity.startActivity(Intent.createChooser(intent, name));
    }
}
