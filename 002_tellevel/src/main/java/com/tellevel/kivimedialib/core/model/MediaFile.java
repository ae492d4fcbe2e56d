/*
 * Holds a media file's display name and path.
 */
package com.tellevel.kivimedialib.core.model;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaFile {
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
     * Builds one MediaFile per path, in input order. The name is the last path element, e.g.
     * /sdcard/a/clip.mp4 gives clip.mp4, and an empty list gives an empty list.
     */
    public static List<MediaFile> fromPaths(List<String> paths) {
        List<MediaFile> mediaFiles = new ArrayList<>();
        for (String path : paths) {
            MediaFile mediaFile = new MediaFile();
            mediaFile.setName(new File(path).getName());
            mediaFile.setPath(path);
            mediaFiles.add(mediaFile);
        }
        return mediaFiles;
    }
}
