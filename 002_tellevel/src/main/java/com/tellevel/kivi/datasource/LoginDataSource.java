/*
 * Points a data source of User objects at the login endpoint; everything past the constructor is
 * inherited from the base class.
 */
package com.tellevel.kivi.datasource;

import com.tellevel.heroescapelib.datasource.AbstractDataSource;
import com.tellevel.heroescapelib.pojo.User;
import com.tellevel.kivi.endpoints.ApiUrls;

/**
 * 用于登录的数据源
 */
public class LoginDataSource extends AbstractDataSource<User> {

    public LoginDataSource() {
        super();
        this.url = ApiUrls.KiviEndpoints.LOGIN_URL;
    }

}
