package com.tellevel.kivi.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.tellevel.heroescapelib.AppContext;
import com.tellevel.heroescapelib.event.EventListener;
import com.tellevel.kivi.pojo.KiviMusic;
import com.tellevel.kivimusicplayer.pojo.Music;
import com.tellevel.kivimusicplayer.pojo.Stream;

import java.util.ArrayList;

/**
 * Event 20001 asks for a download from the player's menu: arg1 is the type (0 video, 1 audio) and
 * the data is the Music. It opens DownloadChooseActivity, whose dialog offers that music's
 * qualities.
 */
public class DownloadRequestListener implements EventListener {

    @Override
    public boolean onEvent(int what, long arg1, long arg2, Object data) {
        if (what != 20001) {
            return false;
        }
        Context context = AppContext.getInstance().getContext();
        KiviMusic kiviMusic = KiviMusic.createFromMusic((Music) data);
        // the player's streams carry no qualities; the chooser's pretreatment extracts them
        kiviMusic.setStreams(new ArrayList<Stream>());
        Intent intent = new Intent(context, DownloadChooseActivity.class);
        intent.putExtra("kivimusic", kiviMusic);
        intent.putExtra("musicType", (int) arg1);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }
}
