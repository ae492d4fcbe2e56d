/*
 * An OrmDao for Music adding nothing to OrmDao's behaviour.
 */
package com.tellevel.kivimusicplayer.media;

import com.tellevel.heroescapelib.datasource.OrmDao;
import com.tellevel.kivimusicplayer.pojo.Music;

public class MusicDataStore  extends OrmDao<Music>{


}
