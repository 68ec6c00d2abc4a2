/*
 * Wraps one draw-style video ad behind the UnionDrawVideoAd interface. The ad sits in one of five
 * ad fields and is tagged by one of four source strings. A constructor stores the ad, its AdInfo
 * and slot, and stamps the creation time. setInteractionListener then builds or fetches the view
 * for that source, wires the SDK's click, video and download callbacks to the listener classes in
 * this package, and reports render success. For the TT detail-card layout, render() must come
 * after that call, because it animates the holder built there. The listener classes read and write
 * the package-private fields here, and release() clears them so that late callbacks find nulls.
 */
package com.lannevel.union.sdk.drawvideo;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsDrawAd;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.waterfall.WaterfallCacheStore;
import com.lannevel.union.sdk.ui.DrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.GDTDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.KSDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.TTDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.UnionSDKDialog;
import com.lannevel.union.sdk.utils.UIUtils;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public final class DrawVideoAdImpl implements UnionDrawVideoAd {

    /**
     * The TTDrawFeedAd and TTNativeExpressAd constructors keep "tt"; the others set "ks", "adx" or
     * "gdt". Every getter and every setInteractionListener branch tests this string, ignoring
     * case, together with a non-null ad field.
     */
    private String source = "tt";

    //穿山甲
    private TTDrawFeedAd ttDrawFeedAd;
    //模版广告
    private TTNativeExpressAd ttExpressAd;

    //广点通原生广告
    private NativeUnifiedADData gdtAd;
    //快手
    private KsDrawAd ksDrawAd;
    //自渲染
    private LiquidDrawVideoAd liquidDrawVideoAd;


    /**
     * Picks layout and behaviour. For TT feed ads, 1, 2 and 3 use the TT draw layout and other
     * values use the detail-card layout. 1 shows the countdown label, 3 hides the info block and
     * slides it in after exposure, and 0 shows the GDT detail card. The TT feed constructor reads
     * it from the slot, the KS and GDT constructors take it as a parameter, and the express and
     * adx constructors leave it at 0.
     */
    int scene;
    /**
     * 创建时间
     */
    private long createTime = 0;

    /**
     * Supplies the id, title, duration in milliseconds, cpm, wfSort and validity that the getters
     * return when the SDK object does not. setAdInfo can replace it after construction.
     */
    AdInfo adInfo;
    /**
     * 广告请求参数
     */
    UnionAdSlot adSlot;
    /**
     * Built only for TT feed ads in scenes 1 to 3. TtDrawCountDownTimer writes its countdown label
     * and TitleDownloadDialogListener clicks its action row.
     */
    TTDrawVideoAdViewHolder ttViewHolder;
    /**
     * Built by createGdtView and read by the GDT media and event callbacks. It is set to null by
     * release(), which makes the exposure slide-in return early.
     */
    private GDTDrawVideoAdViewHolder gdtViewHolder;
    KSDrawVideoAdViewHolder ksViewHolder;
    /**
     * Built by setInteractionListener for TT feed and GDT ads and returned by getDrawView. It is
     * null before that call and after release().
     */
    private View drawView;

    /**
     * Set once by setInteractionListener and cleared by release(). The listener classes check it
     * for null before each forward, so callbacks that arrive after release() forward nothing.
     */
    UnionDrawVideoAd.InteractionListener interactionListener;
    UnionDrawVideoAd.VideoListener videoListener;
    UnionDrawVideoAd.CustomItemClickListener customItemClickListener;
    /**
     * Built only for TT feed ads outside scenes 1 to 3. render(), the close button and the detail
     * animation listeners use it, and the runnables and animation-end callbacks treat null as
     * released.
     */
    DrawVideoAdViewHolder drawViewHolder;

    /**
     * The detail block animation started by render(). It is kept so that a second render() or
     * release() can cancel it.
     */
    private Animator detailAnimator;

    /**
     * Wall-clock time of the latest start or resume, set to 0 on pause. Pause reports send now
     * minus this value: resumed at 10 000 and paused at 14 500 reports 4500 ms.
     */
    long playStartTime = 0;
    
    //倒计时
    long countdownMillis;
    /**
     * Static, so one timer is shared by every instance and by the TT and KS listener classes. Each
     * start path cancels any running timer before creating a new one, and each timer ticks every
     * 1000 ms from countdownMillis.
     */
    static CountDownTimer countdownTimer;


    //场景3下延迟3秒显示广告信息
    private void startSlideInAni(final RelativeLayout layout) {
        // A null layout means there is no info block to slide in.
        if (layout == null) {
            return;
        }
        try {
            if (scene == 3) {
                // Only scene 3 schedules the slide-in. SlideInRunnable waits a further 500 ms, so
                // the block appears 3.5 s after this call.
                layout.postDelayed(new SlideInRunnable(this, layout), 3000);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Multiplies by the screen density and adds 0.5 before the int cast, so the result rounds to
     * the nearest pixel. For example, 15 dp at density 1.5 is 22.5, plus 0.5 gives 23.0, cast to
     * 23.
     */
    private static int dpToPx(Context context, float dp) {
        return (int) ((dp * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    /**
     * Only this constructor reads the scene from the slot, so adSlot must not be null here.
     */
    public DrawVideoAdImpl(TTDrawFeedAd ttDrawFeedAd, AdInfo adInfo, UnionAdSlot adSlot) {
        this.ttDrawFeedAd = ttDrawFeedAd;
        this.adInfo = adInfo;
        this.createTime = System.currentTimeMillis();
        this.adSlot = adSlot;
        this.scene = adSlot.getScene();
    }

    /**
     * Keeps source "tt". setInteractionListener tells this ad from a feed ad by which of the two
     * TT fields is non-null.
     */
    public DrawVideoAdImpl(TTNativeExpressAd ttNativeExpressAd, AdInfo adInfo, UnionAdSlot adSlot) {
        this.ttExpressAd = ttNativeExpressAd;
        this.adInfo = adInfo;
        this.createTime = System.currentTimeMillis();
        this.adSlot = adSlot;
    }

    public DrawVideoAdImpl(KsDrawAd ksDrawAd, AdInfo adInfo, int scene, UnionAdSlot adSlot) {
        this.source = "ks";
        this.ksDrawAd = ksDrawAd;
        this.adInfo = adInfo;
        this.scene = scene;
        this.createTime = System.currentTimeMillis();
        this.adSlot = adSlot;
    }
    /**
     * Scene stays 0; the adx paths never read it.
     */
    public DrawVideoAdImpl(LiquidDrawVideoAd liquidDrawVideoAd, AdInfo adInfo, UnionAdSlot adSlot) {
        this.source = "adx";
        this.liquidDrawVideoAd = liquidDrawVideoAd;
        this.adInfo = adInfo;
        this.createTime = System.currentTimeMillis();
        this.adSlot = adSlot;
    }

    public DrawVideoAdImpl(NativeUnifiedADData nativeUnifiedADData, AdInfo adInfo, int scene, UnionAdSlot adSlot) {
        this.source = "gdt";
        this.gdtAd = nativeUnifiedADData;
        this.adInfo = adInfo;
        this.scene = scene;
        this.adSlot = adSlot;
        this.createTime = System.currentTimeMillis();
    }

    @Override
    public void setCustomItemClickListener(CustomItemClickListener listener) {
        customItemClickListener = listener;
    }

    /**
     * Destroys only the GDT and TT feed SDK objects and keeps their references. release() is the
     * call that clears listeners, holders and timers.
     */
    @Override
    public void destroy() {
        if (gdtAd != null) {
            gdtAd.destroy();
        }
        if (ttDrawFeedAd != null) {
            ttDrawFeedAd.destroy();
        }
    }

    @Override
    public AdInfo getAdInfo() {
        return this.adInfo;
    }

    /**
     * Returns whole seconds since construction as a string. Integer division drops the remainder,
     * so 90 500 ms gives "90".
     */
    @Override
    public String getCacheTime() {
        return (System.currentTimeMillis() - createTime) / 1000 + "";
    }

    @Override
    public String getCpm() {
        if (adInfo != null) {
            return adInfo.cpm;
        }

        return "0";
    }

    /**
     * TT feed and GDT ads return the view built in setInteractionListener, so they give null
     * before that call. Adx, TT express and KS ads ask their SDK object on each call; KS does so
     * against the current activity.
     */
    @Override
    public View getDrawView() {
        if ("adx".equalsIgnoreCase(source) && liquidDrawVideoAd != null) {
            return liquidDrawVideoAd.getView();
        }
        if ("tt".equalsIgnoreCase(source) && ttDrawFeedAd != null) {
            return drawView;
        }
        if("tt".equalsIgnoreCase(source) && ttExpressAd != null){
            return ttExpressAd.getExpressAdView();
        }
        if ("ks".equalsIgnoreCase(source) && ksDrawAd != null) {
            return ksDrawAd.getDrawView(UnionActivityUtils.getInstance().getCurrentActivity());
        }
        if ("gdt".equalsIgnoreCase(source) && gdtAd != null) {
            return drawView;
        }

        return null;
    }

    /**
     * Only adx reads its id from the SDK. TT feed, TT express, KS and GDT ads all return
     * adInfo.id, and an empty string means there is no matching ad or AdInfo.
     */
    @Override
    public String getId() {
        if ("adx".equalsIgnoreCase(source) && liquidDrawVideoAd != null) {
            return liquidDrawVideoAd.getId();
        }
        if ("tt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.id;
        }
        if ("ks".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.id;
        }
        if ("gdt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.id;
        }
        return "";
    }

    @Override
    public int getProType() {
        return adInfo == null ? -1 : adInfo.proType;
    }

    @Override
    public String getSource() {
        return this.source;
    }

    @Override
    public String getTitle() {
        if ("adx".equalsIgnoreCase(source) && liquidDrawVideoAd != null) {
            return liquidDrawVideoAd.getTitle();
        }
        if ("tt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.title;
        }
        if ("ks".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.title;
        }
        if ("gdt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.title;
        }
        return "";
    }

    /**
     * Returns seconds. AdInfo stores milliseconds, so 15 000 becomes 15.0, while adx returns the
     * SDK's value as given.
     */
    @Override
    public double getVideoDuration() {
        if ("adx".equalsIgnoreCase(source) && liquidDrawVideoAd != null) {
            return liquidDrawVideoAd.getDuration();
        }
        if ("tt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.videoDuration / 1000d;
        }
        if ("ks".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.videoDuration / 1000d;
        }
        if ("gdt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.videoDuration / 1000d;
        }
        return 0d;
    }

    @Override
    public String getWfSort() {
        return adInfo == null ? "" : adInfo.wfSort;
    }

    @Override
    public boolean isValid() {
        // An ad lives for adInfo.validityMillis when that is positive, otherwise for 1 200 000 ms
        // (20 minutes). With no validity set, an ad created 19 minutes ago is valid and one
        // created 21 minutes ago is not.
        long validityTime = adInfo != null && adInfo.validityMillis > 0 ? adInfo.validityMillis : 1200000L;
        return System.currentTimeMillis() - createTime < validityTime;
    }

    /**
     * Destroys the adx and TT express SDK objects and drops the TT feed and KS references. It also
     * clears the holders and the view, cancels the detail animation and the countdown, and sets
     * all three listeners to null.
     */
    @Override
    public void release() {
        if (liquidDrawVideoAd != null) {
            liquidDrawVideoAd.destroy();
            liquidDrawVideoAd = null;
        }
        if (ttDrawFeedAd != null) {
            ttDrawFeedAd = null;
        }
        if (ttExpressAd != null) {
            ttExpressAd.destroy();
        }
        if (ksDrawAd != null) {
            ksDrawAd = null;
        }
        // The holders are cleared before the animator is cancelled. Cancelling also delivers
        // onAnimationEnd, and ShowDetailAnimatorListener then finds no holder and slides nothing
        // in.
        drawViewHolder = null;
        gdtViewHolder = null;
        drawView = null;

        if (detailAnimator != null) {
            detailAnimator.cancel();
            detailAnimator = null;
        }

        // The timer is static, so this cancels whichever countdown is running, including one
        // started by another instance.
        if (countdownTimer != null){
            countdownTimer.cancel();
            countdownTimer = null;
        }

        interactionListener = null;
        videoListener = null;
        customItemClickListener = null;
    }

    @Override
    public void resume() {
        // Only the GDT ad is resumed; other sources ignore this call.
        if (gdtAd != null) {
            gdtAd.resume();
        }
    }

    /**
     * Inflates the GDT draw layout and fills it for the current scene, then binds it to the ad
     * with its click and creative views. For pattern type 2 it attaches the media view and video
     * callbacks, and it always registers the event listener that reports exposure and clicks. It
     * returns null only for a null ad.
     */
    private  View createGdtView( NativeUnifiedADData nativeUnifiedADData) {
        if (nativeUnifiedADData == null) {
            return null;
        }

        final Context context = AdUnionTool.getAdTool().getContext();

        /**
         * 自渲染广点通模版
         */
        View view = LayoutInflater.from(context).inflate(R.layout.listitem_gdt_ad_draw_video, null);
        gdtViewHolder = new GDTDrawVideoAdViewHolder(view);

        // Any exception in this block is logged and skips bindAdToView; the view is still
        // returned, but unbound.
        try {
            //隐藏，广告加文信息
            if (scene == 3) {
                // Scene 3 starts hidden, and onADExposed slides the block in later through
                // startSlideInAni.
                gdtViewHolder.adInfoContainer.setVisibility(View.GONE);
            }

            if (scene == 1) {
                gdtViewHolder.adInfoContainer.setVisibility(View.VISIBLE);
                // The countdown label appears only when a duration is known, which is the same
                // test onVideoStart uses before starting the countdown.
                if (adInfo != null && adInfo.videoDuration > 0) {
                    gdtViewHolder.ad_video_time.setVisibility(View.VISIBLE);
                } else {
                    gdtViewHolder.ad_video_time.setVisibility(View.GONE);
                }
                gdtViewHolder.tv_ad_desc.setText(context.getResources().getString(R.string.ad_draw_reward_desc));
            } else {
                gdtViewHolder.ad_video_time.setVisibility(View.GONE);
                gdtViewHolder.tv_ad_desc.setText(nativeUnifiedADData.getTitle());
            }

            final List<View> clickViews = new ArrayList<>();
            final List<View> creativeViews = new ArrayList<>();

            // Scene 0 overrides the visibility set above: the info block is hidden and the detail
            // card is shown. The app icon is the creative view and the action text is the click
            // view.
            if (scene == 0) {
                gdtViewHolder.adInfoContainer.setVisibility(View.GONE);
                gdtViewHolder.rl_ad_detail_card.setVisibility(View.VISIBLE);

                String adName = "";
                // The app name comes from the ad's MIIT info and falls back to adInfo.appName when
                // that info is missing or its name is empty.
                if (nativeUnifiedADData.getAppMiitInfo() != null) {
                    adName = nativeUnifiedADData.getAppMiitInfo().getAppName();
                }
                if (TextUtils.isEmpty(adName) && adInfo != null) {
                    adName = adInfo.appName;
                }
                gdtViewHolder.tv_app_name.setText(adName);
                gdtViewHolder.tv_app_desc.setText(nativeUnifiedADData.getTitle());
                gdtViewHolder.tv_video_ad_action.setText(nativeUnifiedADData.isAppAd() ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);
                creativeViews.add(gdtViewHolder.iv_app_icon);
                clickViews.add(gdtViewHolder.tv_video_ad_action);
                Glide.with(context).load(nativeUnifiedADData.getIconUrl()).into(gdtViewHolder.iv_app_icon);
                // Closing only hides the card, and nothing here shows it again for this view.
                gdtViewHolder.iv_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gdtViewHolder.rl_ad_detail_card.setVisibility(View.GONE);
                    }
                });
            } else {
                gdtViewHolder.ad_title.setText(nativeUnifiedADData.getTitle());
                gdtViewHolder.ad_action.setText(nativeUnifiedADData.isAppAd() ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);
                // Copies the icon URL into adInfo, which the download dialog later receives. A
                // null adInfo throws here, and the catch then skips binding.
                adInfo.iconUrl = nativeUnifiedADData.getIconUrl();
                // For non-app ads the title row becomes a creative view. For app ads a title tap
                // opens a confirm dialog, whose download button clicks layoutAction, a registered
                // click view, so the SDK handles the download.
                if (!nativeUnifiedADData.isAppAd()) {
                    creativeViews.add(gdtViewHolder.layoutTitle);
                } else {
                    //对于下载类广告，需要增加弹窗提示
                    gdtViewHolder.layoutTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //显示确认弹窗
                            Dialog dialog = UnionSDKDialog.showDownloadSureDialog(context, new UnionSDKDialog.OnDownloadDialogBtnClickListener() {
                                @Override
                                public void onCancel() {
                                    if (customItemClickListener != null) {
                                        customItemClickListener.onCancel();
                                    }
                                }

                                @Override
                                public void onDownload() {
                                    gdtViewHolder.layoutAction.performClick();
                                    if (customItemClickListener != null) {
                                        customItemClickListener.onDownload();
                                    }
                                }
                            }, adInfo);

                            // The host hears of the tap even when the dialog is not shown
                            // afterwards.
                            if (customItemClickListener != null) {
                                customItemClickListener.onTitleClick(nativeUnifiedADData.getAdPatternType());
                            }

                            //弹出确认框
                            if (UnionActivityUtils.getInstance().getCurrentActivity() != null && !UnionActivityUtils.getInstance().getCurrentActivity().isDestroyed() && !UnionActivityUtils.getInstance().getCurrentActivity().isFinishing()) {
                                // The dialog is shown only while the current activity exists and
                                // is neither destroyed nor finishing.
                                dialog.show();
                            }
                        }
                    });
                }
                clickViews.add(gdtViewHolder.layoutAction);
            }
            // Binding runs after both lists are complete for the current scene, so every view
            // added above is included.
            nativeUnifiedADData.bindAdToView(context, gdtViewHolder.layout_container_ad, null, clickViews, creativeViews);

        } catch (Exception e) {
            Log.d("uad", "gdtAdViewHolder.exception=" + e.getMessage());
        }

        //视频广告绑定媒体View并监听播放状态
        if (nativeUnifiedADData.getAdPatternType() == 2) {
            // Only pattern type 2 gets a media view. The options are autoplay policy 1, sound on
            // in the feed, muted on the detail page, and no progress bar.
            VideoOption.Builder videoOptionBuilder = new VideoOption.Builder();
            videoOptionBuilder.setAutoPlayPolicy(1);
            videoOptionBuilder.setAutoPlayMuted(false);
            videoOptionBuilder.setDetailPageMuted(true);
            videoOptionBuilder.setNeedProgressBar(false);
            nativeUnifiedADData.bindMediaView(gdtViewHolder.video_layout, videoOptionBuilder.build(), new NativeADMediaListener() {
                @Override
                public void onVideoInit() {
                }

                @Override
                public void onVideoLoading() {
                }

                @Override
                public void onVideoReady() {
                }

                @Override
                public void onVideoLoaded(int duration) {
                    if (videoListener != null) {
                        videoListener.onVideoLoad();
                    }
                }

                @Override
                public void onVideoStart() {
                    // Pause reports measure from this time.
                    playStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdStartPlay();
                    }

                    // In scene 1, with a known duration, any running countdown is replaced by one
                    // from the full duration in milliseconds. For a 15 000 ms video, a tick with
                    // 14 300 ms left shows "14s", because integer division drops the fraction.
                    if (scene == 1 && adInfo != null && adInfo.videoDuration > 0) {
                        if (countdownTimer != null) {
                            countdownTimer.cancel();
                            countdownTimer = null;
                        }
                        countdownMillis = (long) adInfo.videoDuration;
                        BLogger.d("UAD_LOG", "onVideoStart");
                        countdownTimer = new CountDownTimer(countdownMillis, 1000) {
                            @Override
                            public void onTick(long downTime) {
                                try {
                                    // countdownMillis keeps the time left at the last tick so
                                    // that onVideoResume can restart from the remainder.
                                    countdownMillis = downTime;
                                    if (downTime < 0) {
                                        gdtViewHolder.ad_video_time.setText("0s");
                                    } else {
                                        gdtViewHolder.ad_video_time.setText(downTime / 1000 + "s");
                                    }
                                } catch (Exception e) {

                                }
                                BLogger.d("UAD_LOG", "downTime=" + downTime);
                            }

                            @Override
                            public void onFinish() {
                            }
                        };
                        countdownTimer.start();
                    }
                }

                @Override
                public void onVideoPause() {
                    // Reports the time played since the last start or resume, then resets the
                    // start time to 0. The countdown is cancelled but kept, and countdownMillis
                    // holds the time that is left.
                    AdEventReporter.reportVideoPause(adInfo, System.currentTimeMillis() - playStartTime);
                    playStartTime = 0;
                    if (videoListener != null) {
                        videoListener.onVideoAdPaused();
                    }

                    BLogger.d("UAD_LOG", "onVideoPause");
                    if (countdownTimer != null) {
                        countdownTimer.cancel();
                    }
                }

                @Override
                public void onVideoResume() {
                    playStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdContinuePlay();
                    }

                    BLogger.d("UAD_LOG", "onVideoResume");
                    if (countdownTimer != null) {
                        countdownTimer.cancel();
                        countdownTimer = null;
                    }

                    // Unlike start, resume checks neither scene nor duration: any remaining time
                    // in countdownMillis restarts the countdown from that remainder.
                    if (countdownMillis > 0) {
                        countdownTimer = new CountDownTimer(countdownMillis, 1000) {
                            @Override
                            public void onTick(long downTime) {
                                try {
                                    countdownMillis = downTime;
                                    if (downTime < 0) {
                                        gdtViewHolder.ad_video_time.setText("0s");
                                    } else {
                                        gdtViewHolder.ad_video_time.setText(downTime / 1000 + "s");
                                    }
                                } catch (Exception e) {

                                }
                                BLogger.d("UAD_LOG", "downTime=" + downTime);
                            }

                            @Override
                            public void onFinish() {
                            }
                        };
                        countdownTimer.start();
                    }
                }

                @Override
                public void onVideoCompleted() {
                    AdEventReporter.reportVideoComplete(adInfo);
                    if (videoListener != null) {
                        videoListener.onVideoAdComplete();
                    }
                    // Completion sets the label to "0s" because onFinish leaves it unchanged, unless
                    // the ad has been released.
                    if (gdtViewHolder != null && gdtViewHolder.ad_video_time != null) {
                        gdtViewHolder.ad_video_time.setText("0s");
                    }
                }

                @Override
                public void onVideoError(AdError error) {
                    if (videoListener != null) {
                        // The error code is passed as both arguments. The report is tagged "gdt"
                        // with code 60009 and the text "code:message".
                        videoListener.onVideoError(error.getErrorCode(), error.getErrorCode());
                    }
                    AdEventReporter.reportError(adInfo.originInfo, "gdt", 60009, error.getErrorCode() + ":" + error.getErrorMsg());
                }

                @Override
                public void onVideoStop() {
                }

                @Override
                public void onVideoClicked() {
                }
            });
        }

        //注册交互事件监听器
        nativeUnifiedADData.setNativeAdEventListener(new NativeADEventListener() {

            @Override
            public void onADExposed() {
                // On exposure the host gets onAdShow, and expose and show are reported. The
                // waterfall store is then asked to preload the next draw ad for this slot, and
                // scene 3 schedules the info block to slide in.
                if (interactionListener != null) {
                    interactionListener.onAdShow(null, 0);
                }
                // 广告展示曝光上报
                AdEventReporter.reportExpose(adInfo);
                AdEventReporter.reportShow(adInfo);
                WaterfallCacheStore.getInstance().preloadDrawAdWf(adSlot);

                //延迟显示广告信息
                if (gdtViewHolder == null) {
                    // A released ad has no holder to animate.
                    return;
                }
                startSlideInAni(gdtViewHolder.adInfoContainer);
            }

            @Override
            public void onADClicked() {
                if (interactionListener != null) {
                    interactionListener.onAdClick(null, 0);
                }
                // 广告点击上报
                AdEventReporter.reportClick(adInfo);
            }

            @Override
            public void onADError(AdError adError) {
                if (interactionListener != null) {
                    // Ad errors reach the host as render failures, carrying the SDK message and
                    // code.
                    interactionListener.onRenderFail(null, adError.getErrorMsg(), adError.getErrorCode());
                }
            }

            @Override
            public void onADStatusChanged() {
                try {
                    // Non-app ads always show the landing label. For app ads each status sets
                    // ad_action and tv_video_ad_action together, so the label shown in either
                    // scene stays current. Status 4 shows the progress, for example "下载45%", and
                    // unlisted statuses fall back to the landing label. Exceptions are swallowed.
                    if (!nativeUnifiedADData.isAppAd()) {
                        gdtViewHolder.ad_action.setText(R.string.feed_ad_action_landing);
                        return;
                    }
                    switch (nativeUnifiedADData.getAppStatus()) {
                        case 1:
                            gdtViewHolder.ad_action.setText(R.string.draw_ad_action_open);
                            gdtViewHolder.tv_video_ad_action.setText(R.string.draw_ad_action_open);
                            break;
                        case 4:
                            gdtViewHolder.ad_action.setText("下载" + nativeUnifiedADData.getProgress() + "%");
                            gdtViewHolder.tv_video_ad_action.setText("下载" + nativeUnifiedADData.getProgress() + "%");
                            break;
                        case 8:
                            gdtViewHolder.ad_action.setText("安装");
                            gdtViewHolder.tv_video_ad_action.setText("安装");
                            break;
                        case 0:
                        case 32:
                            gdtViewHolder.ad_action.setText(R.string.feed_ad_action_download);
                            gdtViewHolder.tv_video_ad_action.setText(R.string.feed_ad_action_download);
                            break;
                        case 16:
                            gdtViewHolder.ad_action.setText("下载失败，重新下载");
                            gdtViewHolder.tv_video_ad_action.setText("下载失败，重新下载");
                            break;
                        default:
                            gdtViewHolder.ad_action.setText(R.string.feed_ad_action_landing);
                            gdtViewHolder.tv_video_ad_action.setText(R.string.feed_ad_action_landing);
                    }
                } catch (Exception e) {

                }
            }
        });

        return view;
    }

    @Override
    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    @Override
    public void render() {
        // For adx, starts the video on the main thread. For TT feed ads outside scenes 1 to 3,
        // restarts the detail animation; every other case does nothing. drawViewHolder must
        // already exist, so setInteractionListener has to run first.
        if ("adx".equalsIgnoreCase(source) && liquidDrawVideoAd != null) {
            //自渲染
            Handler mainHandler = new Handler(Looper.getMainLooper());
            // Posting to the main looper lets render() be called from any thread.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    liquidDrawVideoAd.startVideo();
                }
            });
            return;
        }
        if ("tt".equalsIgnoreCase(source) && ttDrawFeedAd != null) {
            if (scene != 1 && scene != 2 && scene != 3) {
                //重置详情卡片和按钮状态后重新播放详情动画
                if (detailAnimator != null) {
                    // A previous run is cancelled first. Its listener's end callback fires on
                    // cancel, so the reset below comes after it.
                    detailAnimator.cancel();
                    detailAnimator = null;
                }
                // Resets to the start state: button hidden and unselected, card hidden and parked
                // 1000 px to the left, detail block back at 0. ShowDetailAnimatorListener later
                // shows the button after 3 s, selects it after 5 s, and slides the card in when
                // the animation ends.
                drawViewHolder.btn_video_ad_action.setVisibility(View.GONE);
                drawViewHolder.rl_ad_detail_card.setVisibility(View.GONE);
                drawViewHolder.rl_ad_detail_card.setTranslationX(-1000);
                drawViewHolder.rl_ad_detail_card.clearAnimation();
                drawViewHolder.ll_ad_detail.setTranslationX(0);
                drawViewHolder.ll_ad_detail.clearAnimation();
                drawViewHolder.btn_video_ad_action.setSelected(false);

                // The animation runs on ll_ad_detail, and its listener is what brings the button
                // and the card in.
                detailAnimator = AnimatorInflater.loadAnimator(AdTool.getAdTool().getContext(), R.animator.draw_video_detail_anim);
                detailAnimator.setTarget(drawViewHolder.ll_ad_detail);
                detailAnimator.addListener(new ShowDetailAnimatorListener(this));
                detailAnimator.start();

            }
        }
    }

    @Override
    public void setInteractionListener(final InteractionListener listener) {
        // Only the first listener is kept. A later call returns at once, without rebuilding views
        // or rewiring the SDK.
        if (interactionListener != null) {
            return;
        }

        interactionListener = listener;
        // For adx only render success is forwarded, passing the SDK's view and size. Its render
        // failure, show and click callbacks are dropped, and rendering starts with
        // liquidDrawVideoAd.render().
        if ("adx".equalsIgnoreCase(source) && liquidDrawVideoAd != null) {
            //自渲染
            liquidDrawVideoAd.setInteractionListener(new LiquidDrawVideoAd.InteractionListener() {
                @Override
                public void onRenderFail(View view, String msg, int errorCode) {

                }

                @Override
                public void onRenderSuccess(View drawView, float width, float height) {
                    listener.onRenderSuccess(drawView,width,height);

                }

                @Override
                public void onAdShow(View v, int type) {

                }

                @Override
                public void onAdClicked(View v, int type) {

                }
            });
            liquidDrawVideoAd.render();
            return;
        }
        if ("tt".equalsIgnoreCase(source) && ttDrawFeedAd != null) {
            View drawVideoView = null;
            // Scenes 1 to 3 use the TT draw layout and ttViewHolder. Other scenes use the
            // detail-card layout and drawViewHolder, which render() animates.
            if (scene == 1 || scene == 2 || scene == 3) {
                if (this.ttDrawFeedAd != null) {
                    TTDrawFeedAd ad = this.ttDrawFeedAd;
                    Context context = AdUnionTool.getAdTool().getContext();
                    ad.setCanInterruptVideoPlay(true);
                    //添加draw样式的view
                    drawVideoView = LayoutInflater.from(context).inflate(R.layout.listitem_tt_ad_draw_video, null);
                    ttViewHolder = new TTDrawVideoAdViewHolder(drawVideoView);

                    // Scene 3 hides the info block until TtDrawInteractionListener slides it in
                    // 3.5 s after exposure.
                    if (scene == 3) {
                        ttViewHolder.adInfoContainer.setVisibility(View.GONE);
                    } else {
                        ttViewHolder.adInfoContainer.setVisibility(View.VISIBLE);
                    }

                    ttViewHolder.video_layout.setVisibility(View.VISIBLE);

                    // The SDK's video view goes into video_layout last, replacing anything already
                    // there.
                    View view = ad.getAdView();
                    if (ad.getVideoCoverImage() != null && ad.getVideoCoverImage().getImageUrl() != null) {
                        Glide.with(context).load(ad.getVideoCoverImage().getImageUrl()).into(ttViewHolder.img_thumb);
                    }
                    ttViewHolder.ad_title.setText(ad.getTitle());
                    // Interaction type 4 gets the download label, a confirm dialog on the title
                    // and a download listener. Other types make the title a plain click view.
                    ttViewHolder.ad_action.setText(ad.getInteractionType() == 4 ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);
                    // Scene 1 shows the countdown label only when a duration is known and uses the
                    // reward description. Other scenes hide the label and repeat the title.
                    if (scene == 1) {
                        if (adInfo != null && adInfo.videoDuration > 0) {
                            ttViewHolder.ad_video_time.setVisibility(View.VISIBLE);
                        } else {
                            ttViewHolder.ad_video_time.setVisibility(View.GONE);
                        }
                        ttViewHolder.tv_ad_desc.setText(context.getResources().getString(R.string.ad_draw_reward_desc));
                    } else {
                        ttViewHolder.ad_video_time.setVisibility(View.GONE);
                        ttViewHolder.tv_ad_desc.setText(ad.getTitle());
                    }

                    final List<View> clickViews = new ArrayList<>();
                    // The container and the action row are click views for every interaction type,
                    // and creativeViews stays empty.
                    clickViews.add(ttViewHolder.layout_container_ad);
                    final List<View> creativeViews = new ArrayList<>();
                    if (ad.getInteractionType() != 4) {
                        clickViews.add(ttViewHolder.layoutTitle);
                    } else {
                        //对于穿山甲的下载类广告，需要增加弹窗提示
                        ttViewHolder.layoutTitle.setOnClickListener(new TitleClickListener(this, context, ad));
                    }
                    clickViews.add(ttViewHolder.layoutAction);

                    // TtDrawInteractionListener reports clicks and exposure and runs the scene 3
                    // slide-in. TtDrawVideoAdListener runs the scene 1 countdown.
                    ad.registerViewForInteraction(ttViewHolder.layout_container_ad, clickViews, creativeViews, new TtDrawInteractionListener(this));

                    ad.setVideoAdListener(new TtDrawVideoAdListener(this));

                    //绑定下载监听
                    if (ad.getInteractionType() == 4) {
                        ad.setDownloadListener(new TtDrawDownloadListener(this));
                    }

                    ttViewHolder.video_layout.removeAllViews();
                    ttViewHolder.video_layout.addView(view);
                }
            } else {

                if (this.ttDrawFeedAd != null) {
                    TTDrawFeedAd ad = this.ttDrawFeedAd;
                    final Context context = AdUnionTool.getAdTool().getContext();
                    ad.setCanInterruptVideoPlay(true);
                    //添加draw样式的view
                    drawVideoView = LayoutInflater.from(context).inflate(R.layout.listitem_ad_draw_video, null);
                    drawViewHolder = new DrawVideoAdViewHolder(drawVideoView);

                    drawViewHolder.video_layout.setVisibility(View.VISIBLE);

                    View view = ad.getAdView();

                    // Without an icon URL, both icon views show the SDK's ad logo bitmap instead.
                    if (ad.getIcon() != null && ad.getIcon().getImageUrl() != null) {
                        Glide.with(context).load(ad.getIcon().getImageUrl()).into(drawViewHolder.iv_head_icon);
                        Glide.with(context).load(ad.getIcon().getImageUrl()).into(drawViewHolder.iv_app_icon);
                    } else {
                        drawViewHolder.iv_head_icon.setImageBitmap(ad.getAdLogo());
                        drawViewHolder.iv_app_icon.setImageBitmap(ad.getAdLogo());
                    }

                    if (ad.getVideoCoverImage() != null && ad.getVideoCoverImage().getImageUrl() != null) {
                        Glide.with(context).load(ad.getVideoCoverImage().getImageUrl()).into(drawViewHolder.img_thumb);
                    }
                    drawViewHolder.user_nick_name.setText(ad.getTitle());
                    drawViewHolder.tv_app_name.setText(ad.getTitle());
                    drawViewHolder.tv_desc.setText(ad.getDescription());
                    drawViewHolder.tv_app_desc.setText(ad.getDescription());

                    // Appends " ad" to the description, with the two letters replaced by the logo
                    // image sized 28 by 16 dp. Span 1 to 3 covers exactly "ad", and the leading
                    // space keeps the image apart from the text.
                    Drawable drawable = context.getResources().getDrawable(R.mipmap.draw_video_ad_logo_icon);
                    drawable.setBounds(0, 0, dpToPx(context, 28), dpToPx(context, 16));
                    ImageSpan imageSpan = new ImageSpan(drawable);
                    SpannableString spannableString = new SpannableString(" ad");
                    spannableString.setSpan(imageSpan, 1, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    drawViewHolder.tv_desc.append(spannableString);

                    drawViewHolder.video_layout.removeAllViews();
                    drawViewHolder.video_layout.addView(view);

                    // 进度条最大值，单位为ms
                    double videoDuration = ad.getVideoDuration();
                    // The bar's maximum is in milliseconds: a 15.2 s video gives 15 200.
                    int totalTime = (int) (videoDuration * 1000);
                    drawViewHolder.pb_ad.setMax(totalTime);

                    // The close button slides the card out to -1000, and the detail block then
                    // slides back.
                    drawViewHolder.iv_close.setOnClickListener(new CloseDetailClickListener(this));

                    drawViewHolder.tv_video_ad_action.setSelected(true);
                    // When the SDK's button text equals the view_detail string, " >" is appended
                    // on both the button and the text label.
                    if (context.getResources().getString(R.string.view_detail).equals(ad.getButtonText())) {
                        drawViewHolder.btn_video_ad_action.setText(ad.getButtonText() + " >");
                        drawViewHolder.tv_video_ad_action.setText(ad.getButtonText() + " >");
                    } else {
                        drawViewHolder.btn_video_ad_action.setText(ad.getButtonText());
                        drawViewHolder.tv_video_ad_action.setText(ad.getButtonText());
                    }

                    final List<View> clickViews = new ArrayList<>();
                    // The container, the button and the text label are click views, and
                    // creativeViews stays empty.
                    clickViews.add(drawViewHolder.layout_container_ad);
                    final List<View> creativeViews = new ArrayList<>();
                    clickViews.add(drawViewHolder.btn_video_ad_action);
                    clickViews.add(drawViewHolder.tv_video_ad_action);


                    // TtFeedInteractionListener and TtFeedVideoAdListener serve this layout; the
                    // video listener runs no countdown.
                    ad.registerViewForInteraction(drawViewHolder.layout_container_ad, clickViews, creativeViews, new TtFeedInteractionListener(this));

                    ad.setVideoAdListener(new TtFeedVideoAdListener(this));

                    if (ad.getInteractionType() == 4) {
                        ad.setDownloadListener(new TtSelfRenderDownloadListener(this));
                    }
                }
            }

            // Both TT layouts end here: the built view is stored for getDrawView and reported with
            // a size of 0 by 0.
            drawView = drawVideoView;
            interactionListener.onRenderSuccess(drawView, 0, 0);
            return;
        }
        if ("gdt".equalsIgnoreCase(source) && gdtAd != null) {

            // GDT builds its view synchronously and reports it with a size of 0 by 0, like TT feed
            // ads.
            drawView = createGdtView(gdtAd);
            interactionListener.onRenderSuccess(drawView, 0, 0);
            return;
        }
        // For express ads this method reports nothing itself. Success or failure reaches the host
        // through TtExpressInteractionListener after render().
        if ("tt".equalsIgnoreCase(source) && ttExpressAd != null) {
            ttExpressAd.setCanInterruptVideoPlay(true);
            ttExpressAd.setExpressInteractionListener(new TtExpressInteractionListener(this));
            //视频回调
            ttExpressAd.setVideoAdListener(new TtExpressVideoListener(this));
            //绑定下载监听器
            if (ttExpressAd.getInteractionType() == 4) {
                ttExpressAd.setDownloadListener(new TtExpressDownloadListener(this));
            }
            ttExpressAd.render();
            return;
        }
        if ("ks".equalsIgnoreCase(source) && ksDrawAd != null) {
            //自渲染
            if (listener != null) {
                float width = UIUtils.getScreenWidthDp(UnionActivityUtils.getInstance().getCurrentActivity());
                float height = UIUtils.getHeight(UnionActivityUtils.getInstance().getCurrentActivity());
                View drawVideoView = ksDrawAd.getDrawView(UnionActivityUtils.getInstance().getCurrentActivity());
                listener.onRenderSuccess(drawVideoView, width, height);
            }
            ksDrawAd.setAdInteractionListener(new KsInteractionListener(this));
            return;
        }
    }

    @Override
    public void setVideoListener(UnionDrawVideoAd.VideoListener listener) {
        // Can be set or replaced at any time, because every callback reads this field when it
        // fires.
        videoListener = listener;
    }




    @Override
    public String source() {
        // Unlike getSource(), which returns the constructor's tag, this reads adInfo.source and
        // gives null without AdInfo.
        if (adInfo != null) {
            return adInfo.source;
        }
        return null;
    }


}
