/*
 * Answers the TT download confirm dialog. Cancel is passed to the host. Download clicks
 * ttViewHolder's action row, a view registered with the SDK as a click view, then tells the host.
 */
package com.lannevel.union.sdk.drawvideo;

import com.lannevel.union.sdk.ui.UnionSDKDialog;

final class TitleDownloadDialogListener implements UnionSDKDialog.OnDownloadDialogBtnClickListener {
    final TitleClickListener owner;
    TitleDownloadDialogListener(TitleClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel() {
        if (owner.outer.customItemClickListener != null) {
            owner.outer.customItemClickListener.onCancel();
        }
    }

    @Override
    public void onDownload() {
        owner.outer.ttViewHolder.layoutAction.performClick();
        if (owner.outer.customItemClickListener != null) {
            owner.outer.customItemClickListener.onDownload();
        }
    }
}
