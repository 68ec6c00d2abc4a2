/*
 * A bare holder with no constructor; ad_video_time stays null until something assigns it.
 */
package com.lannevel.union.sdk.ui;

import android.widget.TextView;

/**
 * The countdown label of a ks draw ad. A ks ad brings its own view, so nothing builds this
 * holder; the ks countdown timers' writes to it are swallowed.
 */
public class KSDrawVideoAdViewHolder {
    public TextView ad_video_time;
}
