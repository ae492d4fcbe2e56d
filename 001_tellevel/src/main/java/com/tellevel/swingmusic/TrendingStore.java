package com.tellevel.swingmusic;

import com.tellevel.heroescapelib.datasource.DatabaseDataSource;
import com.tellevel.swingmusic.pojo.Trending;

/**
 * Trending storage; all behaviour comes from DatabaseDataSource.
 */
public class TrendingStore extends DatabaseDataSource<Trending> {
}
