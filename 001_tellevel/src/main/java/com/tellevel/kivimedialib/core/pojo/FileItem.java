/*
 * Plain holder of a file's name and path, with a factory that turns a list of path strings into
 * FileItem objects in the same order.
 */
package com.tellevel.kivimedialib.core.pojo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileItem {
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
     * Each name is the last path segment from java.io.File, e.g. "/sdcard/a/b.mp3" gives "b.mp3";
     * a null list throws NullPointerException.
     */
    public static List<FileItem> fromPaths(List<String> paths) {
        List<FileItem> fileItemList = new ArrayList<>();
        for (String path : paths) {
            FileItem item = new FileItem();
            item.setName(new File(path).getName());
            item.setPath(path);
            fileItemList.add(item);
        }
        return fileItemList;
    }
}
