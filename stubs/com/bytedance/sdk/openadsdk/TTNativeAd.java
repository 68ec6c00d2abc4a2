package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.stubs.VideoPlayerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for ByteDance's ad SDK (outside code): a self-render ad with the facts it was made
 * with. A click on a registered view is a click on the ad, and for a download ad (interaction
 * type 4) it downloads the app; the container on screen is an exposure.
 */
public class TTNativeAd {

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }

    final Context context;
    private final String title;
    private final String description;
    private final String iconUrl;
    private final String buttonText;
    private final int interactionType;
    private AdInteractionListener interactionListener;
    private TTAppDownloadListener downloadListener;

    TTNativeAd(Context context, String title, String description, String iconUrl, String buttonText, int interactionType) {
        this.context = context;
        this.title = title;
        this.description = description;
        this.iconUrl = iconUrl;
        this.buttonText = buttonText;
        this.interactionType = interactionType;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getButtonText() {
        return buttonText;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public TTImage getIcon() {
        return iconUrl == null ? null : new TTImage(iconUrl);
    }

    /** The network's own mark, drawn as a plain grey square. */
    public Bitmap getAdLogo() {
        Bitmap logo = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.GRAY);
        return logo;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews, AdInteractionListener listener) {
        interactionListener = listener;
        List<View> views = new ArrayList<>(clickViews);
        views.addAll(creativeViews);
        for (View view : views) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (interactionListener != null) {
                        interactionListener.onAdClicked(v, TTNativeAd.this);
                        interactionListener.onAdCreativeClick(v, TTNativeAd.this);
                    }
                    download(interactionType, downloadListener, title);
                }
            });
        }
        VideoPlayerView.whenShown(container, new Runnable() {
            @Override
            public void run() {
                if (interactionListener != null) {
                    interactionListener.onAdShow(TTNativeAd.this);
                }
            }
        });
    }

    public void destroy() {
        interactionListener = null;
        downloadListener = null;
    }

    /** A download ad's click fetches its app, of a size it does not know: active twice, then finished. */
    static void download(int interactionType, TTAppDownloadListener listener, String appName) {
        if (interactionType != 4 || listener == null) {
            return;
        }
        // All three callbacks run at once inside the click handler, unlike the SDK, whose download
        // runs in the background and reports progress as the bytes arrive.
        String fileName = appName + ".apk";
        listener.onDownloadActive(-1, 0, fileName, appName);
        listener.onDownloadActive(-1, -1, fileName, appName);
        listener.onDownloadFinished(-1, fileName, appName);
    }
}
