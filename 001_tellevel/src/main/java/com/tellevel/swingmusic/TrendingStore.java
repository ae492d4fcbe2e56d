package com.tellevel.swingmusic;

import com.tellevel.heroescapelib.datasource.OrmDao;
import com.tellevel.kivi.pojo.Trending;

/**
 * Trending storage; all behaviour comes from OrmDao.
 */
public class TrendingStore extends OrmDao<Trending> {
}
