/*
 * Lists the videos that LocalVideoSource returns, shown by display name, and opens
 * VideoPreviewActivity for a tapped row. onCreate starts the query and then sets the click
 * listener. The query callback stores the result in videos and builds the names in the same order,
 * so a row's position picks the matching VideoInfo.
 */
package com.tellevel.swingmusic.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.heroescapelib.datasource.QueryParams;
import com.tellevel.heroescapelib.pojo.VideoInfo;
import com.tellevel.heroescapelib.ui.activity.BaseActivity;
import com.tellevel.kivimedialib.ui.activity.VideoPreviewActivity;
import com.tellevel.swingmusic.R;
import com.tellevel.swingmusic.local.LocalVideoSource;

import java.util.ArrayList;
import java.util.List;

/**
 * "My studio": the videos media compose has written to the studio directory, as LocalVideoSource
 * lists them. Tapping one opens its preview.
 */
public class VideosStudioListActivity extends BaseActivity {

    /**
     * Starts empty. Until the query succeeds the list has no adapter and no rows, so no tap can
     * read this.
     */
    private List<VideoInfo> videos = new ArrayList<>();

    public static void start(Context context) {
        context.startActivity(new Intent(context, VideosStudioListActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_list_layout);
        final ListView videoList = (ListView) findViewById(R.id.lvVideos);
        // Uses default QueryParams. The click listener below reads videos only at tap time, so it
        // sees whatever this callback stored, whether the callback runs now or later.
        new LocalVideoSource().queryList(new Callback<List<VideoInfo>>() {
            @Override
            public void onSuccess(List<VideoInfo> videoInfos, String... params) {
                // The list is kept as the source passed it, without a copy, so its order matches
                // the names built next.
                videos = videoInfos;
                List<String> names = new ArrayList<>();
                for (VideoInfo videoInfo : videoInfos) {
                    names.add(videoInfo.getDisplayName());
                }
                videoList.setAdapter(new ArrayAdapter<>(VideosStudioListActivity.this,
                        android.R.layout.simple_list_item_1, names));
            }

            // A failure is ignored: the screen stays with no adapter and shows no rows.
            @Override
            public void onFailure(String message, int code) {
            }
        }, new QueryParams(), VideoInfo.class);
        videoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes videos directly, since each row was built from the entry at the
                // same index.
                VideoPreviewActivity.start(VideosStudioListActivity.this, videos.get(position));
            }
        });
    }
}
