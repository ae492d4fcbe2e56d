/*
 * An OrmDao for Music with no behaviour beyond OrmDao's own.
 */
package com.tellevel.kivimusicplayer.media;

import com.tellevel.heroescapelib.datasource.OrmDao;
import com.tellevel.kivimusicplayer.pojo.Music;

public class MusicDataCache extends OrmDao<Music> {
}
