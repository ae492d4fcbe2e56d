/*
 * Binds AbstractDataSource to Singer, adding no behaviour.
 */
package com.tellevel.kivi.singer;

import com.tellevel.heroescapelib.datasource.AbstractDataSource;
import com.tellevel.kivi.pojo.Singer;

public class SingerListRequest extends AbstractDataSource<Singer> {
}
