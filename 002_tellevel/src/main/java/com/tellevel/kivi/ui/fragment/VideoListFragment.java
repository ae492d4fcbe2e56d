/*
 * Shows the videos stored on the device. When the view is created, it lists the file paths in the
 * app's external video directory, turns them into KiviVideo objects and hands them to a
 * VideoListAdapter on the list view.
 */
package com.tellevel.kivi.ui.fragment;

import android.support.v4.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.tellevel.heroescapelib.device.FileUtils;
import com.tellevel.heroescapelib.device.StorageDirs;
import com.tellevel.kivi.R;
import com.tellevel.kivi.pojo.KiviVideo;
import com.tellevel.kivi.ui.adapter.VideoListAdapter;

import java.util.List;

// 视频列表 fragment
public class VideoListFragment extends Fragment {
    private ListView videoList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.video_list_layout,
                container, false);
        videoList = (ListView) view.findViewById(R.id.lvVideos);
        // The directory is scanned on each onCreateView call, so files added later appear only
        // when the view is built again.
        List<String> files = FileUtils.listPaths(StorageDirs.getExternalVideoDir(getActivity()));
        List<KiviVideo> kiviVideos = KiviVideo.getKiviVideosByPaths(files);

        VideoListAdapter adapter = new VideoListAdapter(getActivity(),
                kiviVideos);
        videoList.setAdapter(adapter);

        return view;
    }
}
