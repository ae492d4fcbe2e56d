/*
 * Fluent builder for an app update dialog. The setters store the update info, the cancel option
 * and the download URL, and create builds the dialog from them without showing it. The confirm
 * button hands the download URL to ApkInstaller and then closes the dialog. The cancel button
 * appears only when cancelable was set to true.
 */
package com.tellevel.swingmusic.ui.views;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tellevel.advertisementlib.util.ApkInstaller;
import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.swingmusic.R;
import com.tellevel.swingmusic.pojo.config.UpdateInfo;

public class UpdateDialogBuilder {

    private static final String TAG = UpdateDialogBuilder.class.getSimpleName();
    /**
     * Defaults to false, so the cancel button is hidden unless setCancelable(true) is called.
     */
    private boolean cancelable;
    private UpdateInfo updateInfo;
    private String downloadUrl;

    public UpdateDialogBuilder setUpdateInfo(UpdateInfo updateInfo){
        this.updateInfo = updateInfo;
        return this;
    }

    public UpdateDialogBuilder setCancelable(boolean cancelable){
        this.cancelable = cancelable;
        return this;
    }

    public UpdateDialogBuilder setDownloadUrl(String downloadUrl){
        this.downloadUrl = downloadUrl;
        return this;
    }

    /**
     * Returns null when no UpdateInfo was set, so callers must check the result before calling
     * show.
     */
    public Dialog create(final Context context){
        if (updateInfo == null) {
            Logger.debug(TAG, "updateInfo is now");
            return null;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.updateinfo_dialog, null);
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        final TextView sureBtn = (TextView) view.findViewById(R.id.sure_btn);
        TextView contentView = (TextView) view.findViewById(R.id.content_txt);
        contentView.setText(updateInfo.getTipsMessage());
        // The dialog itself is always non-cancelable, so back presses and outside touches never
        // close it. The cancelable field only decides whether the cancel button is shown.
        builder.setCancelable(false);
        final Dialog upgradeDialog = builder.create();
        Logger.debug(TAG, "showUpdateAppDialog!");
        if (cancelable) {
            view.findViewById(R.id.cancel_btn).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            upgradeDialog.dismiss();
                        }
                    });
        } else {
            view.findViewById(R.id.cancel_btn).setVisibility(View.GONE);
        }

        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The downloadUrl field is read when the button is tapped, so a setDownloadUrl
                // call made after create still takes effect. The install call runs before the
                // dismiss.
                ApkInstaller.install(context, downloadUrl);
                upgradeDialog.dismiss();
            }
        });

        return upgradeDialog;
    }
}
