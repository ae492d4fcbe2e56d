/*
 * Plain holder with no checks; each of its three strings is null until its setter is called.
 */
package com.tellevel.extractor.model;

/**
 * Name, description and cover picture of a listed item such as a playlist.
 */
public class ItemInfo {
    private String name;
    private String description;
    /**
     * A URL string that nothing here validates; callers decide how to load it.
     */
    private String coverImageUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    public void setCoverImageUrl(String coverImageUrl) {
        this.coverImageUrl = coverImageUrl;
    }
}
