/*
 * Holds an ordered list of songs plus a cursor, playingIndex, and a PlayMode that decides how next
 * and last move it. The cursor starts at NO_POSITION. prepare moves it to the first song, after
 * which getCurrentMusic and setCurrentMusic work on that slot. The list is stored one-to-many in
 * the playlist table, and _id is exchanged with JSON under that key.
 */
package com.tellevel.kivimusicplayer.pojo;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;
import com.tellevel.heroescapelib.pojo.HttpPojo;
import com.litesuits.orm.db.annotation.MapCollection;
import com.litesuits.orm.db.annotation.Mapping;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;
import com.litesuits.orm.db.enums.Relation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

@Table("playlist")
public class PlayList extends HttpPojo implements Serializable {
    /**
     * Marks both an unset playingIndex and, in equals, an id the database never assigned.
     */
    public static final int NO_POSITION = -1;

    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private int id = -1;

    private String name;
    private int playingIndex = NO_POSITION;

    @MapCollection(ArrayList.class)
    @Mapping(Relation.OneToMany)
    private List<Music> musics = new ArrayList<>();
    /**
     * Written only by the constructor and setNumOfMusics; getNumOfMusics ignores it.
     */
    private int numOfMusics;
    private int type;
    private String _id;

    private PlayMode playMode = PlayMode.LOOP;

    public PlayList() {
    }

    public PlayList(Music music) {
        musics.add(music);
        numOfMusics = 1;
    }


    public interface PlayListType {
        int TYPE_FAVORITE = 0;
        int TYPE_CREATED = 1;
    }

    public PlayMode getPlayMode() {
        return playMode;
    }

    public void setPlayMode(PlayMode playMode) {
        this.playMode = playMode;
    }

    /**
     * Returns false for an empty list. Otherwise it moves an unset cursor to the first song and
     * keeps any existing position.
     */
    public boolean prepare() {
        if (!musics.isEmpty()) {
            if (playingIndex == NO_POSITION) {
                playingIndex = 0;
            }
            return true;
        }
        return false;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @JSONField(name = "_id")
    public String get_id() {
        return _id;
    }

    @JSONField(name = "_id")
    public void set_id(String id) {
        this._id = id;
    }

    /**
     * Checks only for an unset cursor and an empty list, not the upper bound, so a playingIndex
     * past the end throws.
     */
    public Music getCurrentMusic() {
        if (playingIndex != NO_POSITION && musics != null && musics.size() > 0) {
            return musics.get(playingIndex);
        }
        return null;
    }

    /**
     * Replaces the song at the cursor and returns the one it replaced, or null when there is no
     * cursor or no songs.
     */
    public Music setCurrentMusic(Music music) {
        if (playingIndex != NO_POSITION && musics != null && musics.size() > 0) {
            return musics.set(playingIndex, music);
        }
        return null;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Replaces a null list with a new empty one, since setMusics may store null; the other methods
     * read the field directly.
     */
    @NonNull
    public List<Music> getMusics() {
        if (musics == null) {
            musics = new ArrayList<>();
        }
        return musics;
    }

    public void setMusics(List<Music> musics) {
        this.musics = musics;
    }

    public int getPlayingIndex() {
        return playingIndex;
    }

    public void setPlayingIndex(int playingIndex) {
        this.playingIndex = playingIndex;
    }

    /**
     * Counts the list itself, so the result can differ from the value given to setNumOfMusics.
     */
    public int getNumOfMusics() {
        return musics == null ? 0 : musics.size();
    }

    public void setNumOfMusics(int numOfMusics) {
        this.numOfMusics = numOfMusics;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Only LIST mode with force set stops at the end. With three songs and the cursor at 2, force
     * true gives false and force false gives true. Every other mode wraps, so any non-empty list
     * has a next song.
     */
    public boolean hasNext(boolean force) {
        if (musics.isEmpty() || force && (playMode == PlayMode.LIST) && (playingIndex + 1 >= musics.size())) {
            return false;
        }
        return true;
    }

    /**
     * LOOP, SINGLE and LIST all step forward and wrap past the end, e.g. index 2 of 3 goes to 0,
     * and an unset cursor of -1 goes to 0. SHUFFLE picks a different random index. The list must
     * be non-empty, or the final read throws.
     */
    public Music next() {
        switch (playMode) {
            case LOOP:
                playingIndex++;
                if (playingIndex >= musics.size()) {
                    playingIndex = 0;
                }
                break;

            case SINGLE:
                playingIndex++;
                if (playingIndex >= musics.size()) {
                    playingIndex = 0;
                }
                break;

            case SHUFFLE:
                playingIndex = randomPlayIndex();
                break;

            case LIST:
                playingIndex++;
                if (playingIndex >= musics.size()) {
                    playingIndex = 0;
                }
                break;
        }
        return musics.get(playingIndex);
    }

    public boolean hasLast() {
        return musics != null && musics.size() != 0;
    }

    /**
     * Mirrors next: the linear modes step back and wrap from 0 to the last index, and an unset
     * cursor of -1 also lands on the last song.
     */
    public Music last() {
        switch (playMode) {
            case LOOP:
                playingIndex--;
                if (playingIndex < 0) {
                    playingIndex = musics.size() - 1;
                }
                break;

            case SINGLE:
                playingIndex--;
                if (playingIndex < 0) {
                    playingIndex = musics.size() - 1;
                }
                break;

            case SHUFFLE:
                playingIndex = randomPlayIndex();
                break;

            case LIST:
                playingIndex--;
                if (playingIndex < 0) {
                    playingIndex = musics.size() - 1;
                }
                break;
        }
        return musics.get(playingIndex);
    }

    /**
     * Draws again until the index differs from the current one when there are at least two songs;
     * a single song always gives 0. An empty list makes nextInt throw.
     */
    private int randomPlayIndex() {
        Random random = new Random();
        int nextIndex = random.nextInt(musics.size());
        if (musics.size() > 1 && nextIndex == playingIndex) {
            return randomPlayIndex();
        }
        return nextIndex;
    }

    /**
     * Two playlists that both have database ids match by id; if either is unsaved, the superclass
     * check decides.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj != null) {
            if (obj instanceof PlayList) {
                if (id != NO_POSITION && ((PlayList) obj).id != NO_POSITION) {
                    return id == ((PlayList) obj).id;
                }
                return super.equals(obj);

            }
            return super.equals(obj);
        }
        return false;
    }

    /**
     * Appends without moving the cursor.
     */
    public void addMusic(Music music) {
        musics.add(music);
    }
}
