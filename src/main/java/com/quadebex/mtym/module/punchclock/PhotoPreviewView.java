/*
 * Shows one image in a zoomable GestureImageView, loaded through the shared ImageLoader, with a
 * progress bar that is hidden once loading succeeds. Taps on the image go to a listener supplied
 * with setOnClickListener. A failed load starts the load again until a per-view attempt counter
 * passes 3.
 */
package com.quadebex.mtym.module.punchclock;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.prilevex.tools.ViewExtensions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.bramerel.polites.GestureImageView;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.tools.UrlTools;
import com.quadebex.mtym.module.punchclock.objects.ImageInfoObj;

public class PhotoPreviewView extends FrameLayout implements View.OnClickListener {
	private ProgressBar pbLoading;
	private GestureImageView ivContent;
	private View.OnClickListener clickListener;
	private ImageInfoObj model;
	private int index=0;
	public PhotoPreviewView(Context context) {
		super(context);
		ViewExtensions.loadLayout(this, R.layout.view_photopreview);
		pbLoading = (ProgressBar) findViewById(R.id.pb_loading_vpp);
		ivContent = (GestureImageView) findViewById(R.id.iv_content_vpp);
		
		ivContent.setOnClickListener(this);
	}

	/**
	 * The object must be an ImageInfoObj, or the cast throws. imgurl must be non-null; an empty
	 * url loads nothing and leaves the progress bar showing.
	 */
	public void bind(Object obj) {
		model = (ImageInfoObj) obj;
		if (model != null && !"".equals(model.imgurl)) {
			// Replaces every "last" in the url with "big" before UrlTools.urlAppend builds the
			// final address.
			String imageurl = UrlTools.urlAppend(model.imgurl.replace("last", "big"));
			addImage(imageurl);
		}
	}

	/**
	 * Keeps the listener instead of installing it on the frame; the image itself already reports
	 * its taps to this view.
	 */
	@Override
	public void setOnClickListener(View.OnClickListener listener) {
		clickListener = listener;
	}

	/**
	 * Forwards a tap on the image to the stored listener, passing the image view rather than this
	 * frame.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_content_vpp) {
			if (clickListener != null)
				clickListener.onClick(ivContent);
		}
		
	}
	
	private void addImage(final String elseurl) {
		System.out.println("elseurl===="+elseurl);
		// index counts load attempts for this view across every bind call and is never reset.
		index++;
		ImageLoader.getInstance().displayImage(elseurl, ivContent, new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				Log.i("loading", "onLoadingStarted=" + imageUri);
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				System.out.println("失败了");
				// retry a few times before giving up
				if(index<=3)
					addImage(imageUri);
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				pbLoading.setVisibility(View.GONE);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				Log.i("loading", "onLoadingCancelled=" + imageUri);
			}
		});
	}
}
