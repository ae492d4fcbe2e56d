/*
 * Hosts the download-choice dialog for the "music" extra, with "musicType" as the media type (0
 * when absent). The activity exists only to show this dialog and closes when the dialog does.
 */
package com.tellevel.swingmusic.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.tellevel.heroescapelib.ui.activity.BaseActivity;
import com.tellevel.kivimusicplayer.pojo.Music;
import com.tellevel.swingmusic.R;
import com.tellevel.swingmusic.ui.views.MusicDownloadChooseDialog;

public class DownloadChooseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_choose);
        Music music = (Music) getIntent().getSerializableExtra("music");
        int type = getIntent().getIntExtra("musicType", 0);
        Dialog dialog =
                new MusicDownloadChooseDialog().setMediaType(type).createDialog(this, music);
        // Finishing on dismiss keeps an empty activity from staying on the back stack after the
        // choice.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        dialog.show();
    }
}
