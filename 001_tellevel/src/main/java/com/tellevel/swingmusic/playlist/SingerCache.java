/*
 * Callback typed for Singer results that adds nothing to the base Callback.
 */
package com.tellevel.swingmusic.playlist;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.kivi.pojo.Singer;

public class SingerCache extends Callback<Singer> {
}
