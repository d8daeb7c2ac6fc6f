/*
 * Shows a GIF loaded from the file path in the "source_image" intent extra, and closes when the
 * image is tapped. A missing or empty path shows a toast and closes the activity before any view
 * is used.
 */
package com.telravo.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Toast;

import com.telravo.base.BABaseActivity;
import com.telravo.util.BAUtil;
import com.quadebex.mtym.R;

import java.io.File;

import pl.droidsonroids.gif.GifImageView;

public class BAGifViewActivity extends BABaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_gif);
        initView();
    }

    private void initView() {
        String gifFile = getIntent().getStringExtra("source_image");
        // Returning right after finish stops the view setup from running on a null or empty path.
        if (gifFile == null || gifFile.isEmpty()) {
            Toast.makeText(this, getString(R.string.im_file_path_not_exist), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        GifImageView view = (GifImageView) findViewById(R.id.gif_view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // If setting the plain file Uri throws, the same file is retried through the Uri returned
        // by BAUtil.getUri.
        try {
            view.setImageURI(Uri.fromFile(new File(gifFile)));
        } catch (Exception e) {
            view.setImageURI(BAUtil.getUri(this, new File(gifFile)));
        }
    }
}
