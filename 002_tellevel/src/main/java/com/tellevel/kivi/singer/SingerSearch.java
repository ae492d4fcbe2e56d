/*
 * Reuses MusicInfoDataSource unchanged under its own type.
 */
package com.tellevel.kivi.singer;

import com.tellevel.kivi.datasource.MusicInfoDataSource;

public class SingerSearch extends MusicInfoDataSource {
}
