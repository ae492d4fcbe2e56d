package com.tellevel.kivi.pojo;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;
import com.tellevel.extractor.model.PlaylistInfo;
import com.tellevel.heroescapelib.pojo.HttpPojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A trending list: type 0 holds music (MusicTrending), type 1 singers (SingerTrending). items is
 * the preview the server sends with it. Serializable because the detail screens receive it as an
 * intent extra.
 */
@Table("trending")
public class Trending<T> extends HttpPojo implements Serializable {

    @PrimaryKey(AssignType.BY_MYSELF)
    private String id;
    private String name;
    private int type;
    private String description;
    private String coverImageUrl;
    private String playlistId;
    private long lastUpdate;
    private List<T> items;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public String getPlaylistId() {
        return playlistId;
    }

    public void setPlaylistId(String playlistId) {
        this.playlistId = playlistId;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    /**
     * One music trending (type 0) per YouTube playlist, in the given order; the playlist id is also
     * its id. Null entries are skipped, and a null list gives an empty one.
     */
    public static List<Trending> creatWithPlayListInfos(List<PlaylistInfo> playlistInfos) {
        List<Trending> trendings = new ArrayList<Trending>();
        if (playlistInfos != null) {
            for (PlaylistInfo playlistInfo : playlistInfos) {
                if (playlistInfo == null) {
                    continue;
                }
                MusicTrending trending = new MusicTrending();
                trending.setId(playlistInfo.getPlayListId());
                trending.setPlaylistId(playlistInfo.getPlayListId());
                trending.setName(playlistInfo.getName());
                trending.setDescription(playlistInfo.getDescription());
                trending.setCoverImageUrl(playlistInfo.getCoverImageUrl());
                trending.setLastUpdate(playlistInfo.getLastUpdate());
                trending.setType(0);
                trendings.add(trending);
            }
        }
        return trendings;
    }
}
