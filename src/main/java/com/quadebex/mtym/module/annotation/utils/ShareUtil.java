package com.quadebex.mtym.module.annotation.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.quadebex.mtym.module.contact.SelectContactActivity;
import com.telravo.ui.activity.SendToActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * Hands annotation images on: inside the company (a colleague, or a chat) or to other apps through
 * the system share sheet. Files that failed to download arrive as null and are left out.
 */
public class ShareUtil {

    /**
     * Request code of the colleague picker. The picked users come back to the activity's
     * onActivityResult under "user_list".
     */
    public static final int REQUEST_SELECT_USER = 2;

    /**
     * A new annotation: the user picks the colleague to share it with.
     */
    public static void shareImageToSendActivity(Activity activity, String imagePath) {
        SelectContactActivity.annotationStartActivity(activity, REQUEST_SELECT_USER);
    }

    /**
     * A saved annotation: the image goes into a chat picked in the IM's send-to screen.
     */
    public static void shareImageToSendActivity(Activity activity, File file) {
        shareImageToSendActivity(activity, new File[]{file});
    }

    public static void shareImageToSendActivity(Activity activity, File[] files) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (File file : files) {
            if (file != null) {
                uris.add(Uri.fromFile(file));
            }
        }
        if (uris.isEmpty()) {
            return;
        }
        Intent intent = new Intent(activity, SendToActivity.class);
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        activity.startActivity(intent);
    }

    public static void shareImageSystem(Activity activity, String imagePath) {
        shareImageSystem(activity, new File[]{new File(imagePath)});
    }

    public static void shareImageSystem(Activity activity, File[] files) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (File file : files) {
            if (file != null) {
                uris.add(FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file));
            }
        }
        if (uris.isEmpty()) {
            return;
        }
        Intent intent = new Intent(uris.size() == 1 ? Intent.ACTION_SEND : Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/*");
        if (uris.size() == 1) {
            intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        } else {
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, null));
    }

    public static void shartText(Activity activity, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
