package com.tellevel.heroescapelib.repository;

import com.tellevel.heroescapelib.core.download.DownloadTask2;
import com.tellevel.heroescapelib.datasource.OrmDao;

/**
 * Data access for stored download tasks.
 */
public class DownloadRequest  extends OrmDao<DownloadTask2> {
}
