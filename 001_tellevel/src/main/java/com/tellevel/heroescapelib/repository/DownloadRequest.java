/*
 * Gives DownloadTask a database data source with no behavior of its own.
 */
package com.tellevel.heroescapelib.repository;

import com.tellevel.heroescapelib.core.download.DownloadTask;
import com.tellevel.heroescapelib.datasource.DatabaseDataSource;

public class DownloadRequest extends DatabaseDataSource<DownloadTask> {

}
