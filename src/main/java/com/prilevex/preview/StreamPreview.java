/*
 * Plays a video file in an embedded VideoView, starting playback each time the base class reports
 * a new file path.
 */
package com.prilevex.preview;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.widget.VideoView;

import java.io.File;

public class StreamPreview extends ContentPreview {

    private VideoView videoView;
    private Context mContext;

    public StreamPreview(Context context) {
        super(context);
        initialize();
        mContext = context;
    }

    private void initialize() {
        videoView = new VideoView(getContext());
        addView(videoView);
    }

    @Override
    protected void onFilePathChanged() {
        System.out.println("pr1 "+getFilePath());
        File videoFile =  new File(getFilePath());
        // Up to API 23 a plain file URI is used; newer versions get a content URI from the
        // FileProvider whose authority is the package name plus ".fileprovider".
        Uri videoUri = Build.VERSION.SDK_INT <= Build.VERSION_CODES.M? Uri.fromFile(videoFile) : FileProvider.getUriForFile(mContext,getContext().getPackageName() + ".fileprovider",videoFile);
        videoView.setVideoURI(videoUri);
        videoView.start();
    }
}
