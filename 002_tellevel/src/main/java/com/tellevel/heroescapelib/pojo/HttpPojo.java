package com.tellevel.heroescapelib.pojo;

import java.io.Serializable;

/**
 * 网络接口数据对象的基类：数据源以 JSON 解析和提交它的子类
 */
public class HttpPojo implements Serializable {
}
