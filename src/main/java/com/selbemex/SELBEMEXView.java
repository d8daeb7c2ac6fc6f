package com.selbemex;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * Shows one media stream of the conference, named by the stream URL (the id under which
 * RTCManager keeps the stream). The SDK hands such views to the app, which places them on screen.
 */
public class SELBEMEXView extends View {
    private String streamURL;

    public SELBEMEXView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    public void setStreamURL(String streamURL) {
        this.streamURL = streamURL;
        invalidate();
    }

    public String getStreamURL() {
        return streamURL;
    }

    /** Stops showing the stream. */
    public void release() {
        setStreamURL(null);
    }
}
