package com.tellevel.kivi.datasource;

import com.tellevel.heroescapelib.datasource.OrmDao;
import com.tellevel.kivi.pojo.SearchRecord;

/**
 * 用于存储搜索记录
 */
public class SearchRecordDataSource extends OrmDao<SearchRecord> {


}
