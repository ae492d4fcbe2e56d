package com.tellevel.swingmusic.repository;

import com.tellevel.heroescapelib.datasource.AbstractDataSource;
import com.tellevel.kivi.endpoints.ApiUrls;
import com.tellevel.swingmusic.pojo.Feedback;

/**
 * 用于提交用户反馈的数据源
 */
public class FeedbackRemote extends AbstractDataSource<Feedback> {

    public FeedbackRemote() {
        super();
        this.url = ApiUrls.KiviEndpoints.ADD_FEEDBACK_URL;
    }

}
