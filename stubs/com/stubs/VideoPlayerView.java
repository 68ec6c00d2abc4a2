package com.stubs;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the video players of the ad networks' SDKs (outside code, not rebuilt): it plays
 * nothing, it only keeps time on the main looper. It starts when it is shown or started, a tap
 * pauses and resumes it when the ad allows that, and it completes once the video's length has
 * played. A video of no length cannot play and reports an error instead.
 */
public class VideoPlayerView extends FrameLayout {

    /** What the player tells the network SDK that owns it. */
    public interface Events {
        void onStart();

        void onPause();

        void onResume();

        void onComplete();

        void onError();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long durationMillis;
    private final Events events;
    private boolean pausable = true;
    private boolean started;
    private boolean completed;
    private long playedMillis;
    private long playingSince = -1;

    private final Runnable end = new Runnable() {
        @Override
        public void run() {
            playingSince = -1;
            completed = true;
            events.onComplete();
        }
    };

    public VideoPlayerView(Context context, long durationMillis, Events events) {
        super(context);
        this.durationMillis = durationMillis;
        this.events = events;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPlaying()) {
                    pause();
                } else {
                    resume();
                }
            }
        });
    }

    public void setPausable(boolean pausable) {
        this.pausable = pausable;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        start();
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        if (durationMillis <= 0) {
            events.onError();
            return;
        }
        events.onStart();
        play();
    }

    public boolean isPlaying() {
        return playingSince >= 0;
    }

    public void pause() {
        if (!pausable || !isPlaying()) {
            return;
        }
        handler.removeCallbacks(end);
        playedMillis += SystemClock.uptimeMillis() - playingSince;
        playingSince = -1;
        events.onPause();
    }

    public void resume() {
        if (!started || completed || isPlaying() || durationMillis <= 0) {
            return;
        }
        events.onResume();
        play();
    }

    private void play() {
        playingSince = SystemClock.uptimeMillis();
        handler.postDelayed(end, durationMillis - playedMillis);
    }

    /**
     * Runs shown once the view is on screen, at once if it already is. The networks count an
     * exposure this way.
     */
    public static void whenShown(View view, final Runnable shown) {
        if (view.isAttachedToWindow()) {
            shown.run();
            return;
        }
        view.addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                shown.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }
}
