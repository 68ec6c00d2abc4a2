/*
 * Handles a title tap on a TT feed download ad in scenes 1 to 3. It builds the download confirm
 * dialog with TitleDownloadDialogListener and the ad's AdInfo, and tells the host's custom
 * listener about the tap with the ad's interaction type. The dialog is shown only while the
 * current activity exists and is neither destroyed nor finishing.
 */
package com.lannevel.union.sdk.drawvideo;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.ui.UnionSDKDialog;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

final class TitleClickListener implements View.OnClickListener {
    final DrawVideoAdImpl outer;
    final Context context;
    final TTDrawFeedAd ad;

    TitleClickListener(DrawVideoAdImpl drawAd, Context context, TTDrawFeedAd ad) {
        this.outer = drawAd;
        this.context = context;
        this.ad = ad;
    }

    @Override
    public void onClick(View v) {
        BLogger.d("UAD_LOG", "gdtAdViewHolder.layoutTitle click");
        //显示确认弹窗
        Dialog dialog = UnionSDKDialog.showDownloadSureDialog(context, new TitleDownloadDialogListener(this), outer.adInfo);
        if (outer.customItemClickListener != null) {
            // The host hears of the tap even when the dialog is not shown.
            outer.customItemClickListener.onTitleClick(ad.getInteractionType());
        }
        //弹出确认框
        if (UnionActivityUtils.getInstance().getCurrentActivity() != null && !UnionActivityUtils.getInstance().getCurrentActivity().isDestroyed() && !UnionActivityUtils.getInstance().getCurrentActivity().isFinishing()) {
            dialog.show();
        }
    }
}
