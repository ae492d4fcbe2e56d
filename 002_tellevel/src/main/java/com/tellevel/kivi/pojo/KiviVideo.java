package com.tellevel.kivi.pojo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A video file on the device: its path and the file name shown for it.
 */
public class KiviVideo {

    private String name;
    private String path;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * One video per path, in the order given; a null list gives an empty one.
     */
    public static List<KiviVideo> getKiviVideosByPaths(List<String> paths) {
        List<KiviVideo> videos = new ArrayList<>();
        if (paths != null) {
            for (String path : paths) {
                KiviVideo video = new KiviVideo();
                video.setPath(path);
                video.setName(new File(path).getName());
                videos.add(video);
            }
        }
        return videos;
    }
}
