/*
 * Stand-in for the ad SDK's media view (the ad SDK is not served; see README): a plain frame,
 * since the stand-in's ads carry no media.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Shows nothing here, unlike the SDK's media view, which renders the ad's image or video.
 */
public class MediaView extends FrameLayout {

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
