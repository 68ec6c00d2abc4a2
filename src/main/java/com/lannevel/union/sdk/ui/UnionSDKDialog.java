/*
 * Builds the SDK's dialogs and leaves showing them to the caller, who learns the user's choice
 * through OnDownloadDialogBtnClickListener. The window context comes from UnionActivityUtils, so
 * its lifecycle callbacks must be registered for an activity to be found.
 */
package com.lannevel.union.sdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.drawvideo.AdInfo;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

/** The SDK's dialogs. */
public final class UnionSDKDialog {

    /**
     * One method runs per button tap, after the dialog has closed; the listener must not be null,
     * as it is called without a check.
     */
    public interface OnDownloadDialogBtnClickListener {
        void onCancel();

        void onDownload();
    }

    private UnionSDKDialog() {
    }

    /**
     * Builds, unshown, the dialog that asks to confirm a download ad's app, with the app's icon and
     * name. Either button dismisses it and tells the listener. It is built on the current activity
     * when there is one, since an application context can't show a window.
     */
    public static Dialog showDownloadSureDialog(Context context, final OnDownloadDialogBtnClickListener listener, AdInfo adInfo) {
        Activity activity = UnionActivityUtils.getInstance().getCurrentActivity();
        final Dialog dialog = new Dialog(activity != null ? activity : context);
        dialog.setContentView(R.layout.dialog_download_sure);
        // Without an AdInfo the name and icon views keep what the layout gives them; a null
        // iconUrl skips only the icon load.
        if (adInfo != null) {
            ((TextView) dialog.findViewById(R.id.tv_dialog_app_name)).setText(adInfo.appName);
            if (adInfo.iconUrl != null) {
                // Glide is bound to the passed context, not to the dialog's activity, so the load
                // follows that context's lifecycle.
                Glide.with(context).load(adInfo.iconUrl).into((ImageView) dialog.findViewById(R.id.iv_dialog_app_icon));
            }
        }
        dialog.findViewById(R.id.btn_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal comes first, so the dialog is closed even if the listener throws.
                dialog.dismiss();
                listener.onCancel();
            }
        });
        dialog.findViewById(R.id.btn_dialog_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onDownload();
            }
        });
        return dialog;
    }
}
