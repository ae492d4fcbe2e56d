/*
 * PlayList holds an ordered list of Music, the index of the current track and a PlayMode, and is
 * stored in the "playlist" table with a one-to-many mapping to its tracks. A new list has no
 * current track, so prepare or setPlayingIndex must run before getCurrentMusic returns one. next
 * and last move the index according to the play mode, and callers guard them with hasNext and
 * hasLast because both read from the list unchecked.
 */
package com.tellevel.kivimusicplayer.pojo;

import android.support.annotation.NonNull;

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
public class PlayList implements Serializable {


    /**
     * Index value meaning no track is selected.
     */
    public static final int NO_POSITION = -1;

    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private int id;

    @MapCollection(ArrayList.class)
    @Mapping(Relation.OneToMany)
    private List<Music> musics;

    private int type;

    private String name;

    private int playingIndex;

    /**
     * Only written by setNumOfMusics and the single-track constructor; getNumOfMusics reports the
     * live list size instead.
     */
    private int numOfMusics;

    private PlayMode playMode;

    public PlayList() {
        musics = new ArrayList<>();
        playingIndex = NO_POSITION;
        playMode = PlayMode.LOOP;
    }

    /**
     * The index stays NO_POSITION even though one track is present, so prepare is still needed to
     * select index 0.
     */
    public PlayList(Music firstMusic) {
        musics = new ArrayList<>();
        playingIndex = NO_POSITION;
        musics.add(firstMusic);
        numOfMusics = 1;
        playMode = PlayMode.LOOP;
    }

    public PlayMode getPlayMode() {
        return playMode;
    }

    public void setPlayMode(PlayMode playMode) {
        this.playMode = playMode;
    }

    /**
     * Returns false for an empty list. Otherwise it selects index 0 only when nothing is selected
     * yet, keeping any earlier index.
     */
    public boolean prepare() {
        boolean result;
        if (musics.isEmpty()) {
            result = false;
        } else {
            if (playingIndex == NO_POSITION) {
                playingIndex = 0;
            }
            result = true;
        }
        return result;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Returns null when nothing is selected or the list is empty. The index is not range-checked,
     * so a stale index past the end throws IndexOutOfBoundsException.
     */
    public Music getCurrentMusic() {
        if (playingIndex != NO_POSITION && musics != null) {
            if (musics.size() > 0) {
                return musics.get(playingIndex);
            }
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
     * Replaces a null list with an empty one, so callers never receive null.
     */
    public @NonNull List<Music> getMusics() {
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
     * False on an empty list. With checkEnd true in LIST mode, it is true only while a later index
     * exists: size 3 at index 2 gives false. Other modes wrap around, so they always return true
     * when tracks exist.
     */
    public boolean hasNext(boolean checkEnd) {
        return !musics.isEmpty() &&
                (!checkEnd || this.playMode != PlayMode.LIST || (playingIndex + 1) < musics.size());
    }

    /**
     * LOOP, LIST and SINGLE all step forward and wrap past the end, so SINGLE also advances here:
     * size 3 at index 2 gives 0, and NO_POSITION gives 0. On an empty list, get(0) throws.
     */
    public Music next() {
        switch (playMode) {
            case LOOP:
            case LIST:
            case SINGLE:
                int nextIndex = playingIndex + 1;
                playingIndex = nextIndex >= musics.size() ? 0 : nextIndex;
                break;
            case SHUFFLE:
                playingIndex = randomPlayIndex();
                break;
            default:
                break;
        }
        return
                musics.get(playingIndex);

    }

    public boolean hasLast() {
        return !(musics == null || musics.size() == 0);
    }

    /**
     * Steps back and wraps to the last track: size 3 at index 0 or NO_POSITION gives 2. On an
     * empty list the index becomes -1 and get throws, which hasLast guards against.
     */
    public Music last() {
        switch (playMode) {
            case LOOP:
            case LIST:
            case SINGLE:
                int previousIndex = playingIndex - 1;
                playingIndex = previousIndex < 0 ? musics.size() - 1 : previousIndex;
                break;
            case SHUFFLE:
                playingIndex = randomPlayIndex();
                break;
            default:
                break;
        }
        return
                musics.get(playingIndex);
    }

    /**
     * Draws uniformly from 0 to size-1. With more than one track it retries recursively until the
     * draw differs from the current index; a single track always gives 0. An empty list makes
     * nextInt throw IllegalArgumentException.
     */
    private int randomPlayIndex() {
        int index = new Random().nextInt(musics.size());
        if (musics.size() > 1) {
            if (index == playingIndex) {
                index = randomPlayIndex();
            }
        }
        return index;
    }


    /**
     * Playlists are equal exactly when their ids match; any other object falls back to identity
     * equality.
     */
    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (o != null) {
            if (o instanceof PlayList) {
                result = (this.id == ((PlayList) o).id);
            } else {
                result = super.equals(o);
            }
        }
        return result;
    }

    /**
     * Appends without a duplicate check and leaves playingIndex unchanged.
     */
    public void addMusic(Music music) {
        musics.add(music);
    }

    /**
     * Values for the type field.
     */
    public interface PlayListType {
        int TYPE_FAVORITE = 0;
        int TYPE_CREATED = 1;
    }
}
