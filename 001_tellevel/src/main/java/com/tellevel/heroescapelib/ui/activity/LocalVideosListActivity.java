/*
 * Lets the user pick one video from a grid and hands it back to the caller. VideoLoader fills the
 * grid through a callback. A tap stores the chosen item and finishes, and the overridden finish
 * packs that item into the result.
 */
package com.tellevel.heroescapelib.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.tellevel.kivi.R;
import com.tellevel.heroescapelib.core.VideoLoader;
import com.tellevel.heroescapelib.pojo.VideoInfo;
import com.tellevel.heroescapelib.ui.adapter.DividerDecoration;

import java.util.List;

public class LocalVideosListActivity extends BaseActivity {

    /**
     * Null until the loader callback runs; the grid has no items before then, so clicks always
     * index a loaded list.
     */
    private List<VideoInfo> videos;

    public static void start(Context context) {
        Intent starter = new Intent(context, LocalVideosListActivity.class);
        context.startActivity(starter);
    }

    public static void startForResult(Activity activity, int code) {
        Intent starter = new Intent(activity, LocalVideosListActivity.class);
        activity.startActivityForResult(starter, code);
    }

    private VideoInfo selectedVideo = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_videos_list);

        GridView rvVideos = (GridView) findViewById(R.id.gvVideos);
        VideoLoader videoLoader = new VideoLoader();
        videoLoader.startLoading(this, new VideoLoader.VideoLoadCallback() {
            @Override
            public void onVideosLoaded(List<VideoInfo> videoInfos) {
                videos = videoInfos;
                DividerDecoration adapter = new DividerDecoration(LocalVideosListActivity.this, videos);
                rvVideos.setAdapter(adapter);
            }
        }, false);

        rvVideos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same list the adapter was built from, since the adapter's
                // getItem returns null.
                selectedVideo = videos.get(position);
                finish();
            }
        });
    }
    @Override
    public void finish() {
        // Without a selection, for example after back, no result is set and the caller receives
        // RESULT_CANCELED.
        if(selectedVideo != null){
            // The launching intent is reused, so the result carries its original extras plus
            // videoInfo.
            Intent intent = getIntent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("videoInfo",selectedVideo);
            intent.putExtras(bundle);
            setResult(VIDEO_SELECTED,intent);
        }
        super.finish();
    }

    /**
     * Equals Activity.RESULT_FIRST_USER (1), which is distinct from RESULT_OK (-1) and
     * RESULT_CANCELED (0).
     */
    public static final int VIDEO_SELECTED = 1;

}
