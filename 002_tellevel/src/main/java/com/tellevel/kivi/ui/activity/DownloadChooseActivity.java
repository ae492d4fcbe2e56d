/*
 * Hosts only a dialog. It reads a KiviMusic and a music type (0 when the type is absent) from the
 * Intent, builds the dialog with DownloadDialogBuilder, and hands the dismissal to
 * DownloadChooseDismissListener.
 */
package com.tellevel.kivi.ui.activity;

import android.app.Dialog;
import android.os.Bundle;

import com.tellevel.heroescapelib.ui.activity.BaseActivity;
import com.tellevel.kivi.pojo.KiviMusic;
import com.tellevel.kivi.ui.trending.DownloadDialogBuilder;

public class DownloadChooseActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KiviMusic kiviMusic = (KiviMusic) getIntent().getSerializableExtra("kivimusic");
        int type = getIntent().getIntExtra("musicType", 0);
        Dialog dialog = new DownloadDialogBuilder().setType(type).buildDialog(this, kiviMusic);
        dialog.setOnDismissListener(new DownloadChooseDismissListener(this));
        dialog.show();
    }
}
